/*
 * Handler that moves event module updates onto the thread that built it: what 0 shows the first
 * item's texts, what 1 redraws the countdown, and other codes are ignored.
 */
package com.dalrator.sdk.ui.module;

import android.os.Handler;
import android.os.Message;

class EventMessageHandler extends Handler {
	final EventModule eventModule;

	EventMessageHandler(EventModule eventModule) {
		this.eventModule = eventModule;
	}

	@Override
	public void handleMessage(Message msg) {
		int type = msg.what;
		switch (type) {
		case 0:
			eventModule.showEventItem(eventModule.firstItem);
			break;

		case 1:
			eventModule.refreshTiming();
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
