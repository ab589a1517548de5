/*
 * Touch listener for a phone icon on ShakeModule. On release it dials the trimmed number shown in
 * phoneSubtitleView through AppSettings.dial, and skips a blank number.
 */
package com.dalrator.sdk.ui.module;

import android.view.MotionEvent;
import android.view.View;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.ResourceIndex;

class PhoneButtonTouchListener implements View.OnTouchListener {

    final ShakeModule holder;

    PhoneButtonTouchListener(ShakeModule phoneCallModule) {
        this.holder = phoneCallModule;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // In MotionEvent, action 0 is press and 1 is release; both set the same icon.
        if (motionEvent.getAction() == 0) {
            this.holder.phoneImageView.setImageResource(ResourceIndex.lookupId("R.drawable.yy_phone_icon"));
        } else if (motionEvent.getAction() == 1) {
            this.holder.phoneImageView.setImageResource(ResourceIndex.lookupId("R.drawable.yy_phone_icon"));
            String trim = this.holder.phoneSubtitleView.getText().toString().trim();
            if (!trim.equals("")) {
                AppSettings.dial(trim, this.holder.context);
            }
        }
        // Returning false leaves the event to the view's own handling, such as its click listener.
        return false;
    }
}
