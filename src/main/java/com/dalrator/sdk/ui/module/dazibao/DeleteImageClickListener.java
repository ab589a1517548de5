/*
 * Handles the delete tap on a picked image in PostingActivity's grid, asking the activity to
 * confirm deleting the path at this position of imagePaths once ClickGuard allows the click.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class DeleteImageClickListener implements View.OnClickListener {
	final PostingActivity.ImageAdapter holder;
	private final int position;

	DeleteImageClickListener(PostingActivity.ImageAdapter adapter, int position) {
		this.holder = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.canClick())
			this.holder.outer.confirmDeleteImage((String) this.holder.outer.imagePaths
					.get(this.position));
	}
}
