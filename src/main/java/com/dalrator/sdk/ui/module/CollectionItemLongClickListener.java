package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

/**
 * Returning true consumes the long press, so no item click follows it.
 */
class CollectionItemLongClickListener implements AdapterView.OnItemLongClickListener {


	final CollectionModule owner;

	CollectionItemLongClickListener(CollectionModule collectionModule) {
		this.owner=collectionModule;
	}

	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// the first row of the list is its refresh header
		owner.confirmDelete(position - 1);
		return true;
	}

}
