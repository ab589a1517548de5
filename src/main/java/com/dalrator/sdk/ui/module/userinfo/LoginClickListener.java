/*
 * Click handler for a UserInfoModule. When ClickGuard allows the click, it calls loadData with
 * "28" and empty or null arguments, and leaves the editable flag untouched.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class LoginClickListener implements View.OnClickListener {
    
    final UserInfoModule userInfoAct;
    
    LoginClickListener(
            final UserInfoModule userInfoModule) {
        this.userInfoAct = userInfoModule;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isClickAllowed())
            userInfoAct.loadData(null, null, "28", "", null);
    }
}
