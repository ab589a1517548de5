/*
 * Shows the tapped thumbnail full size: it creates an AlertDialog around a new ImageView with no
 * padding, loads the bitmap for its captured position through ImageCache, shows the dialog, then
 * lets a tap on the image close it.
 */
package com.dalrator.sdk.ui.module.uploadinfo;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.dalrator.sdk.tools.imagecache.ImageCache;

class PhotoPreviewListener
	implements View.OnClickListener {
	
	final UploadInfoModule.PhotoAdapter adapter;
	private final int position;
	
	PhotoPreviewListener(UploadInfoModule.PhotoAdapter photoAdapter, int pos) {
		adapter = photoAdapter;
		position = pos;
	}
	
	@Override
	public void onClick(View view) {
		AlertDialog dialog = new AlertDialog.Builder(adapter.module.context).create();
		ImageView imageView = new ImageView(adapter.module.context);
		imageView.setImageBitmap(ImageCache.loadBitmap((String)adapter.module.photoPaths.get(position)));
		dialog.setView(imageView, 0, 0, 0, 0);
		dialog.show();
		// The dialog object already exists, so the dismiss handler can be wired after show().
		imageView.setOnClickListener(new DismissDialogListener(this, dialog));
	}
}
