/*
 * Click handler that, when ClickGuard allows the click, asks the given UserInfoModule to show its
 * logout dialog rather than logging out at once.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class ShowLogoutDialogListener implements View.OnClickListener {
    
    final UserInfoModule userInfoAct;
    
    ShowLogoutDialogListener(
            final UserInfoModule userInfoPage) {
        this.userInfoAct = userInfoPage;
    }
    

    @Override
    public void onClick(View v) {
        if (ClickGuard.isClickAllowed())
        userInfoAct.showLogoutDialog();
    }
}
