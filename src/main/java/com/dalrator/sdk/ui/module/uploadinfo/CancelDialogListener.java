/*
 * Negative-button handler for the delete-photo confirmation built in
 * UploadInfoModule.showDeleteDialog; when ClickGuard allows the click it closes the dialog and
 * leaves the photo list untouched.
 */
package com.dalrator.sdk.ui.module.uploadinfo;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class CancelDialogListener
	implements android.content.DialogInterface.OnClickListener {
	
	final UploadInfoModule owner;
	
	CancelDialogListener(UploadInfoModule module) {
		owner = module;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int witch) {
		if (ClickGuard.isAllowed()) {
			dialog.dismiss();
		}
	}
}
