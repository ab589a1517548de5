/*
 * Acts on the current item of an item detail module. In local mode it finishes the top activity;
 * otherwise it opens the item with type "25", an empty option and the item's spot layout.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;

class ItemActionClickListener implements View.OnClickListener {
    final ItemDetailModule detailModule;

    ItemActionClickListener(ItemDetailModule itemDetailModule) {
        this.detailModule = itemDetailModule;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.canClick()) {
            // loadCurrentItem runs before the branch, so openItem reads the item just loaded.
            detailModule.loadCurrentItem();
            if (detailModule.localMode) {
                ((UIViewAcitivity) ActivityStack.peekTop().get())
                        .finish();
                return;
            }
            detailModule.openItem
                    (detailModule.currentItem.getItemId(),
                            detailModule.currentItem.getParentId(), "25", "",
                            detailModule.currentItem.getSpotLayout());
        }
    }
}
