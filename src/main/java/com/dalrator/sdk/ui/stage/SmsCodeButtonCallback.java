/*
 * Gives the SMS code button the trimmed phone number and locks the phone field while the countdown
 * runs.
 */
package com.dalrator.sdk.ui.stage;

import com.dalrator.sdk.ui.view.GetCodeForSMSButton;

class SmsCodeButtonCallback implements GetCodeForSMSButton.SmsCodeCallback {
    final LoginUiActivity activity;

    SmsCodeButtonCallback(LoginUiActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public String getPhoneNumber() {
        // Reading the number also disables the field; onCountdownFinished enables it again.
        this.activity.phoneEdit.setEnabled(false);
        return this.activity.phoneEdit.getText().toString().trim();
    }

    @Override
    public void onCountdownFinished() {
        this.activity.phoneEdit.setEnabled(true);
    }
}
