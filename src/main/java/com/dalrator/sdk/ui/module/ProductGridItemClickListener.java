/*
 * Opens a tapped product. Once ClickGuard allows the click, it turns the grid position into an
 * index in the module's items, keeps that item in firstItem, and passes its id, parent id, type,
 * first option and layout to loadData. For example, grid position 5 opens items.get(3).
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class ProductGridItemClickListener implements AdapterView.OnItemClickListener {

    final ProductGridModule this0;

    ProductGridItemClickListener(ProductGridModule productGridModule) {
        this.this0 = productGridModule;
    }

    public void onItemClick(AdapterView adapterView, View view, int n, long l) {
        if (ClickGuard.isClickAllowed()) {
            // the header row takes the first two grid positions
            this.this0.firstItem = (Item)this.this0.items.get(n - 2);
            this.this0.loadData(this.this0.firstItem.getItemId(), this.this0.firstItem.getParentId(), this.this0.firstItem.getType(), this.this0.firstItem.getOption1(), this.this0.firstItem.getSpotLayout());
        }
    }
}
