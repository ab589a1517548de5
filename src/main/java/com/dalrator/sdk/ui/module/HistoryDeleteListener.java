/*
 * Positive-button handler for the history delete dialog; it deletes the History at its stored
 * position from the database and the module's list, then updates the empty view and the grid.
 */
package com.dalrator.sdk.ui.module;

import android.content.DialogInterface;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.History;
import com.dalrator.sdk.tools.ClickGuard;

class HistoryDeleteListener implements DialogInterface.OnClickListener {

	final HistoryModule2 owner;
	private final int position;

	HistoryDeleteListener(HistoryModule2 historyModule2, int position) {
		this.owner=historyModule2;
		this.position=position;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!ClickGuard.isClickAllowed())  return;
		dialog.dismiss();
		// The database row goes first, because the entity is read from the list by position before
		// removal.
		EngineCore.historyDao.delete((History) owner.historyList.get(position));
		owner.historyList.remove(position);
		if(null != owner.historyList && owner.historyList.size() == 0){
			owner.showEmptyView();
		}else
			owner.hideEmptyView();
		owner.listAdapter.notifyDataSetChanged();
	}

}
