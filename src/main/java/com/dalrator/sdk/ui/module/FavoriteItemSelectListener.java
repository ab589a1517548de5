/*
 * Keeps an item detail module in step with the selected position. It stores the index, then takes
 * the item from localItems in local mode or from EngineCore.modelHandler for currentEntry
 * otherwise. It then sets the title and picks the favorite icon from FavoriteManager's state.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;

class FavoriteItemSelectListener implements AdapterView.OnItemSelectedListener {
    final ItemDetailModule detailModule;

    FavoriteItemSelectListener(ItemDetailModule itemDetailModule) {
        this.detailModule = itemDetailModule;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int
            position, long l) {
        // currentIndex is set first because both lookups below read it.
        detailModule.currentIndex = position;
        if (detailModule.localMode) {
            detailModule.currentItem = (Item) detailModule.localItems.get
                    (detailModule.currentIndex);
        } else {
            detailModule.currentItem = EngineCore.modelHandler.getItemAt
                    (detailModule.currentEntry, detailModule.currentIndex);
        }
        // The title falls back to a single space both when no item was found and when its title is
        // empty, so setTitle3 never gets "" from here.
        String title = " ";
        if (detailModule.currentItem != null) {
            title = detailModule.currentItem.getTitle();
            if (title.equals("")) {
                title = " ";
            }
        }
        detailModule.setTitle3(title);
        // isFavorite is refreshed on each selection, so the add-or-cancel choice in
        // LoginPictureClickListener follows the item now shown.
        detailModule.isFavorite = FavoriteManager.isFavorite
                (detailModule.currentItem.getItemId());
        if (detailModule.isFavorite) {
            detailModule.favoriteButton.setImageResource
                    (ResourceIndex.lookupId("R.drawable.favorite_success"));
        } else {
            detailModule.favoriteButton.setImageResource
                    (ResourceIndex.lookupId("R.drawable.favorite_before"));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
