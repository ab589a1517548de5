/*
 * On a long press of a waterfall picture, shows its delete button and binds it to a
 * FavoriteDeleteClickListener for that same picture.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.ImageView;

import com.dalrator.sdk.ui.view.pubu.FlowView;

class FavoriteLongClickListener implements android.view.View.OnLongClickListener {
	final WaterfallFavoriteModule owner;
	private final ImageView deleteButton;
	private final FlowView image;

	FavoriteLongClickListener(WaterfallFavoriteModule waterfallFavoriteModule,
			ImageView deleteButton, FlowView image) {
		owner = waterfallFavoriteModule;
		this.deleteButton = deleteButton;
		this.image = image;
	}

	@Override
	public boolean onLongClick(View v) {
		deleteButton.setVisibility(View.VISIBLE);
		deleteButton
				.setOnClickListener(new FavoriteDeleteClickListener(this, image));
		// Returning true consumes the long press, so the tap listener does not also fire.
		return true;
	}
}
