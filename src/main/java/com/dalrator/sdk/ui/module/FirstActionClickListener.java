/*
 * When ClickGuard allows it, tapping the first action button asks the QrCodeModule to start its
 * capture activity.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class FirstActionClickListener implements View.OnClickListener {

    final QrCodeModule this0;

    FirstActionClickListener(QrCodeModule qrCodeModule) {
        this.this0 = qrCodeModule;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isClickAllowed()) {
            this.this0.startCaptureActivity();
        }
    }
}
