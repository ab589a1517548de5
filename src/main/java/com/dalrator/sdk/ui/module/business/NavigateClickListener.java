/*
 * Calls showDatePicker on the owning OrderConfirmModule for each click that ClickGuard.isAllowed
 * accepts; rejected clicks do nothing.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class NavigateClickListener implements View.OnClickListener {
	NavigateClickListener(OrderConfirmModule orderConfirmModule) {
		this.owner = orderConfirmModule;
	}

	final OrderConfirmModule owner;
    public void onClick(View v) {
		if (ClickGuard.isAllowed()) {
			owner.showDatePicker();
		}
	}
}
