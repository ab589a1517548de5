/*
 * Click listener for the browse-history delete button. When ClickGuard allows the click and the
 * history list is neither null nor empty, it asks the module to confirm clearing every entry.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class BrowseHistoryClearListener
implements View.OnClickListener {
    final BrowseHistoryModule module;

    BrowseHistoryClearListener(BrowseHistoryModule browseHistoryModule) {
        this.module = browseHistoryModule;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isClickAllowed()) {
            if (this.module.browseItems == null) {
                return;
            }
            if (this.module.browseItems.size() == 0) {
                return;
            }
            this.module.confirmDelete(0, true);
        }
    }
}
