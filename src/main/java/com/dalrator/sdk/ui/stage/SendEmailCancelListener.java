/*
 * Finishes the send-email-or-SMS screen through its cancel method when the cancel area is clicked,
 * unless ClickGuard.isAllowed() refuses the click.
 */
package com.dalrator.sdk.ui.stage;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class SendEmailCancelListener implements View.OnClickListener {
	final SendEmailOrSMSActivity activity;

	SendEmailCancelListener(SendEmailOrSMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!ClickGuard.isAllowed())
			return;
		activity.cancel();
	}
}
