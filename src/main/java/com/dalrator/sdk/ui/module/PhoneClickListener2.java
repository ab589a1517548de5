/*
 * Dials the number shown in the shake module's phone subtitle when that text is tapped and
 * ClickGuard allows it.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.tools.ClickGuard;

class PhoneClickListener2 implements android.view.View.OnClickListener {

    final ShakeModule module;

    PhoneClickListener2(ShakeModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.allow()) {
            String phone = module.phoneSubtitleView.getText().toString().trim();
            // Empty or whitespace-only text trims to "" and is skipped. This happens when the
            // item's options held no phone.
            if (!phone.equals(""))
                AppSettings.dial(phone, module.context);
        }
    }
}
