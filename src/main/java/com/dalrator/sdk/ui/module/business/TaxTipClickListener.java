/*
 * On a click, shows the owner's popup with a fixed tax notice; it skips this when the popup is
 * missing or already showing.
 */
package com.dalrator.sdk.ui.module.business;

import android.view.View;

class TaxTipClickListener implements View.OnClickListener {
	public void onClick(View v) {
		if (owner.popupView != null && !owner.popupView.isShowing())
			owner.popupView.show("",
					"单笔订单商品总税金小于50元（不包含50元）免税；大于50则按照该笔商品应付税金金额进行缴纳.");
	}

	final ShopDetailSimpleModule owner;

	TaxTipClickListener(ShopDetailSimpleModule owner) {
		this.owner = owner;
	}
}
