/*
 * Parses a product set, a JSON array of product objects, into Product instances filled inline
 * rather than through Product.fromJson. It reads a narrower set of keys, with no brand, inventory,
 * linked tags or nested product sets, so those fields stay null on the results.
 */
package com.dalrator.sdk.tools.merchants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**********************************************
 * 商品集合
 ***********************************************/
public class ProductSetParser {

    // Parsed items are collected into the returned list
    public static List parseProductSets(String jsonString) {
	List products = new ArrayList<Product>();
	if (jsonString != null && (jsonString == null || !jsonString.equals(""))) {
	    try {
		// A JSONException on one element ends the loop; items built before it are returned and the
		// failing one is lost, whereas Product.parseArray drops only the bad product and goes on.
		JSONArray jsonArray = new JSONArray(jsonString);
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
		    Product item = new Product();
		    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
		    if (jsonObject.has("id")) {
			item.setProductId(jsonObject.getInt("id"));
		    }
		    if (jsonObject.has("name")) {
			item.setName(jsonObject.getString("name"));
		    }
		    if (jsonObject.has("sku")) {
			item.setSku(jsonObject.getString("sku"));
		    }
		    if (jsonObject.has("priority")) {
			item.setPriority(jsonObject.getInt("priority"));
		    }
		    if (jsonObject.has("description")) {
			item.setDescription(jsonObject.getString("description"));
		    }
		    if (jsonObject.has("shortDescription")) {
			item.setShortDescription(jsonObject.getString("shortDescription"));
		    }
		    if (jsonObject.has("weight")) {
			item.setWeight(jsonObject.getDouble("weight"));
		    }
		    if (jsonObject.has("shippingPrice")) {
			item.setShippingPrice(jsonObject.getDouble("shippingPrice"));
		    }
		    if (jsonObject.has("weightUnit")) {
			item.setWeightUnit(jsonObject.getString("weightUnit"));
		    }
		    if (jsonObject.has("newFrom")) {
			item.setNewFrom(DateInfo.fromJson(jsonObject.getString("newFrom")));
		    }
		    if (jsonObject.has("newTo")) {
			item.setNewTo(DateInfo.fromJson(jsonObject.getString("newTo")));
		    }
		    if (jsonObject.has("disabled")) {
			item.setDisabled(jsonObject.getString("disabled"));
		    }
		    if (jsonObject.has("images")) {
			item.setImages(ImageInfo.parseList(jsonObject.getString("images")));
		    }
		    if (jsonObject.has("pricing")) {
			item.setPricing(PricingInfo.fromJson(jsonObject.getString("pricing")));
		    }
		    if (jsonObject.has("tag")) {
			// tag is assigned directly, which compiles only because this class shares Product's
			// package.
			item.tag = jsonObject.getString("tag");
		    }
		    // Unlike Product.fromJson, brand is not defaulted, so getBrand returns null for these
		    // items.
		    products.add(item);
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return products;
    }
}
