/*
 * Watches the code field's text length and restyles the login button background to match: an
 * active drawable at exactly 6 characters, gray at any other length.
 */
package com.dalrator.sdk.ui.stage;

import com.dalrator.sdk.engine.AppIdentity;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.view.AyEditText;

class LoginButtonStyleListener implements AyEditText.TextChangeListener {
    final LoginUiActivity activity;

    LoginButtonStyleListener(LoginUiActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onTextLengthChanged(int lenth) {
        // Only length 6 counts as complete, so 5 or 7 characters both fall through to the gray
        // background.
        if (lenth == 6) {
            // Demo apps use a different active drawable from other apps.
            if (AppIdentity.isDemoApp()) {
                this.activity.loginButton.setBackgroundResource(ResourceIndex.lookupId("R.drawable.login_btn_bg_yangche"));
            } else {
                this.activity.loginButton.setBackgroundResource(ResourceIndex.lookupId("R.drawable.login_btn_bg"));
            }
        } else {
            this.activity.loginButton.setBackgroundResource(ResourceIndex.lookupId("R.drawable.login_getcode_bg_gray"));
        }
    }
}
