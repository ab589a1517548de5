/*
 * Toggles the favorite state of the shown shop entry when its button is tapped and ClickGuard
 * allows the click. When LoginAdapter.syncConnected() is false it opens LoginUiActivity instead.
 * Otherwise the page's buying flag acts as a lock until ShopDetailsModule.onDismiss clears it, and
 * the favorite is cancelled or added by the entry's item id.
 */
package com.dalrator.sdk.pay;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

class BuyClickListener implements View.OnClickListener {
	final ShopDetailsModule shopPage;

	BuyClickListener(ShopDetailsModule page) {
		this.shopPage = page;
	}

	public void onClick(View v) {
		if (ClickGuard.canClick()) {
			if (!LoginAdapter.syncConnected()) {
				Intent intent = new Intent();
				LoginUiActivity.fromMainScreen = true;
				intent.setClass(shopPage.context, LoginUiActivity.class);
				shopPage.context.startActivity(intent);
			} else {
				if (shopPage.buying) {
					return;
				}
				shopPage.buying = true;
				// On cancel, hasFavorite is cleared here at once. On add it stays false until
				// onDismiss or onResumeRefresh reads FavoriteManager again.
				if (shopPage.hasFavorite) {
					FavoriteManager.cancelFavorite(FavoriteManager
							.findFavorite(shopPage.currentEntry.getItemId()),
							shopPage.context, shopPage, "goods");
					shopPage.hasFavorite = false;
				} else {
					shopPage.firstItem = FavoriteManager
							.findItem(shopPage.currentEntry.getItemId());
					FavoriteManager.addFavorite(shopPage.firstItem,
							shopPage.context, 100000012, shopPage, "goods");
				}
			}
		}
	}
}
