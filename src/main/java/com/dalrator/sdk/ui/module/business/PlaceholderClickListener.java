/*
 * Click listener that keeps a reference to its owning module and ignores every click.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

class PlaceholderClickListener implements View.OnClickListener {

	@Override
	public void onClick(View arg0) {
	}
	final ShopDetailSimpleModule owner;

	PlaceholderClickListener(ShopDetailSimpleModule owner) {
		this.owner = owner;
	}
}
