/*
 * Checks the address, contact name and phone held by SuyunAddressInfoActivity, stopping at the
 * first failing check. It then packs them with the coordinates into a SuyunAddress, serializes it
 * to JSON and returns it to the caller under the key addressInfo.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class SubmitClickListener implements View.OnClickListener {
	final SuyunAddressInfoActivity activity;

	SubmitClickListener(SuyunAddressInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.canClick()) {
			if (activity.checkAddress() && activity.checkName() && activity.checkPhone()) {
				SuyunAddress address = new SuyunAddress();
				address.address = activity.address;
				address.name = activity.contactName;
				address.phone = activity.phone;
				address.lat = activity.lantitude;
				address.lon = activity.longitude;

				activity.putResultAndFinish("addressInfo", SuyunAddress.toJsonString(address));
			}
		}
	}
}
