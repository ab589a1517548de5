/*
 * Confirm button of the logout dialog: it closes the dialog first, then calls the module's logout,
 * provided ClickGuard.canClick() accepts the tap.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class LogoutConfirmListener4 implements android.content.DialogInterface.OnClickListener {
	final UserInfoModule4 owner;

	LogoutConfirmListener4(UserInfoModule4 module) {
		owner = module;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		if (!ClickGuard.canClick())
			return;
		else {
			dialogInterface.dismiss();
			owner.logout();
			return;
		}
	}
}
