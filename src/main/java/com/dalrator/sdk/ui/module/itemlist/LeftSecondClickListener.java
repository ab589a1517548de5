/*
 * Opens the item shown in the upper small image of MacroMosaicLeft when it is tapped, as long as
 * ClickGuard.isClickAllowed returns true.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class LeftSecondClickListener implements View.OnClickListener {
    final MacroMosaicLeft module;

    LeftSecondClickListener(MacroMosaicLeft macroMosaicLeft) {
        this.module = macroMosaicLeft;
    }

    @Override
    public void onClick(View v) {
        // 点击右侧上图片
        if (ClickGuard.isClickAllowed()) {
            // Index 1 is the item refresh loads into smallImageTop; refresh hides that view when
            // fewer than two items are shown, so the index exists whenever it can be clicked.
            Item file = (Item) this.module.shownItems.get(1);
            AppUtils.openItemActivity(file.getItemId(), file.getParentId(), Integer.parseInt(file.getType()),
                    file.getOption1(), file.getSpotLayout(), EngineCore.prefs, this.module.context);
        }
    }
}
