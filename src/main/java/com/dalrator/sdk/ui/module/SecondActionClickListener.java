/*
 * When ClickGuard allows it, tapping the second action button asks the QrCodeModule to pick an
 * image from the gallery.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class SecondActionClickListener
implements View.OnClickListener {

    final QrCodeModule this0;

    SecondActionClickListener(QrCodeModule qrCodeModule) {
        this.this0 = qrCodeModule;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isClickAllowed()) {
            this.this0.pickImageFromGallery();
        }
    }
}
