/*
 * Turns message code 1 into a call to the owner's refreshTimeView; every message, including other
 * codes, then reaches the base handleMessage.
 */
package com.dalrator.sdk.ui.module.business;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			owner.refreshTimeView();
			break;
		}
		super.handleMessage(message);
	}

	final ShopDetailSimpleModule owner;

	MessageHandler(ShopDetailSimpleModule owner) {
		this.owner = owner;
	}
}
