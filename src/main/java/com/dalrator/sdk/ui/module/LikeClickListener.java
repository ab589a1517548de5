/*
 * Toggles a like mark in the comment module. While the panel is hidden, each allowed tap flips
 * pendingRefresh, swaps dianzanImage between the "dianzan_no" and "dianzan_yes" drawables and
 * plays "dianzan_anim" on it.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.ClickGuard;

class LikeClickListener implements View.OnClickListener {
    final CommentModule commentModule;

    LikeClickListener(CommentModule commentModule) {
        this.commentModule = commentModule;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.canClick() && this.commentModule.isPanelHidden()) {
            // The flag records which image is showing: true means "yes", so the tap switches to
            // "no" and clears the flag; false does the reverse.
            if (this.commentModule.pendingRefresh) {
                this.commentModule.dianzanImage.setImageResource
                        (ResourceIndex.lookupId
                                ("R.drawable.dianzan_no"));
                this.commentModule.pendingRefresh = false;
            } else {
                this.commentModule.dianzanImage.setImageResource
                        (ResourceIndex.lookupId
                                ("R.drawable.dianzan_yes"));
                this.commentModule.pendingRefresh = true;
            }
            // The animation plays on both turns, after the new image is set.
            this.commentModule.dianzanImage.startAnimation(AnimationUtils.loadAnimation
                    (this.commentModule.context, ResourceIndex.lookupId
                            ("R.anim.dianzan_anim")));
        }
    }
}
