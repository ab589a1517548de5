/*
 * Clears the owner's logoutInProgress flag; doLogout posts it 100 ms later so repeat logout calls
 * are ignored meanwhile.
 */
package com.dalrator.sdk.ui.module.userinfo;

class ResetLogoutFlagRunnable implements Runnable {
	final UserCenterModule owner;

	ResetLogoutFlagRunnable(UserCenterModule owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.logoutInProgress = false;
	}
}
