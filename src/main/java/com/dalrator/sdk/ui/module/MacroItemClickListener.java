/*
 * Opens the item shown as a macro row's main image when that image is tapped, passing its id,
 * parent id, type, option1 and spot layout to the module's loadData.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class MacroItemClickListener implements View.OnClickListener {
    final MacroListModule.MacroListAdapter adapter;
    private final Item item;

    MacroItemClickListener(MacroListModule.MacroListAdapter adapter, Item item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isClickAllowed())
            adapter.module.loadData(item.getItemId(), item.getParentId(), item.getType(), item.getOption1(), item.getSpotLayout());
    }
}
