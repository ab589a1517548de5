/*
 * Handles a tap on a shop row: a shop with non-empty address and phone becomes
 * SubsidyShopModule.selectedShop and the top activity is finished; otherwise a short toast is
 * shown and nothing is selected.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;
import android.widget.Toast;

import com.dalrator.myapp.ActivityStack;

class ShopClickListener implements View.OnClickListener {
	private final ShopInfo shop;

	ShopClickListener(SubsidyShopModule.ShopAdapter shopAdapter, ShopInfo shop) {
		this.adapter = shopAdapter;
		this.shop = shop;
	}

	final SubsidyShopModule.ShopAdapter adapter;

	public void onClick(View v) {
		if (shop.address != null && !"".equals(shop.address)
				&& shop.phone != null && !"".equals(shop.phone)) {// 商家信息是否完整
			SubsidyShopModule.selectedShop = shop;
			ActivityStack.finishTop();
		} else
			Toast.makeText(adapter.outer.context, "当前门店信息不完整,建议不选择",
					Toast.LENGTH_SHORT).show();
	}
}
