/*
 * Runnable that sets the logoutPending flag of the given UserInfoModule back to false when it
 * runs.
 */
package com.dalrator.sdk.ui.module.userinfo;

class ResetLogoutFlagTask implements Runnable {
    

    
    final UserInfoModule userInfoAct;
    
    ResetLogoutFlagTask(final UserInfoModule userInfoModule) {
        this.userInfoAct = userInfoModule;
    }
    
    @Override
    public void run() {
        userInfoAct.logoutPending = false;
    }
}
