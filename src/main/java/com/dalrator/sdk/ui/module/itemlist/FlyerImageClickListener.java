/*
 * Opens the item shown as the FlyerItemView banner image when that image is tapped. It hands the
 * item's id, parent id, parsed type, option and layout, plus the shared prefs and the owner's
 * context, to AppUtils.openItemActivity.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class FlyerImageClickListener implements View.OnClickListener {
    final FlyerItemView owner;
    private final Item item;

    FlyerImageClickListener(FlyerItemView module, Item _item) {
        owner = module;
        item = _item;
    }

    @Override
    public void onClick(View v) {
        // The open runs only when ClickGuard.canClick allows it. A type string that is not an
        // integer makes Integer.parseInt throw, and nothing here catches it.
        if (ClickGuard.canClick()) {
            AppUtils.openItemActivity(item.getItemId(), item.getParentId(),
                    Integer.parseInt(item.getType()), item.getOption1(),
                    item.getSpotLayout(), EngineCore.prefs, owner.context);
        }
    }
}
