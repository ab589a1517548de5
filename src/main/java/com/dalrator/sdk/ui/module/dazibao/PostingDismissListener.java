/*
 * Cancel action for PostingActivity dialogs: closes the dialog when ClickGuard.canClick returns
 * true and otherwise does nothing.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class PostingDismissListener implements DialogInterface.OnClickListener {
	final PostingActivity activity;

	PostingDismissListener(PostingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (ClickGuard.canClick())
			dialog.dismiss();
	}
}
