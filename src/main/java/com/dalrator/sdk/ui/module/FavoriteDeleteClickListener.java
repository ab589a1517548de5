/*
 * Deletes the favorite behind a picture when its delete button is tapped, passing the waterfall
 * module to FavoriteManager.cancelFavorite and recording the picture's index as the module's
 * selectedIndex.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.ormdb.entities.CoreData.Favorite;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.view.pubu.FlowView;

class FavoriteDeleteClickListener implements android.view.View.OnClickListener {
	final FavoriteLongClickListener parent;
	private final FlowView image;

	FavoriteDeleteClickListener(FavoriteLongClickListener favoriteLongClickListener,
			FlowView image) {
		parent = favoriteLongClickListener;
		this.image = image;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.canClick()) {
			// image.getIndex() is the favorite's position in owner.favorites, set when the view
			// was added.
			Favorite favorite = (Favorite) parent.owner.favorites
					.get(image.getIndex());
			FavoriteManager.cancelFavorite(favorite, parent.owner.context,
					parent.owner, "picture");
			parent.owner.selectedIndex = image.getIndex();
		}
	}
}
