/*
 * Click handler that, when ClickGuard.isAllowed() returns true, passes
 * ScannedCodeModule.scannedText, read at click time, to openLoginPage.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class OpenUrlClickListener implements View.OnClickListener {
    final ScannedCodeModule module;

    OpenUrlClickListener(ScannedCodeModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isAllowed()) {
            this.module.openLoginPage(ScannedCodeModule.scannedText);
        }
    }
}
