/*
 * Calls showPaymentRequest on the owning OrderConfirmModule for each click that
 * ClickGuard.isAllowed accepts; rejected clicks are ignored without feedback.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class PayClickListener implements View.OnClickListener {
	PayClickListener(OrderConfirmModule orderConfirmModule) {
		this.owner = orderConfirmModule;
	}

	final OrderConfirmModule owner;

	@Override
	public void onClick(View v) {
		if (ClickGuard.isAllowed())
		{
			owner.showPaymentRequest();
		}
	}
}
