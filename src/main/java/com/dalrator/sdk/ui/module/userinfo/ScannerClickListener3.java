/*
 * Starts QrCodeScannerActivity from the module's context when the title-bar scanner button is
 * tapped and ClickGuard.canClick() allows it.
 */
package com.dalrator.sdk.ui.module.userinfo;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.qrcode.Zxing.QrCodeScannerActivity;

class ScannerClickListener3 implements android.view.View.OnClickListener {
	final UserInfoModule4 owner;

	ScannerClickListener3(UserInfoModule4 module) {
		owner = module;
	}

	@Override
	public void onClick(View view) {
		if (!ClickGuard.canClick())
			return;
		else {
			// The intent names the activity class directly, so no intent filter takes part.
			Intent intent = new Intent();
			intent.setClass(owner.context, QrCodeScannerActivity.class);
			owner.context.startActivity(intent);
		}
	}
}
