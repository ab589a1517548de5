/*
 * Callback behind the DelayedCallback created in bindEntry; when triggered it redraws the header
 * via owner.updateUserInfoView.
 */
package com.dalrator.sdk.ui.module.userinfo;

import com.dalrator.sdk.tools.DelayedCallback;

class UserInfoRefreshListener implements DelayedCallback.ActionCallback {
	final UserCenterModule owner;

	UserInfoRefreshListener(UserCenterModule owner) {
		this.owner = owner;
	}

	@Override
	public void onTriggered() {
		owner.updateUserInfoView();
	}
}
