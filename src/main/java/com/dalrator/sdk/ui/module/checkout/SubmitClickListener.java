/*
 * Validates and submits the order when the confirm button is tapped. It stops at the first failed
 * step: an empty cart, a missing date or time, or a pickup less than six hours away.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.pay.ShoppingCart;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;
import com.dalrator.sdk.ui.view.LoadingDialog;

class SubmitClickListener implements View.OnClickListener {

	final CheckOrderModule owner;

	SubmitClickListener(CheckOrderModule module) {
		owner = module;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isClickAllowed()) {
			if (ShoppingCart.instance.getSelectedItems().size() == 0) {
				return;
			}
			boolean valid = owner.validateDate();
			if (!valid) {
				return;
			}
			valid = owner.checkDeliveryWindow();
			if (!valid) {
				return;
			}
			StringBuffer buffer = new StringBuffer();
			buffer.append(owner.dateText.getText().toString()).append(
					owner.timeText.getText().toString());
			// The date and time texts are joined without seconds, for example a date followed by
			// -09-05, and stored in ModuleState.value before the login check, so the value is set
			// even when login is required.
			ModuleState.value = buffer.toString();
			// Without a connected login, the login screen opens with fromMainScreen set and the
			// method returns. Payment does not start on this tap, and the comment stays in the
			// box.
			if (!LoginAdapter.syncConnected()) {
				Intent intent = new Intent();
				LoginUiActivity.fromMainScreen = true;
				intent.setClass(owner.context, LoginUiActivity.class);
				owner.context.startActivity(intent);
				return;
			}
			// Only on a logged-in tap is the trimmed comment stored and the box cleared; payment
			// then starts with a new loading dialog.
			ShoppingCart.orderComment = owner.commentEdit.getText().toString()
					.trim();
			owner.commentEdit.setText("");
			owner.loadingDialog2 = new LoadingDialog(owner.context, 0);
			ShoppingCart.instance.payForGoods(owner.context,
					owner.loadingDialog2);
		}
	}
}
