/*
 * Runs the same check as the email field's touch listener, but MessageModule attaches it to the
 * message field. Touching the message field flags the email field when that field has non-blank
 * text that fails EmailValidator. Returning false lets the touch proceed.
 */
package com.dalrator.sdk.ui.module;

import android.view.MotionEvent;
import android.view.View;

import com.dalrator.sdk.user.EmailValidator;

class EmailFieldTouchListenerAlt implements View.OnTouchListener {
    EmailFieldTouchListenerAlt(MessageModule module) {
        this.module = module;
    }

    @Override
    public boolean onTouch(View view,
                           MotionEvent event) {
        if (!"".equals(module.emailEdit.getText().toString().trim())
                && !EmailValidator.isValid(module.emailEdit.getText().toString()))
            module.emailEdit.setError(module.errorText);
        return false;
    }

    final MessageModule module;
}
