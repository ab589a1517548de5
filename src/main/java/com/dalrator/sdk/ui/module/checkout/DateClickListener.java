/*
 * Opens the module's date picker when the date field is tapped, and ignores taps that
 * ClickGuard.isClickAllowed rejects.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class DateClickListener implements View.OnClickListener {

	final CheckOrderModule owner;

	DateClickListener(CheckOrderModule module) {
		owner = module;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isClickAllowed()) {
			owner.showDatePicker();
		}
	}

}
