/*
 * Action for the module's delayed loader: when it fires, loadCoupon fills the coupon views.
 */
package com.dalrator.sdk.ui.module;

import com.dalrator.sdk.tools.DelayedCallback;

//加载data数据
class CouponDataCallback implements DelayedCallback.ActionCallback {
	final CouponContactModule module;

	CouponDataCallback(CouponContactModule module) {
		this.module = module;
	}

	@Override
	public void onTriggered() {
		module.loadCoupon();
	}

}
