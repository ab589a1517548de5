/*
 * Dialog button handler that dismisses the dialog when ClickGuard.allowClick() returns true, and
 * otherwise does nothing.
 */
package com.dalrator.sdk.ui.module;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class DismissListener implements DialogInterface.OnClickListener {
	 final BrowseHistoryModule module;
	
	DismissListener(BrowseHistoryModule module)
	{
		this.module = module;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (ClickGuard.allowClick()) {
			dialog.dismiss();
		}
	}

}
