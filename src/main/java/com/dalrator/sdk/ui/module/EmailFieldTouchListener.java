/*
 * On every touch of the email field, marks the field with the module's red error text when it
 * holds non-blank text that EmailValidator rejects. Returning false lets the touch reach the field
 * as usual.
 */
package com.dalrator.sdk.ui.module;

import android.view.MotionEvent;
import android.view.View;

import com.dalrator.sdk.user.EmailValidator;

class EmailFieldTouchListener implements View.OnTouchListener {
    EmailFieldTouchListener(MessageModule module) {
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
