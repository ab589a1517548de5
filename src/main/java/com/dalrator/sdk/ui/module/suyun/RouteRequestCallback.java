/*
 * Handles the route search result the same way for success and failure. It calls
 * ActivityStack.readdTop twice, then opens the item page with a fixed numeric id, using the
 * confirm module's context.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;

class RouteRequestCallback implements RouteSearchTask.RequestCallback {
    final RouteRequestClickListener owner;

    RouteRequestCallback(RouteRequestClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        ActivityStack.readdTop();
        ActivityStack.readdTop();
        AppUtils.openItemActivity(null, null, 100000063, "",
                null, EngineCore.prefs, owner.module.context);
    }

    @Override
    public void onFailure() {
        // Identical to onSuccess, so the page that opens does not depend on the search outcome.
        ActivityStack.readdTop();
        ActivityStack.readdTop();
        AppUtils.openItemActivity(null, null, 100000063, "",
                null, EngineCore.prefs, owner.module.context);
    }
}
