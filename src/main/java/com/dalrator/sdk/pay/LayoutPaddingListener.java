package com.dalrator.sdk.pay;

import android.view.ViewTreeObserver;

/**
 * Once the button bar of ShopDetailsModule is laid out, pads the bottom of the content by the
 * bar's height (buttons plus their bottom padding) so the content can scroll clear of it.
 */
class LayoutPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ShopDetailsModule shopPage;
	private final int padBottom;

	LayoutPaddingListener(ShopDetailsModule page, int padBottom) {
		this.shopPage = page;
		this.padBottom = padBottom;
	}

	public void onGlobalLayout() {
		int height = shopPage.soonButton.getHeight();
		if (height == 0)
			return;
		shopPage.soonButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		shopPage.hasSlideLayout.setPadding(0, 0, 0, height + padBottom);
	}
}
