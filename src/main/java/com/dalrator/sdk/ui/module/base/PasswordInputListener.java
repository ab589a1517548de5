/*
 * Changes the login button background according to the watched field's length. Exactly 6
 * characters gives the active background, with a separate drawable when AppIdentity.isDemoApp() is
 * true, and any other length gives the gray one.
 */
package com.dalrator.sdk.ui.module.base;

import com.dalrator.sdk.engine.AppIdentity;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.view.AyEditText;

class PasswordInputListener implements AyEditText.TextChangeListener {

	private final SpotliveModule owner;

	PasswordInputListener(SpotliveModule module) {
		this.owner = module;
	}

	@Override
	public void onTextChanged(int len) {
		// For example, 5 or 7 characters both show gray, and only 6 enables the active look.
		if (len == 6) {
			if (AppIdentity.isDemoApp()) {
				owner.loginLayout.setBackgroundResource(ResourceIndex.lookupId("R.drawable.login_btn_bg_yangche"));
			} else {
				owner.loginLayout.setBackgroundResource(ResourceIndex.lookupId("R.drawable.login_btn_bg"));
			}
		} else {
			owner.loginLayout.setBackgroundResource(ResourceIndex.lookupId("R.drawable.login_getcode_bg_gray"));
		}
	}
}
