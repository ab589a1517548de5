/*
 * Click handler for an Item in a Touch58LineView holder; it opens the item's screen through
 * AppUtils.openItemActivity with the holder's context and EngineCore.prefs.
 */
package com.dalrator.sdk.ui.view;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.view.Touch58LineView.Touch58ItemHolder;

class Touch58ItemClickListener implements View.OnClickListener {
    final Touch58ItemHolder holder;
    private final Item item;

    Touch58ItemClickListener(Touch58ItemHolder itemHolder, Item item) {
        this.holder = itemHolder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // ClickGuard.isClickAllowed gates the call, so a click it rejects opens nothing. The type
        // string must parse as an int, or the click throws.
        if (ClickGuard.isClickAllowed()) {
            AppUtils.openItemActivity(this.item.getItemId(), this.item.getParentId(), Integer.parseInt(this.item.getType()), this.item.getOption1(), this.item.getSpotLayout(), EngineCore.prefs, this.holder.context);
        }
    }
}
