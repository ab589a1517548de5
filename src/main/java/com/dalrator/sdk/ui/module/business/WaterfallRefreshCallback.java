/*
 * Calls the module's refresh when the delayed callback fires.
 */
package com.dalrator.sdk.ui.module.business;

import com.dalrator.sdk.tools.DelayedCallback;

class WaterfallRefreshCallback implements DelayedCallback.ActionCallback {
	final RefreshableModule owner;
	WaterfallRefreshCallback(RefreshableModule module) {
		owner = module;
	}
	@Override
	public void onTriggered() {
		owner.refresh();
	}
}
