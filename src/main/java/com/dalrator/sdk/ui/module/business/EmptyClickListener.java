/*
 * Click listener that holds its owning module but does nothing when a view is clicked.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

	@Override
	public void onClick(View arg0) {
	}
	final ShopDetailSimpleModule owner;

	EmptyClickListener(ShopDetailSimpleModule owner) {
		this.owner = owner;
	}
}
