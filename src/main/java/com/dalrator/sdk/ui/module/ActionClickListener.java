/*
 * Forwards a view click to QrCodeModule.pickImageFromGallery, but only when ClickGuard.isAllowed()
 * lets the click through.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class ActionClickListener implements View.OnClickListener {

	final QrCodeModule module;

	ActionClickListener(QrCodeModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isAllowed()) {
			module.pickImageFromGallery();
		}
	}

}
