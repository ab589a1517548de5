package com.dalrator.sdk.pay;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

/**
 * "Add to cart" button of ShopDetailsModule.
 */
class CloseClickListener implements View.OnClickListener {
	final ShopDetailsModule shopPage;

	CloseClickListener(ShopDetailsModule page) {
		this.shopPage = page;
	}

	public void onClick(View v) {
		if (ClickGuard.canClick())
			shopPage.addToCart();
	}
}
