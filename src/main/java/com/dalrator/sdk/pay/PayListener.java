package com.dalrator.sdk.pay;

/**
 * Told by ControlNumberButton when its number changed.
 */
public interface PayListener {

	void onPaySuccess();

	void onPayFailure();
}
