/*
 * Handles a tap on the more text of MacroMosaicLeft, which refresh shows only when the item has
 * more children than maxItems.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.RefreshListModule;

class LeftMoreClickListener implements View.OnClickListener {
    final MacroMosaicLeft module;

    LeftMoreClickListener(MacroMosaicLeft macroMosaicLeft) {
        this.module = macroMosaicLeft;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isClickAllowed()) {
            // Both statics are written before openItemActivity is called; startIndex gets
            // maxItems, the number of items the mosaic itself shows.
            RefreshListModule.parentItemId = this.module.currentItem.getItemId();
            RefreshListModule.startIndex = this.module.maxItems;
            AppUtils.openItemActivity(null, null, 100000024, "", null,
                    EngineCore.prefs, this.module.context);
        }
    }
}
