/*
 * Opens the item shown in the big left image of MacroMosaicLeft when it is tapped, as long as
 * ClickGuard.isClickAllowed returns true.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class LeftFirstClickListener implements View.OnClickListener {
    final MacroMosaicLeft module;

    LeftFirstClickListener(MacroMosaicLeft macroMosaicLeft) {
        this.module = macroMosaicLeft;
    }

    @Override
    public void onClick(View v) {
        // 点击左侧图片
        if (ClickGuard.isClickAllowed()) {
            // Index 0 is the item refresh loads into bigImage, read at click time so it follows
            // the latest refresh; Integer.parseInt throws if the type is not numeric.
            Item file = (Item) this.module.shownItems.get(0);
            AppUtils.openItemActivity(file.getItemId(), file.getParentId(), Integer.parseInt(file.getType()),
                    file.getOption1(), file.getSpotLayout(), EngineCore.prefs, this.module.context);
        }
    }
}
