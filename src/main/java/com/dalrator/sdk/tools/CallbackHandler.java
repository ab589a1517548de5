/*
 * Handles message 1 on the thread its Looper belongs to by calling the owning DelayedCallback's
 * current listener.
 */
package com.dalrator.sdk.tools;

import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {

	final DelayedCallback owner;

	CallbackHandler(DelayedCallback owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.callback.onTriggered();
			break;
		}
	}

}
