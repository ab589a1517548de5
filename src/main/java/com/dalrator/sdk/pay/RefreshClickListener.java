package com.dalrator.sdk.pay;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

/**
 * "Add to cart" button of the product page.
 */
class RefreshClickListener implements View.OnClickListener {
	final ShopDetailSimpleModule owner;

	RefreshClickListener(ShopDetailSimpleModule owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (ClickGuard.canClick())
			owner.addToCart();
	}
}
