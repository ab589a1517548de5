/*
 * Runnable wrapper around refreshPinnedSection, so the refresh of a PinnedSectionListView can be
 * posted and run later.
 */
package com.dalrator.sdk.ui.view;

class PinnedSectionUpdateTask implements Runnable {
    final PinnedSectionListView listView;

    PinnedSectionUpdateTask(PinnedSectionListView pinnedSectionListView) {
        this.listView = pinnedSectionListView;
    }

    @Override
    public void run() {
        this.listView.refreshPinnedSection();
    }
}
