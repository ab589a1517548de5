/*
 * Forwards a tap on the header avatar to the owning module's loadData call, unless
 * ClickGuard.canClick() rejects the tap.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class AvatarClickListener4 implements android.view.View.OnClickListener {
	final UserInfoModule4 owner;

	AvatarClickListener4(UserInfoModule4 module) {
		owner = module;
	}

	@Override
	public void onClick(View view) {
		if (!ClickGuard.canClick())
			return;
		else
			owner.loadData(null, null, "100000045", "", null);
	}
}
