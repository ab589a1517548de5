/*
 * Closes the full-size preview dialog when its image is tapped; PhotoPreviewListener attaches it
 * to that image after showing the dialog.
 */
package com.dalrator.sdk.ui.module.uploadinfo;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener
	implements View.OnClickListener {
	
	final PhotoPreviewListener previewListener;
	private final AlertDialog dialog;
	
	DismissDialogListener(PhotoPreviewListener listener, AlertDialog alertDialog) {
		previewListener = listener;
		dialog = alertDialog;
	}
	
	@Override
	public void onClick(View view) {
		// No ClickGuard check runs here, unlike the other handlers.
		dialog.dismiss();
	}
}
