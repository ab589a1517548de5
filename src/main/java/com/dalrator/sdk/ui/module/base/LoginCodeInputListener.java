/*
 * Changes the get-code button background according to the watched field's length. Exactly 11
 * characters gives the active background, with a separate drawable when AppIdentity.isDemoApp() is
 * true, and any other length gives the gray one.
 */
package com.dalrator.sdk.ui.module.base;

import com.dalrator.sdk.engine.AppIdentity;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.ui.view.AyEditText;

class LoginCodeInputListener implements AyEditText.TextChangeListener {

	private final SpotliveModule owner;

	LoginCodeInputListener(SpotliveModule module) {
		this.owner = module;
	}

	@Override
	public void onTextChanged(int len) {
		// For example, 10 or 12 characters both fall through to gray, and only 11 enables the
		// active look.
		if (len == 11) {
			if (AppIdentity.isDemoApp()) {
				owner.getCodeLayout.setBackgroundResource(ResourceIndex.lookupId("R.drawable.login_btn_bg_yangche"));
			} else {
				owner.getCodeLayout.setBackgroundResource(ResourceIndex.lookupId("R.drawable.login_getcode_bg"));
			}
		} else {
			owner.getCodeLayout.setBackgroundResource(ResourceIndex.lookupId("R.drawable.login_getcode_bg_gray"));
		}
	}
}
