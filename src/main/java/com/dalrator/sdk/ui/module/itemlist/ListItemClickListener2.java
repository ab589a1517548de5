/*
 * Opens the item at the tapped position in MacroListModule's visibleItems list. It forwards the
 * item's id, parent id, parsed type, option and layout with the shared prefs and the owner's
 * context.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;
import android.widget.AdapterView;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class ListItemClickListener2 implements AdapterView.OnItemClickListener {

    final MacroListModule owner;

    ListItemClickListener2(MacroListModule module) {

        owner = module;

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        if (ClickGuard.canClick()) {

            // The position is used directly as the index into visibleItems, with no header-count
            // adjustment as in ItemListClickListener. Index or parse errors are not caught here.
            Item item = (Item) owner.visibleItems.get(position);

            AppUtils.openItemActivity(item.getItemId(), item.getParentId(),
                    Integer.parseInt(item.getType()), item.getOption1(),
                    item.getSpotLayout(), EngineCore.prefs, owner.context);

        }

    }

}
