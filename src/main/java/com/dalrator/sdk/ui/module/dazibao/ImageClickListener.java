/*
 * Previews a picked image: on tap it decodes the path at this position of imagePaths with
 * ImageCache.loadBitmap, shows it alone in an AlertDialog, and lets a tap on the image close that
 * dialog.
 */
package com.dalrator.sdk.ui.module.dazibao;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.dalrator.sdk.tools.imagecache.ImageCache;

class ImageClickListener implements View.OnClickListener {
	ImageClickListener(PostingActivity.ImageAdapter adapter, int position) {
		this.holder = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		AlertDialog dialog = new AlertDialog.Builder(this.holder.context).create();
		ImageView imageView = new ImageView(this.holder.context);
		imageView
				.setImageBitmap(ImageCache
						.loadBitmap((String) this.holder.outer.imagePaths
								.get(this.position)));
		// Zero spacing on all four sides lets the image fill the dialog's content area.
		dialog.setView(imageView, 0, 0, 0, 0);
		dialog.show();
		imageView.setOnClickListener(new DialogDismissListener(this, dialog));
	}

	final PostingActivity.ImageAdapter holder;
	private final int position;
}
