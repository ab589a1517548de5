/*
 * Handles a tap on a waterfall card. When ClickGuard allows it, the tapped product is stored in
 * the static ShopDetailSimpleModule.shopData and the owner's loadData is called with "201". Any
 * exception thrown along the way is caught and ignored.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.merchants.Product;

class GoodsItemClickListener implements GoodsAdapter.ItemClickListener {
	final WaterfallModule owner;
	GoodsItemClickListener(WaterfallModule waterfall) {
		owner = waterfall;
	}
	@Override
	public void onItemClick(final View v, final int position) {
		if (ClickGuard.isClickAllowed()) {
			try {
				// The position indexes owner.displayedGoods, which is the same list the adapter
				// shows.
				ShopDetailSimpleModule.shopData = (Product) owner.displayedGoods.get(position);
				owner.loadData(null, null, "201", "", null);
			} catch (Exception e) {
			}
		}

	}
}
