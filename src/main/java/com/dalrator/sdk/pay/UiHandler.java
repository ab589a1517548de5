package com.dalrator.sdk.pay;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws the countdown on the UI thread for each tick (message 1).
 */
class UiHandler extends Handler {
	final ShopDetailSimpleModule owner;

	UiHandler(ShopDetailSimpleModule owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1)
			owner.updateCountdown();
	}
}
