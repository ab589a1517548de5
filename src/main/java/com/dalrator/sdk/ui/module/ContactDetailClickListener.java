/*
 * Click handler that sends the user to the login screen when no sync connection is up. Otherwise
 * it asks the owning ContactModule to load data for its current item.
 */
package com.dalrator.sdk.ui.module;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

class ContactDetailClickListener implements View.OnClickListener {

	final ContactModule owner;

	ContactDetailClickListener(ContactModule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isClickAllowed()) {
			if (!LoginAdapter.syncConnected()) {
				Intent intent = new Intent();
				// This static flag on LoginUiActivity is set before the activity is launched.
				LoginUiActivity.fromMainScreen = true;
				intent.setClass(owner.context, LoginUiActivity.class);
				owner.context.startActivity(intent);
			} else {
				owner.loadData(owner.item.getItemId(), owner.item.getParentId(), "100000019", "", null);
			}
		}
	}
}
