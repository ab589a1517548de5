/*
 * Opens the item shown in the lower small image of MacroMosaicLeft when it is tapped, as long as
 * ClickGuard.isClickAllowed returns true.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class LeftThirdClickListener implements View.OnClickListener {
    final MacroMosaicLeft module;

    LeftThirdClickListener(MacroMosaicLeft macroMosaicLeft) {
        this.module = macroMosaicLeft;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isClickAllowed()) {
            // Index 2 is the third shown item, which refresh loads into smallImageBottom; that
            // view is hidden unless three items are shown.
            Item file = (Item) this.module.shownItems.get(2);
            AppUtils.openItemActivity(file.getItemId(), file.getParentId(), Integer.parseInt(file.getType()),
                    file.getOption1(), file.getSpotLayout(), EngineCore.prefs, this.module.context);
        }
    }
}
