/*
 * Favorite button handler for the event module: without a sync connection it opens the login
 * screen instead. Otherwise it toggles the favorite through FavoriteManager, passing the module as
 * the listener whose onDismiss later clears favoriteBusy.
 */
package com.dalrator.sdk.ui.module;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

class FavoriteClickListener implements View.OnClickListener {
	final EventModule eventModule;

	FavoriteClickListener(EventModule eventModule) {
		this.eventModule = eventModule;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isAllowed()) {
			if (!LoginAdapter.syncConnected()) {
				Intent intent = new Intent();
				LoginUiActivity.fromMainScreen = true;
				intent.setClass(eventModule.context, LoginUiActivity.class);
				eventModule.context.startActivity(intent);
				return;
			}

			// favoriteBusy blocks overlapping requests; cancelling flips the icon at once, while
			// adding waits for onDismiss to refresh it.
			if (!eventModule.favoriteBusy) {
				eventModule.favoriteBusy = true;
				if (eventModule.isFavorite) {
					FavoriteManager.cancelFavorite(FavoriteManager.findFavorite(eventModule.currentEntry.getEntryId()),
					        eventModule.context, eventModule, "event");
					eventModule.isFavorite = false;
					eventModule.qrCodeButton.setImageResource(ResourceIndex.lookupId("R.drawable.favorite_icon"));
				} else {
					FavoriteManager.addFavorite(eventModule.favoriteItem, eventModule.context, 100000012, eventModule, "event");
				}
			}
		}
	}
}
