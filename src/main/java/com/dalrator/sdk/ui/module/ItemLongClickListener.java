/*
 * Asks for confirmation before deleting a favorite on long press, turning the list position past
 * the header row into an index into items.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

    final ItemListModule3 module;

    ItemLongClickListener(ItemListModule3 module) {
        this.module = module;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        module.confirmDelete(i - 1);
        // Returning true consumes the long press.
        return true;
    }
}
