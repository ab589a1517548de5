/*
 * Calls showTimePicker on the owning OrderConfirmModule for each click that ClickGuard.isAllowed
 * accepts; rejected clicks are dropped.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class RefreshClickListener implements View.OnClickListener {

	RefreshClickListener(OrderConfirmModule orderConfirmModule) {
		this.owner = orderConfirmModule;
	}

	final OrderConfirmModule owner;

	@Override
	public void onClick(View v) {
		if (ClickGuard.isAllowed())
		{
			owner.showTimePicker();
		}
	}
}
