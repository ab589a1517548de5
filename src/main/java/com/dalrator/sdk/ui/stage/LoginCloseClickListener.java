/*
 * Close button handler that finishes the login activity only while AppSettings.enabledFlag is
 * false; while the flag is true, a click does nothing.
 */
package com.dalrator.sdk.ui.stage;

import android.view.View;

import com.dalrator.sdk.config.AppSettings;

class LoginCloseClickListener implements View.OnClickListener {
    final LoginUiActivity activity;

    LoginCloseClickListener(LoginUiActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        if (!AppSettings.enabledFlag) {
            this.activity.finish();
        }
    }
}
