/*
 * Handler that turns each tick message whose what is 1 into a redraw of the coupon countdown,
 * running on the looper it was created with.
 */
package com.dalrator.sdk.ui.module;

import android.os.Handler;
import android.os.Message;

/**
 * 倒数器
 * 
 */
class CouponTickHandler extends Handler {

	final CouponContactModule module;

	CouponTickHandler(CouponContactModule module) {
		super();
		this.module = module;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			module.refreshView();
			break;
		}
		super.handleMessage(msg);
	}

}
