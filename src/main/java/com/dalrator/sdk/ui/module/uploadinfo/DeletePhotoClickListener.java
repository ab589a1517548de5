/*
 * Click handler for the delete badge on one grid thumbnail: it looks up the photo path at its
 * captured position and asks the module to show the delete confirmation for that path.
 */
package com.dalrator.sdk.ui.module.uploadinfo;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class DeletePhotoClickListener
	implements View.OnClickListener {
	
	final UploadInfoModule.PhotoAdapter adapter;
	private final int position;
	
	DeletePhotoClickListener(UploadInfoModule.PhotoAdapter photoAdapter, int pos) {
		adapter = photoAdapter;
		position = pos;
	}
	
	@Override
	public void onClick(View view) {
		if (ClickGuard.isAllowed()) {
			// The position comes from PhotoAdapter.getView, which attaches a fresh listener each
			// time it builds a cell.
			String path = (String)adapter.module.photoPaths.get(position);
			adapter.module.showDeleteDialog(path);
		}			
	}
}
