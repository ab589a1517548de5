/*
 * Handles a tap on a category waterfall cell by storing the tapped position in
 * ItemDetailModule.savedPosition and then asking the owning module to load data for its current
 * entry.
 */
package com.dalrator.sdk.ui.module.waterfall;

import android.view.View;

import com.dalrator.sdk.ui.module.ItemDetailModule;

class CategoryItemClickListener implements WaterfallAdapter.WaterfallItemCallback {

    final CategoryWaterfallModule module;

    CategoryItemClickListener(CategoryWaterfallModule module) {
        this.module = module;
    }

    @Override
    public void onItemClick(View view, int position) {
        ItemDetailModule.savedPosition = position;
        module.loadData(module.currentEntry.getItemId(),
                module.currentEntry.getParentId(), "100000013", "", null);
    }
}
