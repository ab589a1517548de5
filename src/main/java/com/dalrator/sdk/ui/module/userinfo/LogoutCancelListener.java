/*
 * Negative-button handler of the dialog built in UserCenterModule.showLogoutDialog; once
 * ClickGuard allows the click, it only dismisses the dialog.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class LogoutCancelListener implements DialogInterface.OnClickListener {
	final UserCenterModule owner;

	LogoutCancelListener(UserCenterModule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!ClickGuard.isAllowed())
			return;
		dialog.dismiss();
	}
}
