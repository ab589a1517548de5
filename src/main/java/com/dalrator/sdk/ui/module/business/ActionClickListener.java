/*
 * Forwards a tap to the owning module's buyNow, but drops the tap whenever ClickGuard.canClick
 * returns false.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class ActionClickListener implements View.OnClickListener {

	public void onClick(View v) {
		if (!ClickGuard.canClick())
			return;
		owner.buyNow();
	}

	final ShopDetailSimpleModule owner;

	ActionClickListener(ShopDetailSimpleModule owner) {
		this.owner = owner;
	}
}
