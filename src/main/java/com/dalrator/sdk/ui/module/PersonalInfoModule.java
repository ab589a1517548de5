package com.dalrator.sdk.ui.module;

import android.content.Context;

import com.dalrator.sdk.ui.module.edit.EditUserInfoModule;

/**
 * Personal information page (type 100000007): the user's profile, shown and edited as in
 * EditUserInfoModule.
 */
public class PersonalInfoModule extends EditUserInfoModule {

    public PersonalInfoModule(Context context) {
        super(context);
    }
}
