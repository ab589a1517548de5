/*
 * Icon click for an entity item: opens the item activity with the first and second ids read from
 * the item's EngineEvent at click time.
 */
package com.dalrator.sdk.scroll;

import android.view.View;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;

import java.util.List;

class EntityIconClick implements View.OnClickListener {
    final EntityScrollItem entityScrollItem;

    EntityIconClick(EntityScrollItem entityScrollItem) {
        this.entityScrollItem = entityScrollItem;
    }

    @Override
    public void onClick(View v) {
        Long startId = entityScrollItem.itemSource.getFirstId();
        // When the first id equals AppSettings.userId, it is replaced by the id of the first child
        // item. getChildItemsOf must then return at least one item, or get(0) throws.
        if (startId == AppSettings.userId) {
            List items = AppUtils.getChildItemsOf(startId);
            startId = ((Item) items.get(0)).getItemId();
        }
        // Opens the search page (100000014) with extra id 0, unlike the id-based items.
        AppUtils.openItemActivity(startId,
                entityScrollItem.itemSource.getSecondId(),
                100000014,
                "",
                Long.valueOf(0),
                EngineCore.prefs,
                entityScrollItem.context);
    }
}
