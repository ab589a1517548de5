/*
 * Runnable that clears the login activity's navigating flag, so the terms link accepts clicks
 * again.
 */
package com.dalrator.sdk.ui.stage;

class TermsClickResetRunnable implements Runnable {
    final TermsOfUseClickListener parent;

    TermsClickResetRunnable(TermsOfUseClickListener parent2) {
        this.parent = parent2;
    }

    public void run() {
        this.parent.activity.navigating = false;
    }
}
