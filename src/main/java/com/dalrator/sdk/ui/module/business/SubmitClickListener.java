/*
 * On a click ClickGuard allows, asks the owner to load data with the fixed argument "100000035"
 * and null or empty other arguments.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class SubmitClickListener implements View.OnClickListener {
	public void onClick(View v) {
		if (!ClickGuard.canClick())
			return;
		owner.loadData(null, null, "100000035", "", null);
	}

	final ShopDetailSimpleModule owner;

	SubmitClickListener(ShopDetailSimpleModule owner) {
		this.owner = owner;
	}
}
