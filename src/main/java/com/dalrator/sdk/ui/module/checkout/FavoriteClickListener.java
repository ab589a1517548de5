/*
 * Toggles the favorite state of the module's current entry, and first sends users who are not
 * connected to the login screen.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

class FavoriteClickListener implements View.OnClickListener {
	final ShopDetailsSimpleModule module;

	FavoriteClickListener(ShopDetailsSimpleModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		if (!ClickGuard.canClick())
			return;
		if (!LoginAdapter.syncConnected()) {
			Intent in = new Intent();
			LoginUiActivity.fromMainScreen = true;
			in.setClass(module.context, LoginUiActivity.class);
			module.context.startActivity(in);
			return;
		}
		// favoriteBusy blocks repeat taps while a request is out; the module is passed to
		// FavoriteManager as its DismissListener, and the module's onDismiss clears the flag and
		// re-reads the real state.
		if (module.favoriteBusy) {
			return;
		}
		module.favoriteBusy = true;
		if (module.favorited) {
			FavoriteManager.cancelFavorite(
					FavoriteManager.findFavorite(module.currentEntry.getItemId()),
					module.context, module, "goods");
			// Only the cancel branch sets favorited here; after an add, favorited becomes true
			// once onDismiss or onResumeRefresh finds the favorite.
			module.favorited = false;
		} else {
			module.firstItem = FavoriteManager.findItem(module.currentEntry
					.getItemId());
			FavoriteManager.addFavorite(module.firstItem, module.context,
					100000012, module, "goods");
		}

	}
}
