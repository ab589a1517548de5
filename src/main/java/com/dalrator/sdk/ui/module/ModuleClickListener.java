/*
 * Click handler that calls the QR module's openHistory, but only when ClickGuard.isAllowed()
 * returns true.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class ModuleClickListener implements View.OnClickListener {
    final QrCodeModule module;

    ModuleClickListener(QrCodeModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isAllowed()) {
            this.module.openHistory();
        }
    }
}
