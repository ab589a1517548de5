/*
 * Parses one price object into public fields, returning null for null or empty text or for any
 * JSONException.
 */
package com.dalrator.sdk.tools.merchants;

import com.dalrator.sdk.tools.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**********************************************
 * 商品价格
 ***********************************************/
public class PriceInfo {
    public int priceId;
    /**
     * Doubles absent from the source stay 0.0; specialPriceFrom and specialPriceTo keep the raw
     * text.
     */
    public double price, specialPrice, manufacturerRetailPrice;
    public String specialPriceFrom, specialPriceTo;

    public static PriceInfo fromJson(String jsonString) {
	PriceInfo info = null;
	if (jsonString != null && (jsonString == null || !"".equals(jsonString))) {
	    info = new PriceInfo();
	    try {
		JSONObject jsonObject = new JSONObject(jsonString);
		if (jsonObject.has("id")) {
		    info.priceId = jsonObject.getInt("id");
		}
		if (jsonObject.has("price")) {
		    info.price = jsonObject.getDouble("price");
		} else {
		    info.price = 0.0;
		}
		if (jsonObject.has("specialPrice")) {
		    info.specialPrice = jsonObject.getDouble("specialPrice");
		}
		if (jsonObject.has("specialPriceFrom")) {
		    info.specialPriceFrom = jsonObject
			    .getString("specialPriceFrom");
		}
		if (jsonObject.has("specialPriceTo")) {
		    info.specialPriceTo = jsonObject.getString("specialPriceTo");
		}
		if (jsonObject.has("manufacturerRetailPrice")) {
		    info.manufacturerRetailPrice = jsonObject.getDouble("manufacturerRetailPrice");
		}
	    } catch (JSONException e) {
		// Any wrong-typed field discards the whole price rather than returning a partial one.
		info = null;
		e.printStackTrace();
		DebugLog.log("获取商品异常", e.getMessage());
	    }
	}
	return info;
    }
}
