/*
 * Refresh callback passed to SignInTask: it empties the phone and code fields and restarts the
 * get-code button's countdown, skipping any of these views that is null.
 */
package com.dalrator.sdk.ui.stage;

import com.dalrator.sdk.ui.module.base.SpotliveModule;

class LoginResultCallback implements SpotliveModule.Refreshable {
    final PhoneLoginClickListener parent;

    LoginResultCallback(PhoneLoginClickListener parent2) {
        this.parent = parent2;
    }

    @Override
    public void refresh() {
        if (this.parent.activity.phoneEdit != null) {
            this.parent.activity.phoneEdit.setText("");
        }
        if (this.parent.activity.codeEditText != null) {
            this.parent.activity.codeEditText.setText("");
        }
        if (this.parent.activity.getCodeButton != null) {
            this.parent.activity.getCodeButton.startCountdown();
        }
    }
}
