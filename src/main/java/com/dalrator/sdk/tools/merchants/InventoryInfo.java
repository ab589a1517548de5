/*
 * Reads an inventory object whose default entry is parsed by StockInfo and whose other entry is
 * handed as text to AttributeSet2.parseAttributeSets.
 */
package com.dalrator.sdk.tools.merchants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**********************************************
 * 商品库存
 ***********************************************/
public class InventoryInfo {
    StockInfo stock;
    List others;

    public static InventoryInfo fromJson(String jsonString) {
	InventoryInfo info = new InventoryInfo();
	// Malformed input, or a failure while reading other, still returns the object, with stock set
	// if default was read first; stock itself is null when StockInfo rejects its text.
	try {
	    JSONObject jsonObject = new JSONObject(jsonString);
	    if (jsonObject.has("default")) {
		info.setStock(StockInfo.fromJson(jsonObject.getString("default")));
	    }
	    if (jsonObject.has("other")) {
		info.setOthers(AttributeSet2.parseAttributeSets(jsonObject
			.getString("other")));
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return info;
    }

    public StockInfo getStock() {
	return stock;
    }

    public void setStock(StockInfo stock) {
	this.stock = stock;
    }

    public List getOthers() {
	return others;
    }

    public void setOthers(List others) {
	this.others = others;
    }

    // the attribute sets ("other")
    public List getAttributeSets() { return getOthers(); }
}
