/*
 * Positive-button handler for the delete confirmation: once ClickGuard allows the click it closes
 * the dialog, drops the path from the module's list, deletes the file on disk, then refreshes the
 * count label and the grid.
 */
package com.dalrator.sdk.ui.module.uploadinfo;

import android.content.DialogInterface;

import com.dalrator.sdk.tools.ClickGuard;

class DeletePhotoListener
	implements android.content.DialogInterface.OnClickListener {
	
	final UploadInfoModule owner;	
	private final String photoPath;

	DeletePhotoListener(UploadInfoModule module, String path) {
		owner = module;
		photoPath = path;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int witch) {
		if (ClickGuard.isAllowed()) {
			dialog.dismiss();
			// Removes by value, so only the first matching entry goes if the same path was added
			// twice.
			owner.photoPaths.remove(photoPath);
			owner.deleteFile(photoPath);
			owner.updateCountText();
			// The list changes before the notify call, so the adapter's getCount already sees the
			// new size.
			owner.photoAdapter.notifyDataSetChanged();
		}
	}
}
