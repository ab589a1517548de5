/*
 * Deletes one favorite once the user confirms. It cancels the stored favorite record found by the
 * item's id, drops the row from the module's items and redraws the list.
 */
package com.dalrator.sdk.ui.module;

import android.content.DialogInterface;

import com.dalrator.sdk.engine.FavoriteManager;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {

    final ItemListModule3 module;
    /**
     * This is an index into module.items and is already shifted past the list's header row. It is
     * read before the removal below, so the id lookup uses the right item.
     */
    private final int             position;

    DeleteConfirmListener(ItemListModule3 module, int i) {
        this.module = module;
        position = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        FavoriteManager.cancelFavorite(FavoriteManager
                .findFavorite(module.items.get(position).getItemId()), module.context, module, "picture");

        module.items.remove(position);
        module.listAdapter.notifyDataSetChanged();

    }
}
