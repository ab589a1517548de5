/*
 * On click, a user who is not connected is sent to LoginUiActivity; otherwise the current item is
 * passed to SwitchAppModule.reportItemClick.
 */
package com.dalrator.sdk.ui.module;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

class RatingClickListener2 implements View.OnClickListener {
	final SwitchAppModule module;

	RatingClickListener2(SwitchAppModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View arg0) {
		if (ClickGuard.isAllowed()) {
			if (!LoginAdapter.syncConnected()) {
				Intent loginIntent = new Intent();
				LoginUiActivity.fromMainScreen = true;
				loginIntent.setClass(module.context, LoginUiActivity.class);
				module.context.startActivity(loginIntent);
			} else {
				module.reportItemClick(module.currentItem);
			}
		}
	}
}
