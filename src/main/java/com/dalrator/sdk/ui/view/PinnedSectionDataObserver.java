/*
 * Adapter observer that makes a PinnedSectionListView recompute its pinned section whenever the
 * data set changes or is invalidated.
 */
package com.dalrator.sdk.ui.view;

import android.database.DataSetObserver;

class PinnedSectionDataObserver extends DataSetObserver {
    final PinnedSectionListView listView;

    PinnedSectionDataObserver(PinnedSectionListView pinnedSectionListView) {
        this.listView = pinnedSectionListView;
    }

    @Override
    public void onChanged() {
        this.listView.refreshPinnedSection();
    }

    @Override
    public void onInvalidated() {
        this.listView.refreshPinnedSection();
    }
}
