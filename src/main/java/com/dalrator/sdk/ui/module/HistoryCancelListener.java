/*
 * Negative-button handler for the history delete dialog: it closes the dialog, unless ClickGuard
 * refuses the click, and deletes nothing from the history.
 */
package com.dalrator.sdk.ui.module;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class HistoryCancelListener implements DialogInterface.OnClickListener {

	final  HistoryModule2  owner;

	HistoryCancelListener(HistoryModule2 historyModule2){
		this.owner =historyModule2;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!ClickGuard.isClickAllowed())
			return;
		dialog.dismiss();
	}

}
