/*
 * Opens the terms-of-use page as item 100000029 after setting TermsOfUseModule's static file name
 * and title. The navigating flag blocks repeat clicks until TermsClickResetRunnable clears it 2000
 * ms later.
 */
package com.dalrator.sdk.ui.stage;

import android.os.Handler;
import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.module.TermsOfUseModule;

class TermsOfUseClickListener implements View.OnClickListener {
    final LoginUiActivity activity;

    TermsOfUseClickListener(LoginUiActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        if (!this.activity.navigating) {
            TermsOfUseModule.termsFileName = "terms_of_use.html";
            TermsOfUseModule.termsTitle = AppUtils.getStringById(this.activity, ResourceIndex.lookupId("R.string._xieyi_title_"));
            this.activity.navigating = true;
            AppUtils.openItemActivity(null, null, 100000029, "", null, EngineCore.prefs, this.activity);
            // new Handler() binds to the Looper of the thread handling the click, so the reset
            // runs on that same thread.
            new Handler().postDelayed(new TermsClickResetRunnable(this), 2000);
        }
    }
}
