/*
 * Toggles the favourite state of the owning ContactModule's entry once the click guard passes, and
 * redirects to login when not connected. Once favoritePending is set it blocks further toggles,
 * and this class never clears it. When the entry is already favourited, the handler cancels the
 * stored favourite and swaps the icon at once. Otherwise it asks FavoriteManager to add the item
 * and passes the module along.
 */
package com.dalrator.sdk.ui.module;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

class ContactFavoriteClickListener implements View.OnClickListener {

	final ContactModule owner;

	ContactFavoriteClickListener(ContactModule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isClickAllowed()) {
			if (!LoginAdapter.syncConnected()) {
				Intent intent = new Intent();
				LoginUiActivity.fromMainScreen = true;
				intent.setClass(owner.context, LoginUiActivity.class);
				owner.context.startActivity(intent);
			} else {
				if (!owner.favoritePending) {
					owner.favoritePending = true;
					if (owner.favorited) {
						FavoriteManager.cancelFavorite(FavoriteManager.findFavorite(owner.currentEntry.getFavoriteKey()), owner.context, owner,
								"contact");
						owner.favorited = false;
						owner.favoriteImage.setImageResource(ResourceIndex.lookupId("R.drawable.favorite_icon"));
					} else {
						FavoriteManager.addFavorite(owner.item, owner.context, 100000012, owner, "contact");
					}
				}
			}
		}
	}
}
