/*
 * Redraws the price, tax, rating and stock views of a ShopDetailSimpleModule on message code 1,
 * reading the module's currentItem and view fields directly. With no current item it hides the
 * price, stock, tax and info views and pins the count button to zero. Otherwise it stores the
 * chosen count on the item, fills in prices and tax, and caps the count button at the item's
 * stock.
 */
package com.dalrator.sdk.ui.module.business;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.pay.ShoppingCart;
import com.dalrator.sdk.tools.DebugLog;

class StockUpdateHandler extends Handler {

	final ShopDetailSimpleModule owner;

	StockUpdateHandler(ShopDetailSimpleModule owner) {
		this.owner = owner;
	}

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (owner.currentItem == null) {
                    owner.priceCurrentView.setVisibility(View.GONE);
                    owner.stockView.setVisibility(View.GONE);
                    owner.taxLayout.setVisibility(View.GONE);
                    owner.countButton.setMinCount(0);
                    owner.countButton.setMaxCount(0);
                    owner.infoView.setVisibility(View.GONE);
                    owner.priceSuffixView.setVisibility(View.INVISIBLE);
                    return;
                }

                int count = owner.countButton.getCount();
                // A count button at 0 still records a buy count of 1 on the item.
                if (count == 0) {
                    owner.currentItem.setBuyCount(1);
                } else {
                    owner.currentItem.setBuyCount(count);
                }

                owner.priceCurrentView.setVisibility(View.VISIBLE);
                owner.stockView.setVisibility(View.VISIBLE);
                // The tax row is shown only when EngineCore.uniKey is empty.
                if (EngineCore.uniKey.equals("")) {
                    owner.taxLayout.setVisibility(View.VISIBLE);
                } else {
                    owner.taxLayout.setVisibility(View.GONE);
                }

                String originalStr = owner.currentItem.getOriginalPrice();
                // The original price and the difference are shown only when an original price
                // exists and differs from the owner's statusText. For example, 120.00 original and
                // 99.5 current give 20.5, passed through roundToTwoDecimals.
                if (!originalStr.equals("") && !originalStr.equals(owner.statusText)) {
                    owner.yuanjiaLayout.setVisibility(View.VISIBLE);
                    owner.priceSuffixView.setVisibility(View.VISIBLE);

                    double original = AppUtils.parseDecimal(owner.currentItem.getOriginalPrice());
                    double current = AppUtils.parseDecimal(owner.currentItem.getPrice());
                    double diff = original - current;
                    owner.priceSuffixView.setText("" + AppUtils.roundToTwoDecimals(Double.valueOf(diff)));
                    owner.priceOriginalView.setText(owner.currentItem
                            .getOriginalPrice() + "");
                } else {
                    owner.yuanjiaLayout.setVisibility(View.GONE);
                    owner.priceSuffixView.setVisibility(View.GONE);
                }
                String price = owner.currentItem.getPrice();
                owner.priceCurrentView.setText(price + "");

                // Tax comes from the shared ShoppingCart for this item and is shown as the plain
                // double's text.
                double tax = ShoppingCart.instance
                        .taxOfItem(owner.currentItem);
                owner.taxView.setText("" + tax);
                owner.rateView.setText("(" + owner.currentItem.getTaxRate()
                        + "%)");

				/* 评价 */
                String rating = "0";
                // The rating is fixed at 0 here and its text is cleared.
                owner.ratingBar.setRating(Float.parseFloat(rating));
                owner.ratView.setText("");

                if (owner.stockView == null) {
                    DebugLog.log("updateUi", "kucun_context为空");
                    return;
                } else {
                    int stockCount = owner.currentItem.getStock();
                    int shownCount = 0;
                    // Stock of 0 or less sets min and max to 0, so nothing can be chosen; positive
                    // stock allows 1 up to the stock. For example, stock 5 gives a range of 1 to 5
                    // and shows 5, while stock -2 shows 0.
                    if (stockCount <= 0) {
                        owner.countButton.setMinCount(0);
                    } else {
                        owner.countButton.setMinCount(1);
                        shownCount = stockCount;
                    }
                    /** 设置库存 */
                    owner.stockView.setText(shownCount + "");
                    owner.countButton.setMaxCount(shownCount);
                }
                break;

            default:
                break;
        }
    }
}
