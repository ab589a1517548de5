/*
 * Runnable that sets the login activity's isClick flag back to false whenever it runs.
 */
package com.dalrator.sdk.ui.stage;

class ResetLoginFlagRunnable implements Runnable {
    final LoginUiActivity activity;

    ResetLoginFlagRunnable(LoginUiActivity activity2) {
        this.activity = activity2;
    }

    public void run() {
        this.activity.isClick = false;
    }
}
