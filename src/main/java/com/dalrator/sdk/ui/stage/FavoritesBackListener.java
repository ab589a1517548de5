/*
 * Closes the favorites screen when its back control is clicked, unless ClickGuard.isAllowed()
 * refuses the click, in which case nothing happens.
 */
package com.dalrator.sdk.ui.stage;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class FavoritesBackListener implements View.OnClickListener {
	final DalratorFavorites favorites;

	FavoritesBackListener(DalratorFavorites favorites) {
		this.favorites = favorites;
	}

	@Override
	public void onClick(View v) {
		if (!ClickGuard.isAllowed())
			return;
		favorites.finish();
	}
}
