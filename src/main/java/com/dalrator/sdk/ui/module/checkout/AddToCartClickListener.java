/*
 * Forwards each tap on the add-to-cart button to module.addToCart; unlike the sibling listeners,
 * it skips the ClickGuard check.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.view.View;

class AddToCartClickListener implements View.OnClickListener {
	final ShopDetailsSimpleModule module;

	AddToCartClickListener(ShopDetailsSimpleModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		module.addToCart();
	}
}
