/*
 * Per-row click handler created with one SuyunRoute. When ClickGuard allows the click, it
 * publishes that route in the static RouteDetailsModule.currentRoute and opens item 100000057 from
 * the adapter's activity.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;

class RouteSelectClickListener implements View.OnClickListener {
    final CommonUsedRoutesActivity.RoutesAdapter holder;
    private final SuyunRoute route;

    RouteSelectClickListener(CommonUsedRoutesActivity.RoutesAdapter holder, SuyunRoute route) {
        this.holder = holder;
        this.route = route;
    }

    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            // The static is set before the open call and holds only the most recently clicked
            // route.
            RouteDetailsModule.currentRoute = this.route;
            AppUtils.openItemActivity(null, null, 100000057, "", null, EngineCore.prefs, this.holder.activity);
        }
    }
}
