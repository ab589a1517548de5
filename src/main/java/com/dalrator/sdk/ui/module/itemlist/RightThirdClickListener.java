/*
 * Opens the item shown in the big right image of MacroMosaicRight when it is tapped, as long as
 * ClickGuard.isClickAllowed returns true.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class RightThirdClickListener implements View.OnClickListener {
    final MacroMosaicRight module;

    RightThirdClickListener(MacroMosaicRight macroMosaicRight) {
        this.module = macroMosaicRight;
    }

    @Override
    public void onClick(View v) {
        // 点击右侧大图
        if (ClickGuard.isClickAllowed()) {
            // The big image shows the third item, and refresh hides it unless three items are
            // shown, so index 2 is there whenever it can be tapped.
            Item file = (Item) this.module.shownItems.get(2);
            AppUtils.openItemActivity(file.getItemId(), file.getParentId(), Integer.parseInt(file.getType()),
                    file.getOption1(), file.getSpotLayout(), EngineCore.prefs, this.module.context);
        }
    }
}
