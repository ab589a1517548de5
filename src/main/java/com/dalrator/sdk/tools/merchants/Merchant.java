/*
 * Parses merchant records into Merchant objects with their nested images, categories, hot
 * category, addresses and tagged products. The input is either one JSON array or a text of
 * boundary-separated JSON objects read through MultipartReader. Both parsers read the same keys,
 * each only when present, and pass nested values as text to ImageInfo, Category, Address and
 * Product. They differ in how far a failure reaches: a bad element stops parseMerchants there,
 * while parseMerchantSections skips only the bad section.
 */
package com.dalrator.sdk.tools.merchants;

import com.dalrator.sdk.tools.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Merchant {
	String id;
	int priority;
	String name;
	String kind;
	String disabled;
	String description;
	List<ImageInfo> images;
	List categories;
	List<Address> addresses;
	Category hotCategory;

	List taggedProducts;

	/**
	 * Null or empty text gives an empty list. A JSONException from any element, including one from
	 * building the hotCategory object, ends the loop and returns the merchants completed before
	 * it; the failing merchant is not added.
	 */
	public static List<Merchant> parseMerchants(String jsonStr) {
		List<Merchant> merchantList = new ArrayList<Merchant>();
		if (jsonStr == null || (jsonStr != null && "".equals(jsonStr))) {
			return merchantList;
		}
		try {
			JSONArray merchantArray = new JSONArray(jsonStr);
			int length = merchantArray.length();
	            	for (int i = 0; i < length; i++) {
	                	Merchant merchant = new Merchant();
			        JSONObject merchantJson = (JSONObject) merchantArray.opt(i);

				if (merchantJson.has("id")) {
					String id = merchantJson.getString("id");
					merchant.setId(id);
				}

				if (merchantJson.has("priority")) {
					int priority = merchantJson.getInt("priority");
					merchant.setPriority(priority);
				}

				if (merchantJson.has("name")) {
					String name = merchantJson.getString("name");
					merchant.setName(name);
				}

				if (merchantJson.has("kind")) {
					String kind = merchantJson.getString("kind");
					merchant.setKind(kind);
				}

				// Kept as text as given, not converted to a boolean.
				if (merchantJson.has("disabled")) {
					String disabled = merchantJson.getString("disabled");
					merchant.setDisabled(disabled);
				}

				if (merchantJson.has("description")) {
					String description = merchantJson.getString("description");
					merchant.setDescription(description);
				}

				if (merchantJson.has("images")) {
					String images = merchantJson.getString("images");
					merchant.setImages(ImageInfo.parseList(images));
				}

				if (merchantJson.has("categories")) {
					String categories = merchantJson.getString("categories");
					merchant.setCategories(Category.parseArray(categories));
				}

				if (merchantJson.has("hotCategory")) {
					// The hotCategory value is read as text and parsed again into a JSONObject;
					// text that is not an object throws and ends the whole parse.
					String hotCategoryStr = merchantJson.getString("hotCategory");
					JSONObject hotCategoryObj = new JSONObject(hotCategoryStr);
					merchant.setHotCategory(Category.fromJson(hotCategoryObj));
				}

				if (merchantJson.has("addresses")) {
					String addresses = merchantJson.getString("addresses");
					// Address.parseAddresses catches its own errors, so bad address data gives a
					// shorter or empty list and does not stop this merchant.
					merchant.setAddresses(Address.parseAddresses(addresses));
				} else {
				    // A merchant without an addresses key keeps addresses null rather than an
				    // empty list; only this parser logs that case.
				    DebugLog.log("Merchants", "Merchants  没有 addresses 字段 ");
				}

				if (merchantJson.has("taggedProducts")) {
					String taggedProducts = merchantJson.getString("taggedProducts");
					merchant.setTaggedProducts(Product.parseArray(taggedProducts));
				}

				merchantList.add(merchant);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			DebugLog.log("Merchants", "Merchants  => " + e.getMessage());
		}
		return merchantList;
	}

	/**
	 * Splits the text with MultipartReader and parses each section as one merchant object. Null or
	 * empty text returns an empty list before the reader is built. The try sits inside the loop,
	 * so a section that fails is logged and skipped while later sections are still read.
	 */
	public static List<Merchant> parseMerchantSections(String jsonStr) {
		List<Merchant> merchantList = new ArrayList<Merchant>();
		if (jsonStr == null || (jsonStr != null && "".equals(jsonStr))) {
			return merchantList;
		}
		MultipartReader multipartReader = new MultipartReader(jsonStr);
		
		while(multipartReader.hasNext()) {
			try {
				Merchant merchant = new Merchant();
				// readNext moves the reader forward before parsing, so a section that fails is
				// never read again.
				String merchantJsonStr = multipartReader.readNext();
				JSONObject merchantJson = new JSONObject(merchantJsonStr);
				if (merchantJson.has("id")) {
					String id = merchantJson.getString("id");
					merchant.setId(id);
				}

				if (merchantJson.has("priority")) {
					int priority = merchantJson.getInt("priority");
					merchant.setPriority(priority);
				}

				if (merchantJson.has("name")) {
					String name = merchantJson.getString("name");
					merchant.setName(name);
				}

				if (merchantJson.has("kind")) {
					String kind = merchantJson.getString("kind");
					merchant.setKind(kind);
				}

				if (merchantJson.has("disabled")) {
					String disabled = merchantJson.getString("disabled");
					merchant.setDisabled(disabled);
				}

				if (merchantJson.has("description")) {
					String description = merchantJson.getString("description");
					merchant.setDescription(description);
				}

				if (merchantJson.has("images")) {
					String images = merchantJson.getString("images");
					merchant.setImages(ImageInfo.parseList(images));
				}

				if (merchantJson.has("categories")) {
					String categories = merchantJson.getString("categories");
					merchant.setCategories(Category.parseArray(categories));
				}

				// Unlike parseMerchants, a missing addresses key is not logged here.
				if (merchantJson.has("addresses")) {
					String addresses = merchantJson.getString("addresses");
					merchant.setAddresses(Address.parseAddresses(addresses));
				}

				if (merchantJson.has("hotCategory")) {
					String hotCategoryStr = merchantJson.getString("hotCategory");
					JSONObject hotCategoryObj = new JSONObject(hotCategoryStr);
					merchant.setHotCategory(Category.fromJson(hotCategoryObj));
				}
				
				if (merchantJson.has("taggedProducts")) {
					String taggedProducts = merchantJson.getString("taggedProducts");
					merchant.setTaggedProducts(Product.parseArray(taggedProducts));
				}

				// Added only after every present field has parsed; a failure drops just this
				// section.
				merchantList.add(merchant);
			} catch (JSONException e) {
				e.printStackTrace();
				DebugLog.log("Merchants", "Merchants  => " + e.getMessage());
			}
		}
		return merchantList;
	}

	public Category getHotCategory() {
		return hotCategory;
	}

	public void setHotCategory(Category hotCategory) {
		this.hotCategory = hotCategory;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setKind(String kind) {
		this.kind = kind;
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

	public void setImages(List<ImageInfo> images) {
		this.images = images;
	}

	public List getCategories() {
		return categories;
	}

	public void setCategories(List categories) {
		this.categories = categories;
	}

	public List<Address> getAddresses() {
		return addresses;
	}

	public void setAddresses(List<Address> addresses) {
		this.addresses = addresses;
	}

	public List getTaggedProducts() {
		return taggedProducts;
	}

	public void setTaggedProducts(List taggedProducts) {
		this.taggedProducts = taggedProducts;
	}

}
