/*
 * Cart button listener: after the ClickGuard check, it calls the module's onRightButtonClick with
 * a fixed code, the same call that buyNow makes with a different code.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class CartClickListener implements View.OnClickListener {
	final ShopDetailsSimpleModule module;

	CartClickListener(ShopDetailsSimpleModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		if (!ClickGuard.canClick())
			return;
		module.onRightButtonClick(null, null, "100000035", "", null);
	}
}
