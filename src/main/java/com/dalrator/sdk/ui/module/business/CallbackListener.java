/*
 * When the DelayedCallback fires, this asks the owning ShopDetailSimpleModule to load its shop
 * data.
 */
package com.dalrator.sdk.ui.module.business;

import com.dalrator.sdk.tools.DelayedCallback;

class CallbackListener implements DelayedCallback.ActionCallback {
	@Override
	public void onTriggered() {
		owner.loadShopData();
	}

	final ShopDetailSimpleModule owner;

	CallbackListener(ShopDetailSimpleModule owner) {
		this.owner = owner;
	}
}
