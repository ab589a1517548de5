/*
 * Click handler on the send button layout: runs the same submit as the text view, then hides the
 * soft keyboard.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;

class SendMsgOkClickListener implements View.OnClickListener {
	final EventModule eventModule;

	SendMsgOkClickListener(EventModule eventModule) {
		this.eventModule = eventModule;
	}

	@Override
	public void onClick(View v) {
		eventModule.sendContactMessage();
		AppUtils.hideSoftKeyboard(eventModule.context);
	}
}
