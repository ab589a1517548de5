/*
 * Submits the selected cart items as an order and reports the outcome to a callback. On the UI
 * thread, onPreExecute shows the optional dialog. doInBackground then turns the items into order
 * JSON, gives it to an OrderPayloadRequest that sets up an HttpPost to
 * AppSettings.zhifubaoOrderUrl, and posts it. onPostExecute dismisses the dialog, logs the body,
 * and calls onSuccess with the body and an amount when the result code is 0, otherwise onFailed. A
 * listener set by the time the response arrives gets the outcome; without one, the result is only
 * logged.
 */
package com.dalrator.sdk.ui.module.business;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.OrderPayloadRequest;
import com.dalrator.sdk.pay.Goods;
import com.dalrator.sdk.pay.ShoppingCart;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.view.LoadingDialog;

import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSubmitTask extends AsyncTask<String, Void, HttpResponseResult> {
    Context context;
    /**
     * Goods objects; the list must not be empty, because buildOrderJson reads the first item's
     * currency.
     */
    List cartItems;
    OrderSubmitCallback listener;
    private LoadingDialog progressDialog;

    public OrderSubmitTask(Context context, List cartItems, LoadingDialog progressDialog) {
        this.context = context;
        this.cartItems = cartItems;
        this.progressDialog = progressDialog;
    }

    public void setListener(OrderSubmitCallback listener) {
        this.listener = listener;
    }

    protected HttpResponseResult doInBackground(String... params) {
        HttpPost request = new HttpPost(AppSettings.zhifubaoOrderUrl);
        new OrderPayloadRequest(buildOrderJson(cartItems).toString()).applyHeaders(request, null);
        return AppUtils.postForm(request, context);
    }

    protected void onPostExecute(HttpResponseResult result) {
        super.onPostExecute(result);
        
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        
        DebugLog.log("新订单接口", result.getBody());
        if (result.getCode() == 0) {
            if (listener != null) {
                // The reported amount is totalWithFreight of these items plus ShoppingCart's
                // selectedShippingFee, computed when the response arrives.
                this.listener.onSuccess(result.getBody(), ShoppingCart.instance.totalWithFreight(this.cartItems).doubleValue() + ShoppingCart.instance.selectedShippingFee().doubleValue());
            }
        } else if (listener != null) {
            this.listener.onFailed();
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
        
        // Shows the dialog only if the caller has not already shown it.
        if (progressDialog != null && !progressDialog.isShowing()) {
          progressDialog.show();
        }
    }

    /**
     * Payment mode, comment and both address blocks are fixed, with empty fields; only the cart
     * section comes from the items. On a JSONException the partly filled object is returned, and
     * because the address and cart blocks are attached last it may then hold only the earlier
     * keys.
     */
    private JSONObject buildOrderJson(List cartItems) {
        JSONObject orderJson = new JSONObject();
        try {
            orderJson.put("paymentMode", 1);
            orderJson.put("comment", "Some comment here");
            JSONObject invoiceAddress = new JSONObject();
            invoiceAddress.put("firstname", "");
            invoiceAddress.put("lastname", "");
            invoiceAddress.put("organization", "");
            invoiceAddress.put("street", "");
            invoiceAddress.put("street2", "");
            invoiceAddress.put("city", "");
            invoiceAddress.put("region", "");
            invoiceAddress.put("zipcode", "");
            invoiceAddress.put("country", "");
            invoiceAddress.put("phone", "");
            JSONObject shippingAddress = new JSONObject();
            shippingAddress.put("firstname", "");
            shippingAddress.put("lastname", "");
            shippingAddress.put("organization", "");
            shippingAddress.put("street", "");
            shippingAddress.put("street2", "");
            shippingAddress.put("city", "");
            shippingAddress.put("region", "");
            shippingAddress.put("zipcode", "");
            shippingAddress.put("country", "");
            shippingAddress.put("phone", "");
            JSONObject cart = new JSONObject();
            JSONArray items = new JSONArray();
            int size = cartItems.size();
            for (int i = 0; i < size; i++) {
                Goods goods2 = (Goods) cartItems.get(i);
                JSONObject item = new JSONObject();
                item.put("quantity", goods2.getGoodsNum());
                item.put("type", goods2.type);
                item.put("pid", goods2.getPid());
                // A valueSetId of -1 is left out of the item.
                if (goods2.getValueSetId() != -1) {
                    item.put("valueSetId", goods2.getValueSetId());
                }
                item.put("price", goods2.getGoodsPrice());
                item.put("currency", goods2.getCurrency());
                item.put("groupPricingId", goods2.getGroupPricingId());
                item.put("subTotal", goods2.getSubTotal());
                item.put("shippingFee", goods2.getGoodsPostage());
                items.put(item);
            }
            cart.put("items", items);
            cart.put("subTotal", ShoppingCart.instance.subtotalOf(cartItems));
            // The first item's currency stands for the whole cart; an empty list makes get(0)
            // throw IndexOutOfBoundsException, which the JSONException catch does not absorb.
            cart.put("currency", ((Goods) cartItems.get(0)).getCurrency());
            cart.put("shippingFee", ShoppingCart.instance.shippingFeeForList(cartItems));
            // The total is totalWithFreight plus shippingFeeForList; for example, 50.0 and 8.0
            // give 58.0.
            cart.put("total", ShoppingCart.instance.totalWithFreight(cartItems).doubleValue() + ShoppingCart.instance.shippingFeeForList(cartItems).doubleValue());
            orderJson.put("invoiceAddress", invoiceAddress);
            orderJson.put("shippingAddress", shippingAddress);
            orderJson.put("cart", cart);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return orderJson;
    }

    /**
     * Called from onPostExecute on the UI thread; onSuccess receives the response body and the
     * computed amount.
     */
    public interface OrderSubmitCallback {
        void onFailed();

        void onSuccess(String str, double d);
    }
}
