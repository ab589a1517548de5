/*
 * Opens the item shown in the lower small image of MacroMosaicRight when it is tapped, as long as
 * ClickGuard.isClickAllowed returns true.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class RightSecondClickListener implements View.OnClickListener {
    final MacroMosaicRight module;

    RightSecondClickListener(MacroMosaicRight macroMosaicRight) {
        this.module = macroMosaicRight;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isClickAllowed()) {
            // Index 1 exists whenever this view is visible, because refresh hides smallImageBottom
            // when only one item is shown.
            Item file = (Item) this.module.shownItems.get(1);
            AppUtils.openItemActivity(file.getItemId(), file.getParentId(), Integer.parseInt(file.getType()),
                    file.getOption1(), file.getSpotLayout(), EngineCore.prefs, this.module.context);
        }
    }
}
