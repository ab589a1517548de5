/*
 * On a tap that ClickGuard allows, opens the comment module's first item. It passes that item's
 * item and parent ids, the type string "100000023", an empty option and a null layout to openItem.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class DetailActionClickListener implements View.OnClickListener {
    final CommentModule commentModule;

    DetailActionClickListener(CommentModule commentModule) {
        this.commentModule = commentModule;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.canClick()) {
            this.commentModule.openItem
                    (this.commentModule.firstItem.getItemId(),
                            this.commentModule.firstItem.getParentId(), "100000023",
                            "", null);
        }
    }
}
