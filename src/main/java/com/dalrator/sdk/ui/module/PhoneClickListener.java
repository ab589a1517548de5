/*
 * Asks before dialing: the module's shared MessageDialog shows the phone number of
 * MapDetailsModule.details, and a PhoneConfirmListener becomes its close callback.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class PhoneClickListener implements View.OnClickListener {


	final MapDetailsModule owner;

	PhoneClickListener(MapDetailsModule mapDetailsModule) {
		this.owner=mapDetailsModule;
	}

	@Override
	public void onClick(View v) {
		if (!ClickGuard.isClickAllowed())
			return;
		owner.phoneDialog.showMessage("温馨提示", "您确定拨打" + MapDetailsModule.details.getPhone() + "吗?");
		owner.phoneDialog.setCloseCallback(new PhoneConfirmListener(this));
	}

}
