/*
 * Opens the item behind a tapped thumbnail in a macro row's horizontal strip. The position indexes
 * items, which is the row's child list after MacroHorizontalAdapter.setItems removed its first
 * entry, so position 0 is the row's second child. That item's fields go to loadData on the
 * adapter's module.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.view.horizontallistview.AdapterView;

import java.util.List;

class MacroHorizontalClickListener implements AdapterView.OnItemClickListener {
    final MacroListModule.MacroListAdapter adapter;
    private final List items;

    MacroHorizontalClickListener(MacroListModule.MacroListAdapter adapter, List items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (ClickGuard.isClickAllowed()) {
            Item item = (Item) items.get(position);
            adapter.module.loadData(item.getItemId(), item.getParentId(), item.getType(), item.getOption1(), item.getSpotLayout());
        }
    }
}
