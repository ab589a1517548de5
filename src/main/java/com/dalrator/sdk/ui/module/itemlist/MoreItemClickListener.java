/*
 * Handles the more tap for FlyerGridView. It stores the grid's current parent id and its
 * moreThreshold as RefreshListModule's start index, then opens activity type 100000024 with no
 * item ids.
 */
package com.dalrator.sdk.ui.module.itemlist;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.RefreshListModule;

class MoreItemClickListener implements View.OnClickListener {
    final FlyerGridView owner;

    MoreItemClickListener(FlyerGridView module) {
        owner = module;
    }

    @Override
    public void onClick(View v) {
        // Both static fields are written before openItemActivity runs. ClickGuard.canClick can
        // drop the tap entirely.
        if (ClickGuard.canClick()) {
            RefreshListModule.parentItemId = owner.currentItem.getItemId();// 当
            // 前父类id
            RefreshListModule.startIndex = owner.moreThreshold;
            AppUtils.openItemActivity(null, null, 100000024, "",
                    (Long) (null), EngineCore.prefs, owner.context);
        }
    }

}
