package com.dalrator.sdk.pay;

/**
 * Called by ShoppingCart before it reads the stored addresses. The pay screens lay themselves out
 * from AppSettings, which AppUtils.setupScreenLayout fills, so there is nothing to set up here.
 */
class ScreenLayout {

	static void setupScreenLayout(int mode) {
	}
}
