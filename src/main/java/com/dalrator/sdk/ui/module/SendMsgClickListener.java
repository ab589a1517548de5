/*
 * Click handler on the send text view: submits the contact form through the module, then hides the
 * soft keyboard.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;

class SendMsgClickListener implements View.OnClickListener {
	final EventModule eventModule;

	SendMsgClickListener(EventModule eventModule) {
		this.eventModule = eventModule;
	}

	@Override
	public void onClick(View v) {
		eventModule.sendContactMessage();
		AppUtils.hideSoftKeyboard(eventModule.context);
	}
}
