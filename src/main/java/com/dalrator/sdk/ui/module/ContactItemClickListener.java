/*
 * Click handler that, once the click guard allows it, asks the owning ContactModule to load data
 * for its couponItem, passing that item's ids and spot layout.
 */
package com.dalrator.sdk.ui.module;

import android.view.View;

import com.dalrator.sdk.tools.ClickGuard;

class ContactItemClickListener implements View.OnClickListener {

	final ContactModule owner;

	ContactItemClickListener(ContactModule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isClickAllowed()) {
			owner.loadData(owner.couponItem.getItemId(), owner.couponItem.getParentId(), "31", "", owner.couponItem.getSpotLayout());
		}
	}
}
