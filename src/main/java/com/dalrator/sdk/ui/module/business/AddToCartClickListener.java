package com.dalrator.sdk.ui.module.business;

import android.view.View;

/**
 * "加入购物车": puts the shown goods into the cart.
 */
class AddToCartClickListener implements View.OnClickListener {
	final ShopDetailSimpleModule module;

	AddToCartClickListener(ShopDetailSimpleModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		module.addToCart();
	}
}
