/*
 * Bridges the module's DelayedCallback to showItemDetails: loadItem triggers the loader, and this
 * callback renders the chosen item.
 */
package com.dalrator.sdk.ui.module.checkout;

import com.dalrator.sdk.tools.DelayedCallback;

class LoadCallback implements DelayedCallback.ActionCallback {
	final ShopDetailsSimpleModule module;

	LoadCallback(ShopDetailsSimpleModule module) {
		this.module = module;
	}

	@Override
	public void onTriggered() {
		module.showItemDetails();
	}
}
