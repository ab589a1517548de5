/*
 * Negative-button handler for the history delete dialog: it only closes the dialog, ignoring
 * clicks ClickGuard rejects.
 */
package com.dalrator.sdk.ui.module;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class HistoryDeleteCancelListener implements DialogInterface.OnClickListener {

	final HistoryModule module;

	HistoryDeleteCancelListener(HistoryModule module) {
		this.module = module;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (!ClickGuard.isAllowed())
			return;
		dialog.dismiss();
	}

}
