/*
 * Handles the first page of waterfall results. It takes the "options" JSON value, parses it into
 * products and sets it as the module's goodsList. With no products it shows the empty state and
 * its message. Otherwise it hides the empty views and appends the products to the adapter. Failure
 * does nothing.
 */
package com.dalrator.sdk.ui.module.business;

import java.util.List;

import com.dalrator.sdk.tools.merchants.Product;
import com.dalrator.sdk.ui.module.task.SettingsTask;

class WaterfallLoadListener implements SettingsTask.Listener {
	final WaterfallModule waterfall;

	WaterfallLoadListener(WaterfallModule module) {
		waterfall = module;
	}

	@Override
	public void onSuccess(String result) {
		List<Product> products = Product.parseList(waterfall.openLoginPage(result));
		// goodsList now holds this page's list, and the adapter copies the products into its own
		// list. LoadMoreCallback later appends to both.
		waterfall.goodsList = products;

		if (products.size() == 0) {
			waterfall.updateEmptyState();
			waterfall.setEmptyText("没有找到指定的商品");
		} else {
			waterfall.hideEmptyViews();
			waterfall.adapter.addItems(products);
			waterfall.adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onFailure() {
	}
}
