/*
 * Tap handler that UserCenterModule attaches to the avatar image; it does the same as the
 * header-layout handler: after the ClickGuard check, set EditUserInfoModule editable and call
 * owner.loadData.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.module.edit.EditUserInfoModule;

class HeaderClickListener implements View.OnClickListener {

	final UserCenterModule owner;

	HeaderClickListener(UserCenterModule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (!ClickGuard.isAllowed())
			return;
		EditUserInfoModule.setEditable(true);
		owner.loadData(null, null, "100000032", "", null);
	}
	
}
