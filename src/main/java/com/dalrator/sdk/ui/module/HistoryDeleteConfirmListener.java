/*
 * Positive-button handler for the history delete dialog. After the ClickGuard check it cancels the
 * favorite found by the row's item id, removes that index from module.items and refreshes the
 * adapter. position is the items index, already shifted down by one by the long-click handler.
 */
package com.dalrator.sdk.ui.module;

import android.content.DialogInterface;

import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class HistoryDeleteConfirmListener implements DialogInterface.OnClickListener {

	final HistoryModule module;
	final private int position;

	HistoryDeleteConfirmListener(HistoryModule module, int position) {
		this.module = module;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (!ClickGuard.isAllowed())
			return;
		dialog.dismiss();
		FavoriteManager.cancelFavorite(FavoriteManager
				.findFavorite(((Item) module.items.get(position)).getItemId()),
				module.context, module, "picture");
		module.items.remove(position);
		module.listAdapter.notifyDataSetChanged();
	}

}
