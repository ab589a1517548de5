/*
 * Opens a tapped history entry by running an AppInfoTask for its link, keeping the History and the
 * task on HistoryModule2.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.ormdb.entities.CoreData.History;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.task.AppInfoTask;

class HistoryItemClickListener2 implements AdapterView.OnItemClickListener {

	final  HistoryModule2 owner;

	HistoryItemClickListener2(HistoryModule2 historyModule2) {
		this.owner=historyModule2;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		if (!ClickGuard.isClickAllowed())
			return;
		// While the previous task reports busy, a new tap starts no second task.
		if (owner.task != null && owner.task.isBusy())
			return;
		owner.history = (History) owner.historyList.get(position);
		owner.task = new AppInfoTask(owner.history.getHistoryLink(), owner.context);
		owner.task.execute();
	}
}
