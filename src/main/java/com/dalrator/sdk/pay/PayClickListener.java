/*
 * Starts checkout when the pay button is clicked and ClickGuard allows it. With nothing selected
 * it shows a prompt, worded by whether EngineCore.uniKey is empty, and stops. Otherwise it hands
 * the selection to ShoppingCart and asks the module to load data.
 */
package com.dalrator.sdk.pay;

import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.ClickGuard;

class PayClickListener implements View.OnClickListener {
    final ShoppingCartModule cart;

    PayClickListener(ShoppingCartModule cart) {
        this.cart = cart;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isClickAllowed()) {
            if (cart.selectedItems.size() == 0) {
                if (EngineCore.uniKey.equals("")) {
                    Toast.makeText(cart.context, "请选择您要洗的物品", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(cart.context, "请选择您要买的商品", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            ShoppingCart.instance.selectAll(cart.selectedItems);
            cart.loadData(null, null, "100000036", "", null);
        }
    }
}
