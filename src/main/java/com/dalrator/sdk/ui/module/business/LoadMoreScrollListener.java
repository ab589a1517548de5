/*
 * Starts paging when the waterfall grid is scrolled to its last item. It takes the largest
 * last-visible position across the columns. If that equals the adapter's last index and no load is
 * running, it sets loadingMore, shows the footer and starts a SettingsTask. The task receives the
 * last product's priority, whereas the first load passes -1. The result is handled by
 * LoadMoreCallback.
 */
package com.dalrator.sdk.ui.module.business;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.tools.merchants.Product;
import com.dalrator.sdk.ui.module.task.SettingsTask;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
	final WaterfallModule owner;
	LoadMoreScrollListener(WaterfallModule waterfall) {
		owner = waterfall;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		// Passing null makes the layout manager allocate an array with one slot per column. The
		// two reads below rely on the grid having two columns.
		int[] lastItems = owner.layoutManager.findLastVisibleItemPositions(null);
		int lastVisibleItem = Math.max(Math.max(lastItems[0], lastItems[1]), lastItems[1]);
		int toLoadLimit = owner.adapter.getItemCount() - 1;

		// The loadingMore flag stops repeated scroll events from starting a second request while
		// one is running.
		if (lastVisibleItem == toLoadLimit && !owner.loadingMore) {
			// 到达底部，开始加载
			owner.loadingMore = true;
			DebugLog.log("setOnScrollListener", "");
			owner.loadingFooter.setVisibility(View.VISIBLE);

			// goodsList must be at least as long as the adapter's list here. Otherwise this index
			// is out of range.
			Product product = (Product) owner.goodsList.get(lastVisibleItem);
			owner.moreLoadTask = new SettingsTask(owner.context, "" + owner.currentEntry.getEntryId(), 7, owner.optionsText,
					product.getPriority());
			owner.moreLoadTask.setListener(new LoadMoreCallback(this));
			owner.moreLoadTask.execute(new String[0]);
		}
	}

}
