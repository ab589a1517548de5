/*
 * Starts a pull-down refresh: it ends the refresh at once when the list is empty or a fetch is
 * already running, otherwise marks the module loading and runs a ShopItemTask anchored at the
 * first item with the parent item's child-changed date.
 */
package com.dalrator.sdk.ui.module.dazibao;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.task.ShopItemTask;
import com.dalrator.sdk.ui.view.RefreshListView;

class ListRefreshListener implements RefreshListView.OnRefreshListener {
	ListRefreshListener(DazibaoModule ds) {
		this.module = ds;
	}

	@Override
	public void onRefresh() {
		if (this.module.items.size() == 0) {
			this.module.listView.onRefreshComplete();
			return;
		}
		if (this.module.loading) {
			this.module.listView.onRefreshComplete();
			return;
		}
		// Set before the task starts so a scroll-triggered load-more does not begin alongside it.
		this.module.loading = true;

		Item firstItem = (Item) this.module.items.get(0);
		this.module.refreshTask = new ShopItemTask(
				"",
				firstItem.getItemId(),
				this.module,
				this.module.context,
				this.module.currentEntry.getTransactionId(),
				this.module.currentEntry.getSpotId(),
				AppUtils.findItem(
						firstItem.getParentId(), 
						this.module.currentEntry.getSpotId())
						.getChildChangedDate());

		this.module.refreshTask.execute(new String[0]);
	}

	final DazibaoModule module;
}
