/*
 * Positive-button handler of the logout confirmation dialog: if ClickGuard allows the click, it
 * dismisses the dialog first and then calls owner.doLogout.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final UserCenterModule owner;

	LogoutConfirmListener(UserCenterModule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!ClickGuard.isAllowed())
			return;
		dialog.dismiss();
		owner.doLogout();
	}
}
