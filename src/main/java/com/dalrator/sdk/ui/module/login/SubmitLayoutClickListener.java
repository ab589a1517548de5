/*
 * Routes taps on the submit layout to submitRegistration, the same path that the submit text
 * takes.
 */
package com.dalrator.sdk.ui.module.login;

import android.view.View;

class SubmitLayoutClickListener implements View.OnClickListener {

	final RegistrationModule owner;

	SubmitLayoutClickListener(RegistrationModule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.submitRegistration();
	}

}
