/*
 * Shares the detail module's current entry through EngineCore.shareItem, passing its item and
 * parent ids as decimal strings. It does nothing when ClickGuard rejects the tap or currentEntry
 * is null.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;

class LocationClickListener implements View.OnClickListener {
    final ItemDetailModule detailModule;

    LocationClickListener(ItemDetailModule itemDetailModule) {
        this.detailModule = itemDetailModule;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.canClick() && detailModule.currentEntry != null) {
            detailModule.loadCurrentItem();
            // Each id goes through String.valueOf, which turns a null Long into the text "null".
            EngineCore.shareItem(detailModule.context, new StringBuilder
                    (String.valueOf(detailModule.currentEntry.getItemId()))
                    .toString(), new StringBuilder
                    (String.valueOf(detailModule.currentEntry.getParentId()))
                    .toString());
        }
    }
}
