/*
 * Negative-button handler for that same switch dialog: when ClickGuard allows the click, it only
 * dismisses the dialog, and the stored module is not used.
 */
package com.dalrator.sdk.ui.module;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final SwitchAppModule module;

	DismissDialogListener(SwitchAppModule module) {
		this.module = module;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (ClickGuard.isAllowed()) {
			dialog.dismiss();
		}
	}

}
