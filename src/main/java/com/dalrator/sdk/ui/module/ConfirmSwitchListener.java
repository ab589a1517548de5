/*
 * Positive-button handler for the dialog built by SwitchAppModule.showSwitchDialog: when
 * ClickGuard allows the click, it dismisses the dialog and then calls launchZappDownload.
 */
package com.dalrator.sdk.ui.module;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class ConfirmSwitchListener implements DialogInterface.OnClickListener {
	final SwitchAppModule module;

	ConfirmSwitchListener(SwitchAppModule module) {
		this.module = module;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (ClickGuard.isAllowed()) {
			dialog.dismiss();
			module.launchZappDownload();
		}
	}
}
