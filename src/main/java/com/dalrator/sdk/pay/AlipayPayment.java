package com.dalrator.sdk.pay;

import android.app.Activity;
import android.widget.Toast;

import com.dalrator.sdk.tools.DebugLog;

/**
 * Pays an order through Alipay. The Alipay SDK is not part of this build, so no payment can be
 * made: pay reports the order as not paid.
 */
class AlipayPayment {
	private final Activity activity;
	private final String orderNumber;

	AlipayPayment(Activity activity, String orderNumber, String description) {
		this.activity = activity;
		this.orderNumber = orderNumber;
	}

	AlipayPayment(Activity activity, String orderNumber, String description, boolean service) {
		this(activity, orderNumber, description);
	}

	void pay(double amount) {
		DebugLog.log("AlipayPayment", "order " + orderNumber + " amount " + amount + ": unpaid");
		Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
	}
}
