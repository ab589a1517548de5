/*
 * When ClickGuard allows the tap, remembers the tapped row's item in the module and asks the
 * module to load that item by its id, parent id, type, option and layout.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class ItemClickListener2 implements AdapterView.OnItemClickListener {
    final ItemListModule2 module;
    ItemClickListener2(ItemListModule2 module) { this.module = module; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ClickGuard.isClickAllowed()) {
            // The position indexes items directly, which matches the adapter because its row count
            // is items.size().
            module.firstItem = (Item) module.items.get(position);
            module.loadData(module.firstItem.getItemId(), module.firstItem.getParentId(), module.firstItem.getType(), module.firstItem.getOption1(), module.firstItem.getSpotLayout());
        }
    }
}
