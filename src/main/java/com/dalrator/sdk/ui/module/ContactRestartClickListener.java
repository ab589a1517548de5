/*
 * On each click, sends the message, then hides the send area and the soft keyboard, in that order.
 * There is no ClickGuard throttling here.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;

class ContactRestartClickListener implements View.OnClickListener {

	final ContactModule owner;

	ContactRestartClickListener(ContactModule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.sendMessage();
		owner.hideSendMsg();
		AppUtils.hideSoftKeyboard(owner.context);
	}
}
