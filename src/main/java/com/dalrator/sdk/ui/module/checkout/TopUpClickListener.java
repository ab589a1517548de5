/*
 * When clicked, and if ClickGuard allows it, reads the chosen amount text and finds the matching
 * GiftCard in optionMap, keyed by that exact trimmed text. It copies the card into a single Goods
 * with count 1, makes it the cart's only selection and starts payment with a new loading dialog.
 * If no amount is entered, it shows a toast instead.
 */
package com.dalrator.sdk.ui.module.checkout;

import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.pay.Goods;
import com.dalrator.sdk.pay.ShoppingCart;
import com.dalrator.sdk.tools.ClickGuard;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.view.LoadingDialog;

class TopUpClickListener implements View.OnClickListener
{

	final TopUpModule outer;

	TopUpClickListener(TopUpModule topupmodule)
    {
        this.outer = topupmodule;
    }

	@Override
	public void onClick(View view)
	{
		if(ClickGuard.canClick())
		{
			String s = outer.moneyView.getText().toString().trim();
			if(s != null && !s.equals(""))
			{
				// A new dialog is made on every accepted click and kept on the module before it is
				// passed to the cart.
				outer.payDialog = new LoadingDialog(outer.context, 0);
				GiftCard giftcard = (GiftCard)outer.optionMap.get(s);
				Goods goods = new Goods();
				goods.setId(giftcard.getId());
				goods.setName(giftcard.getName());
				goods.setPrice(giftcard.getPrice());
				goods.setDescription(giftcard.getDescription());
				goods.setCount(1);
				DebugLog.log("TopUpModule", giftcard.toString());
				// The cart gets its goods before payment starts, because payForGoods receives only
				// the context and dialog.
				ShoppingCart.instance.selectSingle(goods);
				ShoppingCart.instance.payForGoods(outer.context, outer.payDialog);
			} else
			{
				// Shown when the amount field is blank after trimming.
				Toast.makeText(outer.context, "\u8BF7\u9009\u62E9\u5145\u503C\u5361", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
