/*
 * Watches the phone field's text length and restyles the get-code button background to match: an
 * active drawable at exactly 11 characters, gray at any other length.
 */
package com.dalrator.sdk.ui.stage;

import com.dalrator.sdk.engine.AppIdentity;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.view.AyEditText;

class GetCodeButtonStyleListener implements AyEditText.TextChangeListener {
    final LoginUiActivity activity;

    GetCodeButtonStyleListener(LoginUiActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onTextLengthChanged(int lenth) {
        // Only length 11 counts as complete, so 10 or 12 characters both fall through to the gray
        // background.
        if (lenth == 11) {
            // Demo apps use a different active drawable from other apps.
            if (AppIdentity.isDemoApp()) {
                this.activity.getCodeLayout.setBackgroundResource(ResourceIndex.lookupId("R.drawable.login_btn_bg_yangche"));
            } else {
                this.activity.getCodeLayout.setBackgroundResource(ResourceIndex.lookupId("R.drawable.login_getcode_bg"));
            }
        } else {
            this.activity.getCodeLayout.setBackgroundResource(ResourceIndex.lookupId("R.drawable.login_getcode_bg_gray"));
        }
    }
}
