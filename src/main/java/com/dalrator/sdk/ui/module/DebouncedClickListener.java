package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

/**
 * Starts the camera scanner only when ClickGuard.isClickAllowed() returns true; other taps are dropped.
 */
class DebouncedClickListener implements View.OnClickListener {
    final QrCodeModule target;
    DebouncedClickListener(QrCodeModule module) { target = module; }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isClickAllowed()) {
            target.startCaptureActivity();
        }
    }
}
