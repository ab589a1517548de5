/*
 * Delayed-callback action that binds the owner's header; LoadCallback triggers it after the
 * business arrives.
 */
package com.dalrator.sdk.ui.module.business2;

import com.dalrator.sdk.tools.DelayedCallback;

class RefreshCallback implements DelayedCallback.ActionCallback {

	final BusinessDetailsModule owner;

	RefreshCallback(BusinessDetailsModule owner) {
		this.owner = owner;
	}

	@Override
	public void onTriggered() {
		owner.bindHeader();
	}

}
