/*
 * Opens the grid item at the tapped position. It stores that item as the module's selectedItem,
 * then passes its item and parent ids, type, first option and spot layout to openItem; ClickGuard
 * can drop the tap.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.waterfall.RailwayWaterfallAdapter;

class RailwayItemClickListener implements RailwayWaterfallAdapter.RailwayItemCallback {
    final RailwayModule railwayModule;

    RailwayItemClickListener(RailwayModule railwayModule) {
        this.railwayModule = railwayModule;
    }

    @Override
    public void onItemClick(View view, int i) {
        if (ClickGuard.canClick()) {
            // The index comes from the waterfall adapter, so the module's items list must hold
            // rows in the order the adapter shows them.
            this.railwayModule.selectedItem = (Item) this.railwayModule.items.get(i);
            this.railwayModule.openItem(this.railwayModule.selectedItem.getItemId(), this.railwayModule.selectedItem.getParentId(), this.railwayModule.selectedItem.getType(), this.railwayModule.selectedItem.getOption1(), this.railwayModule.selectedItem.getSpotLayout());
        }
    }
}
