/*
 * Starts loading the next page of explorer items once the list stops scrolling at its end.
 * onScroll records the last visible row in module.itemCount. onScrollStateChanged compares that
 * value with the adapter count, then starts an ItemUpdateTask from the last loaded item. The
 * module's refreshing flag blocks a second load while it is set.
 */
package com.dalrator.sdk.ui.module;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.task.ItemUpdateTask;

class ExplorerScrollListener implements AbsListView.OnScrollListener {

	final ExplorerModule module;

	ExplorerScrollListener(ExplorerModule module) {
		this.module = module;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (module.itemCount != module.listAdapter.getCount()
				|| scrollState != SCROLL_STATE_IDLE || module.refreshing)
			return;

		module.refreshing = true;
		module.loadMoreLayout.setVisibility(View.VISIBLE);
		final int size = module.explorerItems.size();
		Item item = (Item) module.explorerItems.get(size - 1);
		module.dataListener = new ItemUpdateTask("", item.getItemId(),
				module, module.context, item.getParentId(),
				module.currentEntry.getParentId(), AppUtils.findItem(
						item.getParentId(),
						module.currentEntry.getParentId())
						.getChildChangedDate());
		module.dataListener.execute(new String[0]);
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Subtracting 2 makes the value equal the adapter count only at the real end, e.g. first
		// 10 plus visible 8 gives 16 for 16 adapter rows.
		module.itemCount = firstVisibleItem + visibleItemCount - 2;
		Log.d("StoreInfo", "lastItem:" + module.itemCount);
	}

}
