/*
 * Handles the reply to a load-more request. It pulls the "options" value from the JSON reply and
 * parses it into products. It appends them both to the module's goodsList and to the adapter, then
 * hides the footer and clears loadingMore. On failure it only clears the flag.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

import java.util.List;

import com.dalrator.sdk.tools.merchants.Product;
import com.dalrator.sdk.ui.module.task.SettingsTask;

class LoadMoreCallback implements SettingsTask.Listener {

	final LoadMoreScrollListener owner;
	LoadMoreCallback(LoadMoreScrollListener scrollListener) {
		owner = scrollListener;
	}

	@Override
	public void onSuccess(String result) {
		List<Product> products = Product.parseList(owner.owner.openLoginPage(result));
		// Adding to goodsList as well as the adapter keeps the indexes of the two lists aligned.
		// LoadMoreScrollListener reads goodsList by adapter position.
		for (Product product : products) {
			owner.owner.goodsList.add(product);
		}
		owner.owner.adapter.addItems(products);
		owner.owner.adapter.notifyDataSetChanged();
		owner.owner.loadingFooter.setVisibility(View.GONE);
		owner.owner.loadingMore = false;
	}

	@Override
	public void onFailure() {
		// Clearing the flag lets the next scroll to the bottom send the request again. The footer
		// stays visible.
		owner.owner.loadingMore = false;
	}

}
