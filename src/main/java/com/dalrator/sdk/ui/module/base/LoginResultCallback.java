package com.dalrator.sdk.ui.module.base;

class LoginResultCallback implements SpotliveModule.Refreshable {

	private final LoginClickListener owner;

	LoginResultCallback(LoginClickListener listener) {
		this.owner = listener;
	}

	@Override
	public void onRelease() {
		if (owner.owner.initTitleBar != null) {
			owner.owner.initTitleBar.setText("");
		}

		if (owner.owner.codeEdit != null) {
			owner.owner.codeEdit.setText("");
		}
		if (owner.owner.getCodeButton != null)
			owner.owner.getCodeButton.startCountdown();
		owner.owner.hideLogin();
	}
}
