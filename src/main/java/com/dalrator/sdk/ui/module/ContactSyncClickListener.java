/*
 * Click handler that, when ClickGuard allows it, only hides the owning ContactModule's
 * send-message area.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class ContactSyncClickListener implements View.OnClickListener {

	final ContactModule owner;

	ContactSyncClickListener(ContactModule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isClickAllowed()) {
			owner.hideSendMsg();
		}
	}
}
