/*
 * Starts address editing through the module when the address block is tapped, and ignores taps
 * that ClickGuard rejects.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class EditAddressClickListener implements View.OnClickListener {

	final CheckOrderModule owner;

	EditAddressClickListener(CheckOrderModule module) {
		owner = module;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isClickAllowed()) {
			owner.editAddress();
		}
	}

}
