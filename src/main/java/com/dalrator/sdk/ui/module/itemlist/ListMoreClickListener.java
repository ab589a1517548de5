/*
 * Handles the more tap for MacroListModule. It stores the current parent id and the owner's
 * maxVisible as RefreshListModule's start index, then opens activity type 100000024 with no item
 * ids.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.RefreshListModule;

class ListMoreClickListener implements View.OnClickListener {
    final MacroListModule owner;

    ListMoreClickListener(MacroListModule module) {
        owner = module;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            // Both statics are set before the open call, so they already hold this module's values
            // when it runs.
            RefreshListModule.parentItemId = owner.currentItem.getItemId();// 当前父类id
            RefreshListModule.startIndex = owner.maxVisible;
            AppUtils.openItemActivity(null, null, 100000024, "",
                    (Long) (null), EngineCore.prefs, owner.context);
        }
    }

}
