/*
 * Click handler for one Item inside a ListItemIncludMultipleItemView; it opens the item's screen
 * through AppUtils.openItemActivity using the view's context and the shared EngineCore.prefs.
 */
package com.dalrator.sdk.ui.view;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;

class ItemClickListener implements View.OnClickListener {
    final ListItemIncludMultipleItemView view;
    private final Item item;

    ItemClickListener(ListItemIncludMultipleItemView listItemMultipleLayout, Item item) {
        this.view = listItemMultipleLayout;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The item's type string is parsed as an int here, so a non-numeric type throws
        // NumberFormatException on click.
        AppUtils.openItemActivity(this.item.getItemId(), this.item.getParentId(), Integer.parseInt(this.item.getType()), this.item.getOption1(), this.item.getSpotLayout(), EngineCore.prefs, this.view.context);
    }
}
