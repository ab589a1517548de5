/*
 * Handles the more tap for FlyerItemView. It stores the current parent id and maxVisibleItems (8
 * by default) as RefreshListModule's start index, then opens activity type 100000024 with no item
 * ids.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.RefreshListModule;

class MoreButtonClickListener2 implements View.OnClickListener {
    final FlyerItemView owner;

    MoreButtonClickListener2(FlyerItemView module) {
        owner = module;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            RefreshListModule.parentItemId = owner.currentItem.getItemId();// 当
            // 前父类id
            RefreshListModule.startIndex = owner.maxVisibleItems;
            AppUtils.openItemActivity(null, null, 100000024, "",
                    (Long) (null), EngineCore.prefs, owner.context);
        }
    }

}
