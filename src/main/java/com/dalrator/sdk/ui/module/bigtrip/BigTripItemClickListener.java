/*
 * Handles taps on the big-trip list. After the ClickGuard check it stores the tapped item as the
 * module's firstItem. It then passes that item's id, parent id, type, option and layout to the
 * module's loadData.
 */
package com.dalrator.sdk.ui.module.bigtrip;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class BigTripItemClickListener implements
        AdapterView.OnItemClickListener {

    final BigTripModule module;

    BigTripItemClickListener(BigTripModule module) {
        this.module = module;
    }

    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // A false answer from ClickGuard.canClick() drops the tap before any item is read.
        if (!ClickGuard.canClick()) {
            return;
        }
        // list positions are offset by one from the item index
        module.firstItem = (Item) module.items.get(position - 1);
        module.loadData(module.firstItem.getItemId(), module.firstItem.getParentId(), module.firstItem.getType(),
                module.firstItem.getOption1(), module.firstItem.getSpotLayout());
    }
}
