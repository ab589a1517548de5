/*
 * Opens the item shown in the upper small image of MacroMosaicRight when it is tapped, as long as
 * ClickGuard.isClickAllowed returns true.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class RightFirstClickListener implements View.OnClickListener {
    final MacroMosaicRight module;

    RightFirstClickListener(MacroMosaicRight macroMosaicRight) {
        this.module = macroMosaicRight;
    }

    @Override
    public void onClick(View v) {
        // 点击左侧上图片
        if (ClickGuard.isClickAllowed()) {
            // Index 0 is the first shown item, loaded into smallImageTop whenever any item is
            // shown; with none, the whole row is hidden.
            Item file = (Item) this.module.shownItems.get(0);
            AppUtils.openItemActivity(file.getItemId(), file.getParentId(), Integer.parseInt(file.getType()),
                    file.getOption1(), file.getSpotLayout(), EngineCore.prefs, this.module.context);
        }
    }
}
