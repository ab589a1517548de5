/*
 * Click handler that calls ScannedCodeModule.shareByEmail, which opens the send screen with the
 * scanned text, when ClickGuard.isAllowed() returns true.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class SendEmailClickListener implements View.OnClickListener {
    final ScannedCodeModule module;

    SendEmailClickListener(ScannedCodeModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isAllowed()) {
            this.module.shareByEmail();
        }
    }
}
