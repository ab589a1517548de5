/*
 * Handles a tap on the more text of MacroMosaicRight, which refresh shows only when the item has
 * more children than maxItems.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.RefreshListModule;

class RightMoreClickListener implements View.OnClickListener {
    final MacroMosaicRight module;

    RightMoreClickListener(MacroMosaicRight macroMosaicRight) {
        this.module = macroMosaicRight;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isClickAllowed()) {
            // Both statics are written before openItemActivity runs; startIndex gets maxItems, the
            // number of items the mosaic shows.
            RefreshListModule.parentItemId = this.module.currentItem.getItemId();
            RefreshListModule.startIndex = this.module.maxItems;
            AppUtils.openItemActivity(null, null, 100000024, "", null,
                    EngineCore.prefs, this.module.context);
        }
    }
}
