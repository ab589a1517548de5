/*
 * Calls the owner's addToCart on every click; unlike ActionClickListener it skips the ClickGuard
 * check.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

class OuterCallClickListener implements View.OnClickListener {
	public void onClick(View v) {
		owner.addToCart();
	}

	final ShopDetailSimpleModule owner;

	OuterCallClickListener(ShopDetailSimpleModule owner) {
		this.owner = owner;
	}
}
