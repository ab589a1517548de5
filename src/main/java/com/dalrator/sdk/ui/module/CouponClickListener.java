/*
 * Handles taps on the title-bar button by asking the owning coupon module to reload its data, but
 * only when the click guard allows a click.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class CouponClickListener implements View.OnClickListener {
	final CouponContactModule module;

	CouponClickListener(CouponContactModule couponContactModule) {
		module = couponContactModule;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.canClick()) {
			module.loadData(null, null, "", "", null);
		}
	}
}
