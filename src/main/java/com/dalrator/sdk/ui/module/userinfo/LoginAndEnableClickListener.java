/*
 * Click handler bound to a UserInfoModule. When ClickGuard allows the click, it turns on the
 * editable flag of EditUserInfoModule before calling loadData with "100000032" and empty or null
 * arguments, the same sequence as the avatar tap in UserInfoModule3.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.edit.EditUserInfoModule;

class LoginAndEnableClickListener implements View.OnClickListener {
    
    final UserInfoModule userInfoAct;
    
    LoginAndEnableClickListener(
            final UserInfoModule userInfoModule) {
        this.userInfoAct = userInfoModule;
    }
    

    @Override
    public void onClick(View v) {
        if (ClickGuard.isClickAllowed()) {
            EditUserInfoModule.setEditable(true);
            userInfoAct.loadData(null, null, "100000032", "", null);
        }
    }
}
