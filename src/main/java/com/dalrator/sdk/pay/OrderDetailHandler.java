package com.dalrator.sdk.pay;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows price, original price, tax and stock of the goods matching the chosen attributes
 * (message 1, posted by notifyUpdate). The quantity can range from 1 to the stock, or is fixed at
 * 0 when nothing matches or nothing is in stock.
 */
class OrderDetailHandler extends Handler {
	final ShopDetailSimpleModule owner;

	OrderDetailHandler(ShopDetailSimpleModule owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1)
			return;
		Goods goods = owner.cartItem;
		if (goods == null) {
			owner.numberButton.setMinCount(0);
			owner.numberButton.setMaxCount(0);
			owner.stockText.setText("0");
			return;
		}
		owner.priceText.setText(goods.getGoodsPrice());
		String original = goods.getOriginalPrice();
		if (original == null || "".equals(original) || original.equals(owner.defaultPrice)) {
			owner.priceOriginalLayout.setVisibility(View.GONE);
		} else {
			owner.priceOriginalLayout.setVisibility(View.VISIBLE);
			owner.priceOriginalText.setText(original);
		}
		owner.taxText.setText("" + ShoppingCart.instance.taxOfItem(goods));
		owner.rateText.setText("(" + goods.getRate() + "%)");
		int stock = Math.max(goods.getGoodsInventory(), 0);
		owner.numberButton.setMinCount(stock > 0 ? 1 : 0);
		owner.numberButton.setMaxCount(stock);
		owner.stockText.setText(stock + "");
	}
}
