package com.dalrator.sdk.ui.stage;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;

/**
 * Opens the phone-number login (TelLoginStepOneModule, type 100000015). chinaClick drops repeated
 * taps until the login screen resumes.
 */
class SmsLoginClickListener implements View.OnClickListener {
    final LoginUiActivity activity;

    SmsLoginClickListener(LoginUiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.chinaClick) {
            return;
        }
        activity.chinaClick = true;
        AppUtils.openItemActivity(null, null, 100000015, "", null, EngineCore.prefs, activity);
    }
}
