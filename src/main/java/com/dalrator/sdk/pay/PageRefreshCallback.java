package com.dalrator.sdk.pay;

import com.dalrator.sdk.tools.DelayedCallback;

/**
 * Redraws the product page once its item is loaded.
 */
class PageRefreshCallback implements DelayedCallback.ActionCallback {
	final ShopDetailSimpleModule owner;

	PageRefreshCallback(ShopDetailSimpleModule owner) {
		this.owner = owner;
	}

	@Override
	public void onTriggered() {
		owner.refreshView();
	}
}
