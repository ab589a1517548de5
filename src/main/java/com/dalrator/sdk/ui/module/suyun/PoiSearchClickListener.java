/*
 * Opens PoiSearchActivity for a result with DazibaoModule.REQUEST_CODE_6, so the chosen place
 * returns to the address-info activity's onActivityResult under that request code.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.ui.module.dazibao.DazibaoModule;
import com.dalrator.sdk.ui.stage.PoiSearchActivity;

class PoiSearchClickListener implements View.OnClickListener {
	final SuyunAddressInfoActivity activity;

	PoiSearchClickListener(SuyunAddressInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, PoiSearchActivity.class);
		activity.startActivityForResult(intent, DazibaoModule.REQUEST_CODE_6);
	}
}
