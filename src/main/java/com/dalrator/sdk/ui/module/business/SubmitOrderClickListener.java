/*
 * On a guarded click, collects the distinct service ids and service tags of the owner's goods,
 * appends them as comma-separated text to SubsidyShopModule's static shopIds and shopNames, and
 * opens an item activity. SubsidyShopModule.loadShops later sends these two strings in its
 * merchant search request.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.pay.Goods;
import com.dalrator.sdk.tools.ClickGuard;

import java.util.ArrayList;
import java.util.List;

class SubmitOrderClickListener implements View.OnClickListener {

	SubmitOrderClickListener(OrderConfirmModule orderConfirmModule) {
		this.owner = orderConfirmModule;
	}

	final OrderConfirmModule owner;

	@Override
	public void onClick(View v) {
		if (ClickGuard.isAllowed()) {
			/**
			 * 进入安装门店页面
			 */
			List<Integer> shops = new ArrayList<Integer>();
			List<String> shopNames = new ArrayList<String>();
			int count = owner.goodsList.size();
			for (int i = 0; i < count; i++) {
				Goods custom = (Goods) owner.goodsList.get(i);
				int ay = custom.getServiceId();
				// contains compares the boxed Integer with equals, so each id is kept once, in
				// first-seen order; names are deduplicated the same way.
				if (!shops.contains(ay)) {
					shops.add(ay);
				}

				String shopName = custom.getServiceTag();
				if (!shopNames.contains(shopName)) {
					shopNames.add(shopName);
				}
			}
			int size = shops.size();
			for (int i = 0; i < size; i++) {
				int shopId = shops.get(i);
				SubsidyShopModule.shopIds += shopId;
				// Commas go only between entries, so ids 3 and 7 add "3,7".
				if (i < size - 1) {
					SubsidyShopModule.shopIds += ",";
				}
			}

			int shopNameSize = shopNames.size();
			for (int i = 0; i < shopNameSize; i++) {
				String name = shopNames.get(i);
				SubsidyShopModule.shopNames += name;
				if (i < shopNameSize - 1) {
					SubsidyShopModule.shopNames += ",";
				}
			}
			AppUtils.openItemActivity(null, null, 100000065, "", null,
					EngineCore.prefs, owner.context);
		}
	}

}
