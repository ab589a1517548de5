/*
 * Opens a tapped favorite by loading its ids, type, option and layout into the module. It first
 * flags ShakeModule to bind from the favorite's local record instead of syncing.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.DebugLog;

class ItemClickListener3 implements android.widget.AdapterView.OnItemClickListener {

    final ItemListModule3 module;

    ItemClickListener3(ItemListModule3 module) {
        this.module = module;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long l) {

        if (ClickGuard.allow()) {
            // the list has a header row, so positions are shifted by one
            position--;
            module.firstItem = module.items.get(position);

            DebugLog.log("SpotliveNewsListModule", "type:" + module.firstItem.getType() + "  itemId:"
                    + module.firstItem.getItemId() + "  position:" + position);

            // This is set before loadData. A ShakeModule that binds next then takes the fromCache
            // branch of its bindEntry, reads the item through FavoriteManager.findItem and clears
            // the flag.
            ShakeModule.fromCache = true;
            module.loadData(module.firstItem.getItemId(), module.firstItem.getParentId(),
                    module.firstItem.getType(), module.firstItem.getOption1(),
                    module.firstItem.getSpotLayout());

        }
    }
}
