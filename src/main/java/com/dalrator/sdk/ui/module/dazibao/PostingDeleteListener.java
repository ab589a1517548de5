/*
 * Confirms removing a picked image in PostingActivity: after ClickGuard allows it, it closes the
 * dialog, drops the path from imagePaths, deletes the file, then refreshes the grid and its
 * visibility.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class PostingDeleteListener implements DialogInterface.OnClickListener {
	final PostingActivity activity;

	PostingDeleteListener(PostingActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (ClickGuard.canClick()) {
			dialog.dismiss();

			this.activity.imagePaths.remove(this.path);
			this.activity.deleteImageFile(this.path);

			// The list is updated first so the grid redraws without the removed image.
			this.activity.gridAdapter.notifyDataSetChanged();
			this.activity.refreshGridVisibility();
		}
	}

	private final String path;
}
