/*
 * Parses the default stock entry of an inventory into int counters and a unit string, returning
 * null on malformed text or on any wrong-typed field.
 */
package com.dalrator.sdk.tools.merchants;

import org.json.JSONException;
import org.json.JSONObject;

/**********************************************
 * 商品库存
 ***********************************************/
public class StockInfo {
    /**
     * manageStock and outOfStock are ints as sent by the source, not booleans; absent keys stay 0.
     */
    public int stockId, manageStock, quantity, minimumQty, maximumQty;
    public String quantityUnit;
    public int outOfStock;

    public static StockInfo fromJson(String jsonString) {
	StockInfo info = new StockInfo();
	try {
	    JSONObject jsonObject = new JSONObject(jsonString);
	    if (jsonObject.has("id")) {
		info.stockId = jsonObject.getInt("id");
	    }
	    if (jsonObject.has("manageStock")) {
		info.manageStock = jsonObject.getInt("manageStock");
	    }
	    if (jsonObject.has("quantity")) {
		info.quantity = jsonObject.getInt("quantity");
	    }
	    if (jsonObject.has("minimumQty")) {
		info.minimumQty = jsonObject.getInt("minimumQty");
	    }
	    if (jsonObject.has("maximumQty")) {
		info.maximumQty = jsonObject.getInt("maximumQty");
	    }
	    if (jsonObject.has("quantityUnit")) {
		info.quantityUnit = jsonObject.getString("quantityUnit");
	    }
	    if (jsonObject.has("outOfStock")) {
		info.outOfStock = jsonObject.getInt("outOfStock");
	    }
	} catch (JSONException e) {
	    // Discarding the whole object means InventoryInfo.getStock returns null rather than a
	    // partly filled stock.
	    info = null;
	    e.printStackTrace();
	}
	return info;
    }
}
