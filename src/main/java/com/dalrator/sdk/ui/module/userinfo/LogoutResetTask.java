/*
 * Clears the module's logoutPending flag, so that logout can run again after this task has run.
 */
package com.dalrator.sdk.ui.module.userinfo;

class LogoutResetTask implements Runnable {
	final UserInfoModule4 owner;

	LogoutResetTask(UserInfoModule4 module) {
		owner = module;
	}

	@Override
	public void run() {
		owner.logoutPending = false;
	}
}
