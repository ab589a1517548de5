package com.dalrator.sdk.ui.module;

import android.content.Context;

import com.dalrator.sdk.ui.module.base.SpotliveModule;

/**
 * Login page (type 100000010): the login check is forced, so a user who is not signed in gets the
 * phone and SMS-code login of SpotliveModule; once signed in, the entry's content is requested.
 */
public class LoginModule extends SpotliveModule {

    public LoginModule(Context context) {
        super(context);
        hasLoginCheck = true;
    }
}
