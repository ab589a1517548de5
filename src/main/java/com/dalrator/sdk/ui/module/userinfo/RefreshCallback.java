/*
 * Lets DelayedCallback drive UserInfoModule3. Each trigger calls refreshUserInfo, which reads the
 * stored user info again into the header's name and avatar views.
 */
package com.dalrator.sdk.ui.module.userinfo;

import com.dalrator.sdk.tools.DelayedCallback;

class RefreshCallback implements DelayedCallback.ActionCallback {

    
    final UserInfoModule3 module;
    
    RefreshCallback(final UserInfoModule3 module) {
        this.module = module;
    }
    
    @Override
    public void onTriggered() {
        module.refreshUserInfo();
    }
    
}
