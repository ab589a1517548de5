/*
 * Click handler on the user center's exit row; after the ClickGuard check passes, it asks the
 * owning module to show its logout confirmation dialog.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class LogoutClickListener implements View.OnClickListener {
	final UserCenterModule owner;

	LogoutClickListener(UserCenterModule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (!ClickGuard.isAllowed())
			return;
		owner.showLogoutDialog();
	}
}
