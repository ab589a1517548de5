/*
 * Starts the next page of ratings once the last row is in view and the list has stopped scrolling.
 * onScroll keeps outer.ratingCount up to date, and onScrollStateChanged compares it with the
 * adapter count to decide whether to start a LoadRatingTask.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
  final CommentModule outer;

  LoadMoreScrollListener(CommentModule commentModule) {
    outer = commentModule;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // State 0 is the idle scroll state. For example, with adapter count 13, first visible item 8
    // and 7 visible rows, ratingCount is 13, so the task starts.
    if (outer.ratingCount == outer.adapter.getCount() && scrollState == 0) {
      outer.loadMoreLayout2.setVisibility(View.VISIBLE);
      outer.loadRatingTask = outer.new LoadRatingTask(outer.firstItem);
      outer.loadRatingTask.execute(new String[0]);
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    // Two is subtracted from the last visible position, so the value only equals the adapter count
    // near the end of the list.
    outer.ratingCount = firstVisibleItem + visibleItemCount - 2;
  }
}
