/*
 * Opens an item page with a fixed numeric id when a click passes ClickGuard, using the shared
 * engine preferences and the confirm module's context.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;

class ConfirmClickListener implements View.OnClickListener {
    final OrderConfirmModule module;

    ConfirmClickListener(OrderConfirmModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isAllowed()) {
            AppUtils.openItemActivity(null, null, 100000059,
                    "", null, EngineCore.prefs, module.context);
        }
    }
}
