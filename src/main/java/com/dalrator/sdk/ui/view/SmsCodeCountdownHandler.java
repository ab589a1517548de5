/*
 * Handler that drives the button's countdown. Each message with what 1 decrements
 * countdownSeconds, shows the value with the seconds suffix and reschedules itself one second
 * later; when the count reaches zero the button is reset.
 */
package com.dalrator.sdk.ui.view;

import android.os.Handler;
import android.os.Message;

class SmsCodeCountdownHandler extends Handler {
    final GetCodeForSMSButton button;

    SmsCodeCountdownHandler(GetCodeForSMSButton getCodeForSMSButton) {
        this.button = getCodeForSMSButton;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are processed only while counting is false; otherwise they are dropped without
        // reaching the superclass.
        if (!this.button.counting) {
            switch (msg.what) {
                case 1:
                    this.button.countdownSeconds = this.button.countdownSeconds - 1;
                    this.button.getCodeButton.setText(this.button.countdownSeconds + this.button.secondsSuffix);
                    // Starting from 60, the label shows 59 down to 0 across 60 messages, and the
                    // last one resets the button.
                    if (this.button.countdownSeconds > 0) {
                        this.button.handler.sendMessageDelayed(this.button.handler.obtainMessage(1), 1000);
                    } else {
                        this.button.resetButton();
                    }
                    super.handleMessage(msg);
                    return;
                default:
                    super.handleMessage(msg);
                    return;
            }
        }
    }
}
