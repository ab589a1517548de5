package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;

/**
 * Opens the detail page for the current item.
 */
class DetailClickListener implements android.view.View.OnClickListener {

    final ShakeModule module;

    DetailClickListener(ShakeModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.allow()) {
            if (module.currentItem == null) {
                return;
            }
            // The URL from the options is put in pageUrl before the activity opens. It is an
            // empty string when the options hold no url.
            AppSettings.pageUrl = module.openLoginPage(module.currentItem.getOptions());
            AppUtils.openItemActivity(null, null, 100000025, "", Long.valueOf(0L),
                    EngineCore.prefs, module.context);
        }
    }
}
