/*
 * Scroll listener installed on a PinnedSectionListView. It first forwards every event to the
 * list's own scrollListener, if one is set. On each scroll it then decides whether a section
 * header should be pinned at the top, and which one.
 */
package com.dalrator.sdk.ui.view;

import android.widget.AbsListView;
import android.widget.ListAdapter;

class PinnedSectionScrollListener implements AbsListView.OnScrollListener {
    final PinnedSectionListView listView;

    PinnedSectionScrollListener(PinnedSectionListView pinnedSectionListView) {
        this.listView = pinnedSectionListView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.listView.scrollListener != null) {
            this.listView.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.listView.scrollListener != null) {
            this.listView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        ListAdapter adapter = this.listView.getAdapter();
        // Nothing is pinned or hidden while there is no adapter or no visible row.
        if (adapter != null && visibleItemCount != 0) {
            int sectionPosition;
            // When the top row is itself a section header, no pinned copy is needed if it sits
            // exactly at the top padding; otherwise that header is pinned while it partly scrolls
            // off.
            if (PinnedSectionListView.isPinnedViewType(adapter, adapter.getItemViewType(firstVisibleItem))) {
                if (this.listView.getChildAt(0).getTop() == this.listView.getPaddingTop()) {
                    this.listView.hidePinnedSection();
                    return;
                } else {
                    this.listView.showPinnedSection(firstVisibleItem, firstVisibleItem, visibleItemCount);
                    return;
                }
            }
            // Otherwise findSectionIndex gives the section position for the first visible row; -1
            // means there is none, so the pinned view is hidden.
            sectionPosition = this.listView.findSectionIndex(firstVisibleItem);
            if (sectionPosition > -1) {
                this.listView.showPinnedSection(sectionPosition, firstVisibleItem, visibleItemCount);
            } else {
                this.listView.hidePinnedSection();
            }
        }
    }
}
