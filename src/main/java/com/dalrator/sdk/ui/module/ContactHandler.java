/*
 * Dispatches messages to ContactModule: what 1 refreshes the details, what 2 refreshes the map,
 * and any other code reaches only the base Handler.
 */
package com.dalrator.sdk.ui.module;

import android.os.Handler;
import android.os.Message;

class ContactHandler extends Handler {

	final ContactModule owner;

	ContactHandler(ContactModule owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.updateDetails();
			break;
		case 2:
			owner.updateMap();
			break;
		}
		super.handleMessage(msg);
	}
}
