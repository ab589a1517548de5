package com.dalrator.sdk.pay;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

/**
 * "图文详情" row of the product page: opens the product's description page (type 2).
 */
class CollectClickListener implements View.OnClickListener {
	final ShopDetailSimpleModule owner;

	CollectClickListener(ShopDetailSimpleModule owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (ClickGuard.canClick())
			owner.loadData(owner.item.getItemId(), owner.item.getParentId(), "2", "", null);
	}
}
