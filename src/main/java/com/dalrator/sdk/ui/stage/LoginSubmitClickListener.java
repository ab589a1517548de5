/*
 * Submit handler that stops while chinaLayoutReady is false; otherwise it opens item 100000030
 * through AppUtils with the engine preferences.
 */
package com.dalrator.sdk.ui.stage;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.ResourceIndex;

class LoginSubmitClickListener implements View.OnClickListener {
    final LoginUiActivity activity;

    LoginSubmitClickListener(LoginUiActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        if (!this.activity.chinaLayoutReady) {
            // -65536 is opaque red (0xFFFF0000). The text stays red until a checkbox listener
            // restores the color, and the shake animation draws the eye to it.
            this.activity.xieyiTextView.setTextColor(-65536);
            this.activity.xieyiTextView.startAnimation(AnimationUtils.loadAnimation(this.activity, ResourceIndex.lookupId("R.anim.shake")));
            return;
        }
        AppUtils.openItemActivity(null, null, 100000030, "", (Long) 0L, EngineCore.prefs, this.activity);
    }
}
