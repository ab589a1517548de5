/*
 * Opens a tapped collection entry: the adapter position is shifted past the header row, the
 * matching Item becomes the owner's firstItem, and its id, parent id, type, option and layout go
 * to CollectionModule.loadData.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.DebugLog;

class CollectionItemClickListener implements AdapterView.OnItemClickListener {

	final  CollectionModule  owner;

	CollectionItemClickListener(CollectionModule collectionModule ){
		this.owner=collectionModule;
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		if (!ClickGuard.isClickAllowed()) return;
		// the first row of the list is its refresh header
		--position;
		owner.firstItem = (Item) owner.items.get(position);
		// The log shows the header-corrected position, e.g. tapping list row 2, the third row
		// counting the header, logs position 1.
		DebugLog.log("SpotliveNewsListModule", "type:" + owner.firstItem.getType() + "  " + "itemId:"
				+ owner.firstItem.getItemId() + "  " + "position:" + position);
		owner.loadData(owner.firstItem.getItemId(), owner.firstItem.getParentId(), owner.firstItem.getType(), owner.firstItem.getOption1(),
				owner.firstItem.getSpotLayout());
	}
}
