/*
 * Applies a freshly built cart item to the module's price and quantity views when sendUpdate posts
 * message 1; other message codes are ignored.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalrator.sdk.engine.AppUtils;

class UpdateHandler extends Handler {
	final ShopDetailsSimpleModule module;

	UpdateHandler(ShopDetailsSimpleModule module) {
		this.module = module;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// With no cart item, the current price and savings are hidden and the quantity picker
			// is pinned to 0, while buyNow and addToCart return early on the null item.
			if (module.shoppingCartItem == null) {
				module.priceCurrentView.setVisibility(View.GONE);
				module.numberButton.setCount(0);
				module.numberButton.setMaxCount(0);
				module.infoView.setVisibility(View.GONE);
				module.priceSaveView
						.setVisibility(View.INVISIBLE);
			} else {
				module.priceCurrentView.setVisibility(View.VISIBLE);
				String originalPrice = module.shoppingCartItem
						.getOriginalPrice();
				// The original-price and savings rows appear only when an original price is set
				// and differs from lastPrice. Savings are the original minus the current price,
				// each parsed by AppUtils.parseDecimal: 12.50 and 9.99 differ by 2.51 before
				// roundToTwoDecimals.
				if (originalPrice.equals("")
						|| originalPrice.equals(module.lastPrice)) {
					module.yuanjiaLayout.setVisibility(View.GONE);
					module.priceSaveView
							.setVisibility(View.GONE);
				} else {
					module.yuanjiaLayout.setVisibility(View.VISIBLE);
					module.priceSaveView
							.setVisibility(View.VISIBLE);
					module.priceSaveView
							.setText(""
									+ AppUtils
											.roundToTwoDecimals(AppUtils
													.parseDecimal(module.shoppingCartItem
															.getOriginalPrice())
													- AppUtils
															.parseDecimal(module.shoppingCartItem
																	.getGoodsPrice())));
					module.priceOriginalView
							.setText(""
									+ module.shoppingCartItem
											.getOriginalPrice());
				}
				module.priceCurrentView
						.setText(""
								+ module.shoppingCartItem.getGoodsPrice());
				// An inventory of 0 or less is replaced by 999999 on the item, and the count keeps
				// its previous value; otherwise the count starts at 1. The picker's maximum is
				// 999999 in both cases.
				if (module.shoppingCartItem.getGoodsInventory() <= 0) {
					module.shoppingCartItem
							.setGoodsInventory(999999);
				} else {
					module.numberButton.setCount(1);
				}
				module.numberButton.setMaxCount(999999);
			}
			break;
		default:
			break;
		}
	}
}
