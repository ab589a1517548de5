/*
 * Sets logoutInProgress on UserInfoModule3 back to false. logout() posts this task 100 ms after it
 * starts, so repeated logout calls in that window do nothing.
 */
package com.dalrator.sdk.ui.module.userinfo;

class ClearLogoutFlagTask implements Runnable {
    
    final UserInfoModule3 module;
    
    ClearLogoutFlagTask(final UserInfoModule3 module) {
        this.module = module;
    }
    
    @Override
    public void run() {
        module.logoutInProgress = false;
    }
}
