/*
 * Opens the tapped favorite item through AppUtils.openItemActivity, reading the item from the
 * fragment's list.
 */
package com.dalrator.sdk.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
	final FavoriteFragment owner;

	FavoriteItemClickListener(FavoriteFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View arg1, int position,
			long arg3) {
		if(ClickGuard.isClickAllowed()){
			// The list index is the tap position minus one: position 1 reads items.get(0).
			Item item = (Item) owner.items.get(position -1);
			if(item != null){
				// The item's type string is parsed to an int, and a non-numeric value throws
				// NumberFormatException.
				AppUtils.openItemActivity(item.getItemId(), item.getParentId(), Integer.parseInt(item.getType()), item.getOption1(), item.getSpotLayout(), EngineCore.prefs, FavoriteFragment.appContext);
			}
		}
		
	}
}
