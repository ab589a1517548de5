/*
 * Opens the tapped entry of the combined item list by storing it as the module's firstItem and
 * calling loadData with its fields.
 */
package com.dalrator.sdk.ui.module.fastorder;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;

class FastOrderItemClickListener implements AdapterView.OnItemClickListener {

    final FastOrderModule module;

    FastOrderItemClickListener(FastOrderModule module) {
        this.module = module;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Header rows are subtracted to get an allItems index. A tap on a header gives a negative
        // index; its exception, like any thrown by loadData, is caught and the tap ignored.
        int pos = position - module.allList.getHeaderViewsCount();
        try {
            module.firstItem = (Item) module.allItems.get(pos);
            module.loadData(
                    module.firstItem.getItemId(),
                    module.firstItem.getParentId(),
                    module.firstItem.getType(),
                    module.firstItem.getOption1(),
                    module.firstItem.getSpotLayout());
        } catch (Exception ex) {
            return;
        }
    }
}
