/*
 * Negative-button handler of the dialog built by UserInfoModule3.showLogoutDialog. When ClickGuard
 * allows the click, it dismisses the dialog and never calls logout.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class UserInfoLogoutCancelListener implements DialogInterface.OnClickListener {
    
    final UserInfoModule3 module;

    UserInfoLogoutCancelListener(final UserInfoModule3 userInfoPage) {
        this.module = userInfoPage;
    }
    

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ClickGuard.isClickAllowed())
        dialog.dismiss();
    }
}
