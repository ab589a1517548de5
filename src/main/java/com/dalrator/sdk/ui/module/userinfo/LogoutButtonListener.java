/*
 * Click handler set on the exit layout of UserInfoModule3. When ClickGuard allows the click, it
 * opens the module's logout confirmation dialog instead of logging out directly.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class LogoutButtonListener implements View.OnClickListener {
    
    final UserInfoModule3 module;

    LogoutButtonListener(final UserInfoModule3 module) {
        this.module = module;
    }
    
    @Override
    public void onClick(View v) {
        if (ClickGuard.isClickAllowed()) {
            module.showLogoutDialog();
        }
    }
    
}
