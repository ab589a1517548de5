/*
 * Switches the product list between two items and all selected items when the more row is tapped,
 * and changes the arrow icon to match.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.ResourceIndex;
import com.dalrator.sdk.tools.ClickGuard;

class MoreToggleListener implements View.OnClickListener {

	final CheckOrderModule owner;

	MoreToggleListener(CheckOrderModule module) {
		owner = module;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isClickAllowed()) {
			if (!owner.moreExpanded) {
				owner.moreImage.setImageResource(ResourceIndex
						.lookupId("R.drawable.more_up"));
				owner.moreExpanded = true;
			} else {
				owner.moreImage.setImageResource(ResourceIndex
						.lookupId("R.drawable.more_down"));
				owner.moreExpanded = false;
			}
			// Order matters here: selectedProducts is rebuilt first, then the list height is set,
			// and then the adapter redraws from the new rows.
			owner.loadProducts(owner.moreExpanded);
			AppUtils.setListViewHeight(owner.shopListView);
			owner.productAdapter.notifyDataSetChanged();
		}
	}
}
