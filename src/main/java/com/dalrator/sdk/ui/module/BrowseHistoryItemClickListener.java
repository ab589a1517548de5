/*
 * Opens a tapped browse-history entry. Once ClickGuard allows the click, it maps the list position
 * to an entry in the module's browseItems and hands that entry's id, parent id, type, first option
 * and layout to the module's loadData.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class BrowseHistoryItemClickListener
implements AdapterView.OnItemClickListener {
    final BrowseHistoryModule module;

    BrowseHistoryItemClickListener(BrowseHistoryModule browseHistoryModule) {
        this.module = browseHistoryModule;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int n, long l) {
        if (ClickGuard.isClickAllowed()) {
            // the list's header view takes position 0
            Item item = (Item)this.module.browseItems.get(n - 1);
            this.module.loadData(item.getItemId(), item.getParentId(), item.getType(), item.getOption1(), item.getSpotLayout());
        }
    }
}
