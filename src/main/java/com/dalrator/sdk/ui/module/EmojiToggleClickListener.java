/*
 * Shows or hides the comment tool panel on each tap, choosing by the module's commentToolShown
 * flag, after making sure the face panel exists.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.ui.view.face.FacePanel;

class EmojiToggleClickListener implements View.OnClickListener {
    final CommentModule commentModule;

    EmojiToggleClickListener(CommentModule commentModule) {
        this.commentModule = commentModule;
    }

    @Override
    public void onClick(View view) {
        // the face panel is created on first use
        if (this.commentModule.popupHolder == null) {
            // The panel is anchored to commentAddTool, and its face picks and deletes go to the
            // module's refreshListener.
            this.commentModule.popupHolder = new FacePanel
                    (this.commentModule.context,
                            this.commentModule.commentAddTool);
            this.commentModule.popupHolder.setListener
                    (this.commentModule.refreshListener);
        }
        if (this.commentModule.commentToolShown) {
            this.commentModule.hideCommentTool();
        } else {
            this.commentModule.showCommentTool();
        }
    }
}
