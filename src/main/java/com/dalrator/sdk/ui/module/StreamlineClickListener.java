package com.dalrator.sdk.ui.module;

import android.view.View;

import java.util.List;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ClickGuard;

class StreamlineClickListener implements View.OnClickListener {
    final StreamlineModule module;

    StreamlineClickListener(StreamlineModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isClickAllowed()) {
            Long itemId = module.currentEntry.getItemId();
            // When the entry's id matches AppSettings.userId, the first child item is opened
            // instead, if that entry has any children.
            if (itemId == AppSettings.userId) {
                List<?> children = AppUtils.getChildItemsOf(itemId.longValue());
                if (!children.isEmpty()) {
                    itemId = ((Item) children.get(0)).getItemId();
                }
            }
            // Opens the search page with an empty option1 and no layout.
            module.loadData(itemId, module.currentEntry.getParentId(), "100000014", "", null);
        }
    }
}
