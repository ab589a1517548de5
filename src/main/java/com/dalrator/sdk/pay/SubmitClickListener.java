package com.dalrator.sdk.pay;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

/**
 * "Buy now" button of ShopDetailsModule.
 */
class SubmitClickListener implements View.OnClickListener {
	final ShopDetailsModule shopPage;

	SubmitClickListener(ShopDetailsModule page) {
		this.shopPage = page;
	}

	public void onClick(View v) {
		if (ClickGuard.canClick())
			shopPage.buyNow();
	}
}
