/*
 * Turns a tap in the main list into the panel's content: the row's Item from allItems becomes
 * selectedItem, its children are queried into owner.items, and the item adapter gets that same
 * list before the panel slides in.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final CarChooserModule owner;

    GroupItemClickListener(CarChooserModule module) {
        owner = module;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        owner.selectedItem = (Item) owner.allItems.get(position);
        owner.items = AppUtils.queryItemsSorted(owner.selectedItem.getItemId().longValue(), 0, 1);
        owner.itemAdapter.setItems(owner.items);
        owner.itemAdapter.notifyDataSetChanged();
        owner.showPanel();
    }
}
