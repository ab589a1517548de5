package com.dalrator.sdk.pay;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.engine.FavoriteManager;
import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

/**
 * Favourite icon of the product page: asks for login first, then adds or removes the favourite.
 * pendingRefresh blocks further taps until onDismiss reports the result.
 */
class BuyClickListener2 implements View.OnClickListener {
	final ShopDetailSimpleModule owner;

	BuyClickListener2(ShopDetailSimpleModule owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (!ClickGuard.canClick())
			return;
		if (!LoginAdapter.syncConnected()) {
			LoginUiActivity.fromMainScreen = true;
			owner.context.startActivity(new Intent(owner.context, LoginUiActivity.class));
			return;
		}
		if (owner.pendingRefresh)
			return;
		owner.pendingRefresh = true;
		Long itemId = owner.currentEntry.getItemId();
		if (owner.favorited) {
			FavoriteManager.cancelFavorite(FavoriteManager.findFavorite(itemId), owner.context,
					owner, "goods");
			owner.favorited = false;
		} else {
			FavoriteManager.addFavorite(FavoriteManager.findItem(itemId), owner.context, 100000012,
					owner, "goods");
		}
	}
}
