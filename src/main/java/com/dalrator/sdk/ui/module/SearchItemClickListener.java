/*
 * Opens a tapped search result: sets the module's unusedFlag2, stores the row's Item as firstItem,
 * commits "search" as true to EngineCore.prefs, then calls loadData with the item's id, parent id,
 * type, option1 and spot layout.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchModule module;

    SearchItemClickListener(SearchModule module) {
        this.module = module;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ClickGuard.isAllowed()) {
            this.module.unusedFlag2 = true;
            // The adapter's rows are results in order, so the row position indexes results
            // directly.
            this.module.firstItem = (Item) this.module.results.get(position);
            EngineCore.prefs.edit().putBoolean("search", true).commit();
            this.module.loadData(this.module.firstItem.getItemId(), this.module.firstItem.getParentId(), this.module.firstItem.getType(), this.module.firstItem.getOption1(), this.module.firstItem.getSpotLayout());
        }
    }
}
