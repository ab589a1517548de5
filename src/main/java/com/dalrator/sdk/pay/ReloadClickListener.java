package com.dalrator.sdk.pay;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

/**
 * "Buy now" button of the product page.
 */
class ReloadClickListener implements View.OnClickListener {
	final ShopDetailSimpleModule owner;

	ReloadClickListener(ShopDetailSimpleModule owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (ClickGuard.canClick())
			owner.buyNow();
	}
}
