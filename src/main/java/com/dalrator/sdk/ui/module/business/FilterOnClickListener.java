/*
 * Click handler that calls setInstallSelected(true) on the owning OrderConfirmModule each time its
 * view is clicked.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

class FilterOnClickListener implements View.OnClickListener {
	FilterOnClickListener(OrderConfirmModule orderConfirmModule) {
		this.owner = orderConfirmModule;
	}

	final OrderConfirmModule owner;

	@Override
	public void onClick(View v) {
		owner.setInstallSelected(true);
	}
}
