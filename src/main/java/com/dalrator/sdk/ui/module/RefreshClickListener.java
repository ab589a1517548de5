/*
 * Saves the current item's picture into the module's cameraDir. After ClickGuard allows the tap,
 * loadCurrentItem refreshes currentItem and saveItemPicture gets that directory and item.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class RefreshClickListener implements View.OnClickListener {
    final ItemDetailModule detailModule;

    RefreshClickListener(ItemDetailModule itemDetailModule) {
        this.detailModule = itemDetailModule;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.canClick()) {
            detailModule.loadCurrentItem();
            detailModule.saveItemPicture
                    (detailModule.cameraDir, detailModule.currentItem);
        }
    }
}
