/*
 * Copies the checkbox state into the activity's chinaLayoutReady flag, which the phone login and
 * submit click handlers check before they proceed.
 */
package com.dalrator.sdk.ui.stage;

import android.widget.CompoundButton;

import com.dalrator.sdk.engine.ResourceIndex;

class LoginCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final LoginUiActivity activity;

    LoginCheckChangeListener(LoginUiActivity activity2) {
        this.activity = activity2;
    }

    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        this.activity.chinaLayoutReady = arg1;
        // Checking the box restores the normal text color after the red warning; unchecking it
        // leaves the color unchanged.
        if (this.activity.chinaLayoutReady) {
            this.activity.xieyiTextView.setTextColor(this.activity.getResources().getColor(ResourceIndex.lookupId("R.color.login_txt_color")));
        }
    }
}
