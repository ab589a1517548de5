/*
 * When refreshed, it clears the module's phone and code fields, restarts the SMS code button
 * countdown and hides the login view, reaching the module through the LoginClickListener that
 * created it.
 */
package com.dalrator.sdk.ui.module.base;

class LoginResultCallback implements SpotliveModule.Refreshable {

	private final LoginClickListener owner;

	LoginResultCallback(LoginClickListener listener) {
		this.owner = listener;
	}

	@Override
	public void refresh() {
		// Each view is checked for null on its own, but hideLogin runs in every case.
		if (owner.owner.phoneEdit != null) {
			owner.owner.phoneEdit.setText("");
		}

		if (owner.owner.codeEdit != null) {
			owner.owner.codeEdit.setText("");
		}
		if (owner.owner.getCodeButton != null)
			owner.owner.getCodeButton.startCountdown();
		owner.owner.hideLogin();
	}
}
