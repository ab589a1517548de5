package com.dalrator.sdk.ui.module;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.tools.ValidationUtils;

/**
 * Swaps the pressed image while the finger is down, and dials the contact at this fixed position
 * on up.
 */
class ContactTouchListener2 implements View.OnTouchListener {
    final SpotliveContactModule.ContactViewHolder holder;
    private final int position;

    ContactTouchListener2(SpotliveContactModule.ContactViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 0 is ACTION_DOWN. 2 is ACTION_MOVE and 1 is ACTION_UP.
        if (event.getAction() == 0) {
            ((ImageView) v).setImageBitmap(this.holder.contactModule.pressedBitmap);
        } else if (event.getAction() == 1) {
            // Only ACTION_UP dials; a move keeps the pressed image.
            event.setAction(1);
            String c = ((String) this.holder.contactModule.contacts.get(this.position)).trim();
            ((ImageView) v).setImageBitmap(this.holder.contactModule.normalBitmap);
            if (c.length() > 0 && ValidationUtils.isValid(c.substring(1, c.length()))) {
                AppSettings.dial(c, this.holder.contactModule.context);
            }
        }
        // Returning false leaves the event unconsumed for other handlers.
        return false;
    }
}
