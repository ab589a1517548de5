/*
 * Click handler that starts login on the activity with the "/qq" path added to the configured
 * AppSettings.loginBaseUrl.
 */
package com.dalrator.sdk.ui.stage;

import android.view.View;

import com.dalrator.sdk.config.AppSettings;

class QqLoginButtonListener implements View.OnClickListener {
    final LoginUiActivity activity;

    QqLoginButtonListener(LoginUiActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        this.activity.startLogin(AppSettings.loginBaseUrl + "/qq");
    }
}
