/*
 * Splits a pricing object into a default PriceInfo and a list of per-group PriceInfo entries, each
 * parsed from its own text by PriceInfo.fromJson.
 */
package com.dalrator.sdk.tools.merchants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**********************************************
 * 商品售价
 ***********************************************/
public class PricingInfo {
    PriceInfo defaultPrice;
    List groupPricing;

    public static PricingInfo fromJson(String jsonString) {
	// The list is attached only when groupPricing is present, so without that key the field stays
	// null, not empty.
	List groupPricing = new ArrayList<PriceInfo>();
	PricingInfo info = new PricingInfo();
	try {
	    // On a JSONException the object is still returned with whatever was set; a failure inside
	    // the group loop leaves groupPricing unset.
	    JSONObject jsonObject = new JSONObject(jsonString);
	    if (jsonObject.has("default")) {
		info.setDefaultPrice(PriceInfo.fromJson(jsonObject
			.getString("default")));
	    }
	    if (jsonObject.has("groupPricing")) {
		JSONArray jsonArray = jsonObject.getJSONArray("groupPricing");
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
		    // A group entry that PriceInfo rejects is added as null, keeping positions aligned
		    // with the source array.
		    groupPricing.add(PriceInfo.fromJson(jsonArray.getString(i)));
		}
		info.setGroupPricing(groupPricing);
	    }
	} catch (JSONException e) {

	    e.printStackTrace();
	}
	return info;
    }

    public PriceInfo getDefaultPrice() {
	return defaultPrice;
    }

    public void setDefaultPrice(PriceInfo defaultPrice) {
	this.defaultPrice = defaultPrice;
    }

    public void setGroupPricing(List groupPricing) {
	this.groupPricing = groupPricing;
    }

    // the price in effect; the pages ask for it under these names
    public PriceInfo getCurrent() { return getDefaultPrice(); }
    public PriceInfo getCurrentPrice() { return getDefaultPrice(); }
    public PriceInfo getPrice() { return getDefaultPrice(); }
    public PriceInfo getPriceItem() { return getDefaultPrice(); }
}
