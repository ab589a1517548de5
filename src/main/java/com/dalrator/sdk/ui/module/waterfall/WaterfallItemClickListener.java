/*
 * Handles a tap on a waterfall cell when ClickGuard.canClick() allows it. The item at that
 * position in the module's items list becomes firstItem, and its id, parent, type, option and
 * layout are passed to loadData. Any exception, such as one from a position outside the list, is
 * swallowed.
 */
package com.dalrator.sdk.ui.module.waterfall;

import android.view.View;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class WaterfallItemClickListener implements WaterfallAdapter.WaterfallItemCallback {

    final WaterfallModule module;

    WaterfallItemClickListener(WaterfallModule module) {
        this.module = module;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (ClickGuard.canClick()) {
            try {
                module.firstItem = (Item) module.items.get(position);
                module.loadData(module.firstItem.getItemId(),
                        module.firstItem.getParentId(),
                        module.firstItem.getType(),
                        module.firstItem.getOption1(),
                        module.firstItem.getSpotLayout());
            } catch (Exception e) {
            }
        }
    }
}
