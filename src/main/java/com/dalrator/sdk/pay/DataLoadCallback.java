/*
 * The action run by the page's DelayedCallback; when triggered, it fills the page through
 * showDetails.
 */
package com.dalrator.sdk.pay;

import com.dalrator.sdk.tools.DelayedCallback;

class DataLoadCallback implements DelayedCallback.ActionCallback {
	final ShopDetailsModule shopPage;

	DataLoadCallback(ShopDetailsModule page) {
		this.shopPage = page;
	}

	public void onTriggered() {
		shopPage.showDetails();
	}
}
