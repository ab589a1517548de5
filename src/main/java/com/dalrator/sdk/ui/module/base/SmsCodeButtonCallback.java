/*
 * Gives the SMS code button the trimmed phone number and locks the phone field until the button
 * reports that its countdown has finished.
 */
package com.dalrator.sdk.ui.module.base;

import com.dalrator.sdk.ui.view.GetCodeForSMSButton;

class SmsCodeButtonCallback implements GetCodeForSMSButton.SmsCodeCallback {

	private final SpotliveModule owner;

	SmsCodeButtonCallback(SpotliveModule module) {
		this.owner = module;
	}

	@Override
	public String getPhoneNumber() {
		// Reading the number also disables the field, so each call to getPhoneNumber locks the
		// input.
		owner.phoneEdit.setEnabled(false);
		return owner.phoneEdit.getText().toString().trim();
	}

	@Override
	public void onCountdownFinished() {
		owner.phoneEdit.setEnabled(true);
	}
}
