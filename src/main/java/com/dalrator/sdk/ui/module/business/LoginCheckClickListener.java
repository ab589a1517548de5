/*
 * On a click ClickGuard allows, does nothing when the owner has no shop item. If LoginAdapter
 * reports no sync connection, opens LoginUiActivity with fromMainScreen set; otherwise asks the
 * owner to show the item.
 */
package com.dalrator.sdk.ui.module.business;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

class LoginCheckClickListener implements View.OnClickListener {

	@Override
	public void onClick(View arg0) {
		if (!ClickGuard.canClick())
			return;
		if (owner.shopItem == null) {
			return;
		}
		if (!LoginAdapter.syncConnected()) {
			Intent intent = new Intent();
			LoginUiActivity.fromMainScreen = true;
			intent.setClass(owner.context, LoginUiActivity.class);
			owner.context.startActivity(intent);
			return;
		}
		owner.showItem(owner.shopItem);
	}
	final ShopDetailSimpleModule owner;

	LoginCheckClickListener(ShopDetailSimpleModule owner) {
		this.owner = owner;
	}
}
