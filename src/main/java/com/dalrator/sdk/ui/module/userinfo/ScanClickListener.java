/*
 * Handler for the QR-code button set up in UserCenterModule.bindScanButton: after the ClickGuard
 * check passes, it starts QrCodeScannerActivity with an explicit Intent built from the owner's
 * context.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.qrcode.Zxing.QrCodeScannerActivity;

class ScanClickListener implements View.OnClickListener {
	final UserCenterModule owner;

	ScanClickListener(UserCenterModule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (!ClickGuard.isAllowed())
			return;
		Intent intent = new Intent();
		intent.setClass(owner.context, QrCodeScannerActivity.class);
		owner.context.startActivity(intent);
	}
}
