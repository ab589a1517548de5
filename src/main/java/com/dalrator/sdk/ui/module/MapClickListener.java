/*
 * Shares the comment module's first item through EngineCore.shareItem, with its item and parent
 * ids as strings. This happens only when ClickGuard allows the tap, the panel is hidden and
 * firstItem is not null; otherwise the tap is ignored.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;

class MapClickListener implements View.OnClickListener {
    final CommentModule commentModule;

    MapClickListener(CommentModule commentModule) {
        this.commentModule = commentModule;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.canClick() && this.commentModule.isPanelHidden()) {
            if (this.commentModule.firstItem != null) {
                EngineCore.shareItem(this.commentModule.context, new
                        StringBuilder(String.valueOf(this.commentModule
                        .firstItem.getItemId())).toString(), new
                        StringBuilder(String.valueOf(this.commentModule
                        .firstItem.getParentId())).toString());
            }
        }
    }
}
