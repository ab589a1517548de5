/*
 * Routes taps on the submit label to submitRegistration, so the label and its surrounding layout
 * behave the same way.
 */
package com.dalrator.sdk.ui.module.login;

import android.view.View;

class SubmitTextClickListener implements View.OnClickListener {

	final RegistrationModule owner;

	SubmitTextClickListener(RegistrationModule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.submitRegistration();
	}

}
