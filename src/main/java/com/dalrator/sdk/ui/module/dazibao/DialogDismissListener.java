/*
 * Closes the full-size image dialog that ImageClickListener opens when the image inside it is
 * tapped.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final ImageClickListener parent;
	private final AlertDialog dialog;

	DialogDismissListener(ImageClickListener parent, AlertDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
