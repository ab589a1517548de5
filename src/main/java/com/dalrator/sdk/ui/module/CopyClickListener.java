/*
 * Click handler that, when ClickGuard.isAllowed() returns true, copies the static
 * ScannedCodeModule.scannedText to the clipboard through the module's copyToClipboard.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class CopyClickListener implements View.OnClickListener {
    final ScannedCodeModule module;

    CopyClickListener(ScannedCodeModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isAllowed()) {
            this.module.copyToClipboard(ScannedCodeModule.scannedText, this.module.context);
        }
    }
}
