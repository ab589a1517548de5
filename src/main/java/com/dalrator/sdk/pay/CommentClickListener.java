/*
 * Passes the page's shopItem to addItemToCart on a tap that ClickGuard allows. When LoginAdapter
 * reports no sync connection, it starts LoginUiActivity instead, setting
 * LoginUiActivity.fromMainScreen before the start.
 */
package com.dalrator.sdk.pay;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

class CommentClickListener implements View.OnClickListener {
	final ShopDetailsModule shopPage;

	CommentClickListener(ShopDetailsModule page) {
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
				shopPage.addItemToCart(shopPage.shopItem);
			}
		}
	}
}
