package com.dalrator.sdk.pay;

import android.view.View;

/**
 * "税金规则" button: shows the tax rule.
 */
class TaxNoticeClickListener implements View.OnClickListener {
	final ShopDetailSimpleModule owner;

	TaxNoticeClickListener(ShopDetailSimpleModule owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (!owner.messageDialog.isShowing())
			owner.messageDialog.show("",
					"单笔订单商品总税金小于50元（不包含50元）免税；大于50则按照该笔商品应付税金金额进行缴纳.");
	}
}
