/*
 * Handles a tap on a favorite picture in the waterfall. When the picture's delete button is
 * showing, the tap only hides it. Otherwise it sends the favorite's action and stores the
 * picture's position and the favorites flag, which ItemDetailModule.bindEntry reads to open in
 * favorites mode.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;
import android.widget.ImageView;

import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.ormdb.entities.CoreData.Favorite;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.view.pubu.FlowView;

class FavoriteClickListener2 implements android.view.View.OnClickListener {
	final WaterfallFavoriteModule owner;
	private final ImageView deleteButton;
	private final FlowView image;

	FavoriteClickListener2(WaterfallFavoriteModule waterfallFavoriteModule,
			ImageView deleteButton, FlowView image) {
		owner = waterfallFavoriteModule;
		this.deleteButton = deleteButton;
		this.image = image;
	}

	@Override
	public void onClick(View v) {
		// The else pairs with the visibility check, so both branches run only when
		// ClickGuard.canClick() allows; the favorite's type string must parse as an int.
		if (ClickGuard.canClick()) if (deleteButton.getVisibility() == View.VISIBLE)
			deleteButton.setVisibility(View.INVISIBLE);
		else {
			String type = ((Favorite) owner.favorites
					.get(image.getIndex())).getType();
			FavoriteManager.sendAction(owner.context, Integer
					.parseInt(type),
					((Favorite) owner.favorites.get(image
							.getIndex())).getItemId(),
					owner.currentEntry.getEventId(), "", Long.valueOf(0));
			ItemDetailModule.savedPosition = image.getIndex();
			FavoriteManager.favoritesLoaded = true;
		}
	}
}
