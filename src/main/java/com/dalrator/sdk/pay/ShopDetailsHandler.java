/*
 * Copies the page's currentGoods into the price text, stock text and number button when message 1
 * arrives, which refreshCurrentGoods posts; it ignores other messages. With no goods, the texts
 * are blanked and the count and max count are set to 0.
 */
package com.dalrator.sdk.pay;

import android.os.Handler;
import android.os.Message;

import com.dalrator.sdk.tools.DebugLog;

class ShopDetailsHandler extends Handler {
	final ShopDetailsModule shopPage;

	ShopDetailsHandler(ShopDetailsModule page) {
		this.shopPage = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			if (shopPage.currentGoods == null) {

				shopPage.priceText.setText("");
				shopPage.stockText.setText("");
				shopPage.numberButton.setCount(0);
				shopPage.numberButton.setMaxCount(0);
				return;
			}
			Goods goods = shopPage.currentGoods;
			shopPage.priceText.setText(goods.getGoodsPrice());
			if (null == shopPage.stockText) {
				DebugLog.log("updateUi", "kucun_context为空");
				return;
			}
			int inventory = shopPage.currentGoods.getGoodsInventory();
			// Negative stock shows as 0 with count 0; for example, stock 5 gives count 1 and max
			// 5, and stock -2 gives "0", count 0 and max 0.
			if (inventory <= 0) {
				inventory = 0;
				shopPage.numberButton.setCount(0);
			} else {
				shopPage.numberButton.setCount(1);// 有库存时默认为1
			}
			shopPage.stockText.setText(inventory + "");
			shopPage.numberButton.setMaxCount(inventory);

			break;
		}
		default:
			break;
		}
	}
}
