package com.dalrator.sdk.ui.module.base;

import com.dalrator.sdk.ui.view.GetCodeForSMSButton;

class SmsCodeButtonCallback implements GetCodeForSMSButton.SmsCodeCallback {

	private final SpotliveModule owner;

	SmsCodeButtonCallback(SpotliveModule module) {
		this.owner = module;
	}

	@Override
	public String getPhoneNumber() {
		owner.initTitleBar.setEnabled(false);
		return owner.initTitleBar.getText().toString().trim();
	}

	@Override
	public void onCountdownFinished() {
		owner.initTitleBar.setEnabled(true);
	}
}
