package com.dalrator.sdk.pay;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

/**
 * Cart button of the product page: opens the shopping cart (100000035).
 */
class ShareClickListener2 implements View.OnClickListener {
	final ShopDetailSimpleModule owner;

	ShareClickListener2(ShopDetailSimpleModule owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (ClickGuard.canClick())
			owner.loadData(null, null, "100000035", "", null);
	}
}
