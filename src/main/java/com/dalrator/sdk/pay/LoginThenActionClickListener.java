package com.dalrator.sdk.pay;

import android.content.Intent;
import android.view.View;

import com.dalrator.sdk.misc.LoginAdapter;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.ui.stage.LoginUiActivity;

/**
 * Rating row of the product page: asks for login first, then opens the product's comments.
 */
class LoginThenActionClickListener implements View.OnClickListener {
	final ShopDetailSimpleModule owner;

	LoginThenActionClickListener(ShopDetailSimpleModule owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (!ClickGuard.canClick())
			return;
		if (!LoginAdapter.syncConnected()) {
			LoginUiActivity.fromMainScreen = true;
			owner.context.startActivity(new Intent(owner.context, LoginUiActivity.class));
		} else if (owner.shopItem != null) {
			owner.sendItemEvent(owner.shopItem);
		}
	}
}
