/*
 * Positive-button handler for a logout dialog of UserInfoModule. When ClickGuard allows the click,
 * it dismisses the dialog first and then calls the module's logout.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class LogoutConfirmListener3 implements DialogInterface.OnClickListener {
    
    final UserInfoModule userInfoAct;

    LogoutConfirmListener3(final UserInfoModule userInfoPage
            ) {
        this.userInfoAct = userInfoPage;
    }
    

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ClickGuard.isClickAllowed()){
        dialog.dismiss();
        userInfoAct.logout();
        }
    }
}
