/*
 * Click handler that starts login on the activity with the "/fb" path added to the configured
 * AppSettings.loginBaseUrl.
 */
package com.dalrator.sdk.ui.stage;

import android.view.View;

import com.dalrator.sdk.config.AppSettings;

class FacebookLoginClickListener implements View.OnClickListener {
    final LoginUiActivity activity;

    FacebookLoginClickListener(LoginUiActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        this.activity.startLogin(AppSettings.loginBaseUrl + "/fb");
    }
}
