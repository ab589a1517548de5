/*
 * Positive-button handler for the collection delete dialog, created by
 * CollectionModule.confirmDelete with the header-corrected position of the item to remove.
 */
package com.dalrator.sdk.ui.module;

import android.content.DialogInterface;

import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class CollectionDeleteListener implements DialogInterface.OnClickListener {

	final CollectionModule owner;

	CollectionDeleteListener(CollectionModule collectionModule, int position) {
		this.owner=collectionModule;
		this.position = position;
	}

	private final int position;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!ClickGuard.isClickAllowed())
			return;
		dialog.dismiss();
		// The favourite is found by the item's id and cancelled under the "goods" kind before the
		// row leaves the local list.
		FavoriteManager.cancelFavorite(FavoriteManager.findFavorite(((Item) owner.items.get(position)).getItemId()), owner.context,
				owner, "goods");
		owner.items.remove(position);
		owner.listAdapter.notifyDataSetChanged();
	}

}
