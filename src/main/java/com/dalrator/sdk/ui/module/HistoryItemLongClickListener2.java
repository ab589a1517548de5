/*
 * A long press on a history cell asks HistoryModule2 to confirm deleting that entry, passing its
 * position and app name; returning true consumes the press so no click follows.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.ormdb.entities.CoreData.History;

class HistoryItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
	final HistoryModule2 owner;


	HistoryItemLongClickListener2(HistoryModule2 historyModule2) {
		this.owner=historyModule2;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		owner.confirmDelete(position, ((History) owner.historyList.get(position)).getAppName());
		return true;
	}
}
