/*
 * Watches list scrolling to toggle the scroll-to-top button and to load older posts. onScroll
 * records an index near the last visible row; when scrolling stops at the end with nothing
 * loading, onScrollStateChanged shows the load-more footer and runs an ItemUpdateTask anchored at
 * the last item.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.view.View;
import android.widget.AbsListView;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.task.ItemUpdateTask;

class ListScrollListener implements AbsListView.OnScrollListener {
	ListScrollListener(DazibaoModule ds) {
		this.module = ds;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The button appears once the first visible row lies past the header rows.
		if (this.module.listView.getFirstVisiblePosition() > this.module.listView
				.getHeaderViewsCount())
			this.module.scrollToTopButton.setVisibility(View.VISIBLE);
		else {
			this.module.scrollToTopButton.setVisibility(View.GONE);
		}

		// Example: onScroll with first 8 and 5 visible stores 8 + 5 - 2 = 11; if the adapter count
		// is 11, the state is idle (0), nothing is loading and items is not empty, loading starts.
		if ((this.module.lastVisibleIndex == this.module.listAdapter.getCount())
				&& (scrollState == 0) && (!this.module.loading)
				&& this.module.items.size() > 0) {
			this.module.loading = true;
			this.module.loadMoreLayout.setVisibility(View.VISIBLE);

			int itemCount = this.module.items.size();
			Item lastItem = (Item) this.module.items
					.get(itemCount - 1);
			this.module.loadMoreTask = new ItemUpdateTask(
					"",
					lastItem.getItemId(),
					this.module,
					this.module.context,
					lastItem.getParentId(),
					this.module.currentEntry.getSpotId(),
					AppUtils.findItem(
							lastItem.getParentId(), 
							this.module.currentEntry.getSpotId())
							.getChildChangedDate());

			this.module.loadMoreTask.execute(new String[0]);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.module.lastVisibleIndex = (firstVisibleItem + visibleItemCount - 2);
	}

	final DazibaoModule module;
}
