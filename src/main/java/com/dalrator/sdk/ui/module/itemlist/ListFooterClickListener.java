/*
 * Opens a follow-on list when the ItemListView footer is tapped. It writes the parent's id and
 * title into BigTripModule's static fields and sets the offset to 10, the number of children the
 * list already shows. Then it opens activity type 100000054 with no item ids.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.bigtrip.BigTripModule;

class ListFooterClickListener implements View.OnClickListener {
    final ItemListView owner;
    private final Item item;

    ListFooterClickListener(ItemListView module, Item _item) {
        owner = module;
        item = _item;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            // The statics are written before openItemActivity, so they already hold this parent's
            // values when that call runs.
            BigTripModule.lastTripId = item.getItemId();
            BigTripModule.offset = 10;
            BigTripModule.pendingTag = item.getTitle();

            AppUtils.openItemActivity(null, null, 100000054, "",
                    (Long) (null), EngineCore.prefs, owner.context);
        }
    }

}
