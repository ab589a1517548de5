/*
 * Click handler that calls setInstallSelected(false) on the owning OrderConfirmModule each time
 * its view is clicked.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

class FilterOffClickListener implements View.OnClickListener {
	FilterOffClickListener(OrderConfirmModule orderConfirmModule) {
		this.owner = orderConfirmModule;
	}

	final OrderConfirmModule owner;

	@Override
	public void onClick(View v) {
		owner.setInstallSelected(false);
	}
}
