/*
 * Action run by the module's DelayedCallback refresher: each trigger re-reads the stored user info
 * into the header through bindUserInfo.
 */
package com.dalrator.sdk.ui.module.userinfo;

import com.dalrator.sdk.tools.DelayedCallback;

class UserInfoReloadCallback implements DelayedCallback.ActionCallback {
	final UserInfoModule4 owner;

	UserInfoReloadCallback(UserInfoModule4 module) {
		owner = module;
	}

	@Override
	public void onTriggered() {
		owner.bindUserInfo();
	}
}
