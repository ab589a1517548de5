/*
 * Passes a ClickGuard-approved tap on the cart button to ShopDetailsModule.loadData, with a fixed
 * code and no item ids.
 */
package com.dalrator.sdk.pay;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class CartClickListener implements View.OnClickListener {
	final ShopDetailsModule shopPage;

	CartClickListener(ShopDetailsModule page) {
		this.shopPage = page;
	}

	public void onClick(View v) {
		if (ClickGuard.canClick())
			shopPage.loadData(null, null, "100000035", "", null);
	}
}
