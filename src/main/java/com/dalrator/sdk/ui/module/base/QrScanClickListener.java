/*
 * When ClickGuard allows the click, it starts QrCodeScannerActivity from the owning module's
 * context using an explicit intent.
 */
package com.dalrator.sdk.ui.module.base;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.qrcode.Zxing.QrCodeScannerActivity;

class QrScanClickListener implements View.OnClickListener {

	private final SpotliveModule owner;

	QrScanClickListener(SpotliveModule module) {
		this.owner = module;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isAllowed()) {
			// No extras are attached, so the scanner starts with no data from this module.
			Intent qrCodeScanner_intent = new Intent();
			qrCodeScanner_intent.setClass(owner.context, QrCodeScannerActivity.class);
			owner.context.startActivity(qrCodeScanner_intent);
		}
	}
}
