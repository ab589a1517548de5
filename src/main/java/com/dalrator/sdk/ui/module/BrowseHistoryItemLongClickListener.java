/*
 * A long press asks the module to confirm deleting the single entry at that position minus one.
 * Returning true consumes the press, so no item click follows.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.AdapterView;

class BrowseHistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BrowseHistoryModule module;

    BrowseHistoryItemLongClickListener(BrowseHistoryModule browseHistoryModule) {
        this.module = browseHistoryModule;
    }

    public boolean onItemLongClick(AdapterView adapterView, View view, int n, long l) {
        this.module.confirmDelete(n - 1, false);
        return true;
    }
}
