/*
 * Click handler that calls ScannedCodeModule.shareBySms, which opens the send screen with the
 * scanned text, when ClickGuard.isAllowed() returns true.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class SendSmsClickListener implements View.OnClickListener {
    final ScannedCodeModule module;

    SendSmsClickListener(ScannedCodeModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isAllowed()) {
            this.module.shareBySms();
        }
    }
}
