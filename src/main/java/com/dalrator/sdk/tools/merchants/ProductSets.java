/*
 * Parses a JSON object holding related, cross-sell and up-sell product sets into one ProductSets.
 * The related and cross-sell sets become lists from parseProductList. From the up-sell set, only
 * the first key's value is kept, and only when it is a string.
 */
package com.dalrator.sdk.tools.merchants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductSets {

	List relatedProducts;
	List crossSellsProducts;
	public String upSellsProduct;

	/**
	 * Returns null for null or empty text. Otherwise it returns a ProductSets even when parsing
	 * fails, holding whatever fields were set before the exception was swallowed.
	 */
	public static ProductSets parse(String jsonStr) {
		if (jsonStr == null || (jsonStr != null && "".equals(jsonStr))) {
			return null;
		}

		ProductSets productSets = new ProductSets();
		try {
			JSONObject productJson = new JSONObject(jsonStr);

			if (productJson.has("relatedProductSet")) {
				String relatedProductSetStr = productJson.getString("relatedProductSet");
				productSets.setRelatedProducts(parseProductList(relatedProductSetStr));
			}

			if (productJson.has("crossSellsProductSet")) {
				String crossSellsProductSetStr = productJson.getString("crossSellsProductSet");
				productSets.setCrossSellsProducts(parseProductList(crossSellsProductSetStr));
			}

			if (productJson.has("upSellsProductSet")) {
				String upSellsProductSetStr = productJson.getString("upSellsProductSet");
				JSONObject upSellsProductSetJson = new JSONObject(upSellsProductSetStr);
				Iterator<String> keys = upSellsProductSetJson.keys();
				// Only the first key yielded by keys() is read; a value that is not a string, such
				// as a number or an object, leaves upSellsProduct null.
				if (keys.hasNext()) {
					String key = keys.next();
					Object upSellsValue = upSellsProductSetJson.get(key);
					if (upSellsValue instanceof String) {
						productSets.upSellsProduct = (String) upSellsValue;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return productSets;
	}

	// The product list content is not parsed; an empty list is returned
	private static List parseProductList(String productListJsonStr) {
		List productList = new ArrayList();
		return productList;
	}

	public void setRelatedProducts(List relatedProducts) {
		this.relatedProducts = relatedProducts;
	}

	public void setCrossSellsProducts(List crossSellsProducts) {
		this.crossSellsProducts = crossSellsProducts;
	}
	
}
