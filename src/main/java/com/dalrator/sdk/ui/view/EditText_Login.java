package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The login and comment input field.
 */
public class EditText_Login extends AyEditText {

    public EditText_Login(Context context) {
        super(context);
    }

    public EditText_Login(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
