/*
 * Builds Category objects from JSON text in two ways. parseList reads a multipart stream through
 * MultipartReader, and parseArray reads one JSON array. Both hand each object to fromJson, which
 * copies the fields it finds. fromJson passes the nested images, products and booths to the
 * ImageInfo, Product and Merchant parsers. Parse failures are logged and skipped, so callers
 * always get a list, possibly empty, never null.
 */
package com.dalrator.sdk.tools.merchants;

import com.dalrator.sdk.tools.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**********************************************
 * 商品分类
 ***********************************************/
public class Category {
    /**
     * Fields stay null or zero when the source object lacks the key; disabled holds the raw text,
     * not a boolean.
     */
    String categoryId, name, description, disabled;
    int priority, suggestionLevel;
    List images, products, booths;

    public static List parseList(String jsonString) {
	List categories = new ArrayList<Category>();
	if (jsonString == null || (jsonString != null && jsonString.equals(""))) {
	    return categories;
	}
	// Each chunk from the reader is parsed on its own, so a malformed chunk is logged and skipped
	// while the rest still load; e.g. three chunks with the second broken give a list of two.
	MultipartReader reader = new MultipartReader(jsonString);
	while (reader.hasNext()) {
	    try {
		String data = reader.readNext();
		JSONObject jsonObject = null;
		jsonObject = new JSONObject(data);
		categories.add(fromJson(jsonObject));
	    } catch (JSONException e) {
		e.printStackTrace();
		DebugLog.log("Merchants", "categories e => " + e.getMessage());
	    }
	}
	DebugLog.log("Merchants", "categories size => " + categories.size());
	return categories;
    }

    public static List parseArray(String jsonString) {
	List categories = new ArrayList<Category>();
	if (jsonString == null || (jsonString != null && jsonString.equals(""))) {
	    return categories;
	}
	// A JSONException here can only come from parsing the array text itself, since fromJson
	// catches its own, so the result is then an empty list.
	try {
	    JSONArray jsonArray = new JSONArray(jsonString);
	    int length = jsonArray.length();
	    for (int i = 0; i < length; i++) {
		categories.add(fromJson((JSONObject) jsonArray.opt(i)));
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	    DebugLog.log("Merchants", "categories e => " + e.getMessage());
	}
	DebugLog.log("Merchants", "categories size => " + categories.size());
	return categories;
    }

    public static Category fromJson(JSONObject jsonObject) {
	Category item = new Category();
	// Every key is optional; a wrong-typed value throws, and because one catch wraps all reads,
	// the item is still returned holding only the fields set before that key.
	try {
	    if (jsonObject.has("id")) {
		item.setId(jsonObject.getString("id"));
	    }
	    if (jsonObject.has("name")) {
		item.setName(jsonObject.getString("name"));
	    }
	    if (jsonObject.has("priority")) {
		item.setPriority(jsonObject.getInt("priority"));
	    }
	    if (jsonObject.has("suggestionLevel")) {
		item.setSuggestionLevel(jsonObject.getInt("suggestionLevel"));
	    }
	    if (jsonObject.has("disabled")) {
		item.setDisabled(jsonObject.getString("disabled"));
	    }
	    if (jsonObject.has("description")) {
		item.setDescription(jsonObject.getString("description"));
	    }
	    if (jsonObject.has("images")) {
		// Nested values are read back as JSON text and reparsed by the owning type's parser.
		item.setImages(ImageInfo.parseList(jsonObject.getString("images")));
	    }
	    if (jsonObject.has("products")) {
		item.setProducts(Product.parseArray(jsonObject.getString("products")));
	    }
	    if (jsonObject.has("booths")) {
		item.setBooths(Merchant.parseMerchants(jsonObject.getString("booths")));
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return item;
    }

    public void setId(String id) {
	this.categoryId = id;
    }

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public void setPriority(int priority) {
	this.priority = priority;
    }

    public void setSuggestionLevel(int suggestionLevel) {
	this.suggestionLevel = suggestionLevel;
    }

    public void setDisabled(String disabled) {
	this.disabled = disabled;
    }

    public void setDescription(String description) {
	this.description = description;
    }

    public List<ImageInfo> getImages() {
	return images;
    }

    public void setImages(List images) {
	this.images = images;
    }

    public List getProducts() {
	return products;
    }

    public void setProducts(List products) {
	this.products = products;
    }

    public List getBooths() {
	return booths;
    }

    public void setBooths(List booths) {
	this.booths = booths;
    }
}
