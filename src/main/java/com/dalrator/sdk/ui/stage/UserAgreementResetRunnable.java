/*
 * Runnable that clears the login activity's navigating flag, so the user agreement link accepts
 * clicks again.
 */
package com.dalrator.sdk.ui.stage;

class UserAgreementResetRunnable implements Runnable {
    final UserAgreementClickListener parent;

    UserAgreementResetRunnable(UserAgreementClickListener parent2) {
        this.parent = parent2;
    }

    public void run() {
        this.parent.activity.navigating = false;
    }
}
