/*
 * Acts only when ClickGuard allows the tap and the module reports its panel hidden. In rating mode
 * it calls showPanel, otherwise showCommentsPanel; while a panel is visible the tap does nothing.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class ExpandClickListener implements View.OnClickListener {
    final CommentModule commentModule;

    ExpandClickListener(CommentModule commentModule) {
        this.commentModule = commentModule;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.canClick() && this.commentModule.isPanelHidden()) {
            if (this.commentModule.isRatingMode) {
                this.commentModule.showPanel();
            } else {
                this.commentModule.showCommentsPanel();
            }
        }
    }
}
