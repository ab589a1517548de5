package com.dalrator.sdk.ui.module.fastorder;

import android.widget.AbsListView;

/**
 * Keeps the pinned category header in step with the goods list.
 */
class FastOrderScrollListener implements AbsListView.OnScrollListener {
    final FastOrderModule module;

    FastOrderScrollListener(FastOrderModule module) {
        this.module = module;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        module.allList.updatePinnedHeader(firstVisibleItem);
    }
}
