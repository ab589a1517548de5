/*
 * Click handler for the receiver block: when ClickGuard.isAllowed() returns true, it calls the
 * owning module's submitOrder.
 */
package com.dalrator.sdk.pay;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class EditInfoClickListener implements View.OnClickListener {
	final CheckOrderModule owner;

	EditInfoClickListener(CheckOrderModule module) {
		super();
		owner = module;
	}

	@Override
	public void onClick(View view) {
		if (ClickGuard.isAllowed()) {
			owner.submitOrder();
		}
	}
}
