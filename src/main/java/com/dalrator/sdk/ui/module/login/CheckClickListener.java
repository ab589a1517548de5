/*
 * Sends taps on the verify button to the module's check of whether the phone number is free.
 */
package com.dalrator.sdk.ui.module.login;

import android.view.View;

class CheckClickListener implements View.OnClickListener {

	final RegistrationModule owner;

	CheckClickListener(RegistrationModule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.requestPhoneCode();
	}

}
