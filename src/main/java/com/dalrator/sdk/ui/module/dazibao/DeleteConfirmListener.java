/*
 * Confirms deleting a post: after ClickGuard allows the click, it closes the dialog, sends the
 * delete request for the id, removes the row at the stored position and refreshes the list.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.content.DialogInterface;

import com.dalrator.sdk.engine.DazibaoRequests;
import com.dalrator.sdk.tools.ClickGuard;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	DeleteConfirmListener(DazibaoModule ds, Long tid,
			int position) {
		this.module = ds;
		this.tid = tid;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (ClickGuard.canClick()) {
			dialog.dismiss();
			DazibaoRequests.deleteDazibao(
					this.tid, this.module);
			// Removal is by index, so the position must still match the row shown when the dialog
			// opened.
			this.module.items.remove(this.position);
			this.module.listAdapter.notifyDataSetChanged();
		}
	}

	final DazibaoModule module;
	private final Long tid;
	private final int position;
}
