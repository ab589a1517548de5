/*
 * Closes the owning address-info activity when the bound view is clicked, without setting a result
 * here.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final SuyunAddressInfoActivity activity;

	BackClickListener(SuyunAddressInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
