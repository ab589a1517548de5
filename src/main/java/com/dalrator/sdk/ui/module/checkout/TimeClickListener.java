/*
 * Opens the module's time picker when the time field is tapped, and ignores taps that
 * ClickGuard.isClickAllowed rejects.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class TimeClickListener implements View.OnClickListener {

	final CheckOrderModule owner;

	TimeClickListener(CheckOrderModule module) {
		owner = module;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isClickAllowed()) {
			owner.showTimePicker();
		}
	}

}
