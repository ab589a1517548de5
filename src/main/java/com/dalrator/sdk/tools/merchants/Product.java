/*
 * Builds Product objects from JSON in the same two ways as Category: parseList reads a multipart
 * stream via MultipartReader, and parseArray reads one JSON array. Both pass each object to the
 * private fromJson and drop the nulls it returns. fromJson copies scalar fields and delegates
 * nested parts: DateInfo for newFrom and newTo, ImageInfo for images, and ProductSetParser for the
 * related, cross-sell and up-sell sets. ProductSets handles linkedTags, and PricingInfo and
 * InventoryInfo handle pricing and inventory. A JSONException raised by fromJson's own reads
 * discards that product entirely.
 */
package com.dalrator.sdk.tools.merchants;

import com.dalrator.sdk.tools.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**********************************************
 * 商品
 ***********************************************/
public class Product {
    int productId, priority;
    /**
     * disabled and tag hold the raw text from the source; after fromJson, brand is never null,
     * because a fallback label fills it.
     */
    String sku, name, brand, description, shortDescription, weightUnit, disabled, tag;
    double weight, shippingPrice;
    DateInfo newFrom, newTo;
    /**
     * Untyped lists: images holds ImageInfo, and relatedProducts, crossSells and upSells hold the
     * partial Product objects that ProductSetParser builds.
     */
    List images, relatedProducts, crossSells, upSells;
    PricingInfo pricing;
    InventoryInfo inventory;
    ProductSets linkedTags;

    public static List parseList(String jsonString) {
	List products = new ArrayList<Product>();
	if (jsonString == null || (jsonString != null && jsonString.equals(""))) {
	    return products;
	}
	// Chunks are parsed one by one; a malformed chunk is logged and skipped, and a product that
	// fromJson returns as null is dropped, so the list can be shorter than the chunk count.
	MultipartReader reader = new MultipartReader(jsonString);
	while (reader.hasNext()) {
	    try {
		String data = reader.readNext();
		JSONObject jsonObject = null;
		jsonObject = new JSONObject(data);
		Product product = fromJson(jsonObject);
		if (product != null) {
		    products.add(product);
		}
	    } catch (JSONException e) {
		e.printStackTrace();
		DebugLog.log("Merchants", "categories e => " + e.getMessage());
	    }
	}
	DebugLog.log("Merchants", "products size => " + products.size());
	return products;
    }

    public static List parseArray(String jsonString) {
	List products = new ArrayList<Product>();
	// Null or empty text returns an empty list without logging; an unparseable array also gives an
	// empty list, after logging its size.
	if (jsonString != null && (jsonString == null || !jsonString.equals(""))) {
	    try {
		JSONArray jsonArray = new JSONArray(jsonString);
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
		    Product product = fromJson((JSONObject) jsonArray.opt(i));
		    if (product != null) {
			products.add(product);
		    }
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	    DebugLog.log("Merchants", "products size => " + products.size());
	}
	return products;
    }

    /**
     * Returns null, not a partial product, when any read throws, e.g. for a non-numeric id or
     * priority.
     */
    private static Product fromJson(JSONObject jsonObject) {
	Product product = new Product();
	try {
	    if (jsonObject.has("id")) {
		product.setProductId(jsonObject.getInt("id"));
	    }
	    if (jsonObject.has("name")) {
		product.setName(jsonObject.getString("name"));
	    }
	    if (jsonObject.has("sku")) {
		product.setSku(jsonObject.getString("sku"));
	    }
	    if (jsonObject.has("priority")) {
		product.setPriority(jsonObject.getInt("priority"));
	    }
	    if (jsonObject.has("description")) {
		product.setDescription(jsonObject.getString("description"));
	    }
	    if (jsonObject.has("shortDescription")) {
		product.setShortDescription(jsonObject.getString("shortDescription"));
	    }
	    if (jsonObject.has("weight")) {
		product.setWeight(jsonObject.getDouble("weight"));
	    }
	    if (jsonObject.has("shippingPrice")) {
		product.setShippingPrice(jsonObject.getDouble("shippingPrice"));
	    }
	    if (jsonObject.has("weightUnit")) {
		product.setWeightUnit(jsonObject.getString("weightUnit"));
	    }
	    // newFrom and newTo may be set to null when DateInfo cannot parse the text.
	    if (jsonObject.has("newFrom")) {
		product.setNewFrom(DateInfo.fromJson(jsonObject.getString("newFrom")));
	    }
	    if (jsonObject.has("newTo")) {
		product.setNewTo(DateInfo.fromJson(jsonObject.getString("newTo")));
	    }
	    if (jsonObject.has("disabled")) {
		product.setDisabled(jsonObject.getString("disabled"));
	    }
	    if (jsonObject.has("images")) {
		product.setImages(ImageInfo.parseList(jsonObject.getString("images")));
	    }
	    // Related, cross-sell and up-sell sets go through ProductSetParser, which fills only a
	    // subset of fields and reads no nested sets, so parsing does not recurse here.
	    if (jsonObject.has("relatedProductSet")) {
		product.setRelatedProducts(ProductSetParser
			.parseProductSets(jsonObject.getString("relatedProductSet")));
	    }
	    if (jsonObject.has("crossSellsProductSet")) {
		product.setCrossSells(ProductSetParser.parseProductSets(jsonObject
			.getString("crossSellsProductSet")));
	    }
	    if (jsonObject.has("upSellsProductSet")) {
		product.setUpSells(ProductSetParser.parseProductSets(jsonObject
			.getString("upSellsProductSet")));
	    }
	    if (jsonObject.has("linkedTags")) {
		product.setLinkedTags(ProductSets.parse(jsonObject.getString("linkedTags")));
	    }
	    // pricing and inventory parsers catch their own errors, so a bad nested value leaves a
	    // partly filled object instead of discarding the product.
	    if (jsonObject.has("pricing")) {
		product.setPricing(PricingInfo.fromJson(jsonObject.getString("pricing")));
	    }
	    if (jsonObject.has("inventory")) {
		product.setInventory(InventoryInfo.fromJson(jsonObject.getString("inventory")));
	    }
	    if (jsonObject.has("tag")) {
		product.setTag(jsonObject.getString("tag"));
	    }
	    if (jsonObject.has("brand")) {
		// Brand falls back to a fixed label when it is missing, empty or the text "null"; e.g.
		// brand "" and an absent brand both end up as that same label.
		String brand = jsonObject.getString("brand");
		if (brand.equals("") || brand.equals("null")) {
		    brand = "其它";
		}
		product.setBrand(brand);
	    } else {
		product.setBrand("其它");
	    }
	} catch (JSONException e) {
	    product = null;
	    e.printStackTrace();
	}
	return product;
    }

    public InventoryInfo getInventory() {
	return inventory;
    }

    public void setInventory(InventoryInfo inventory) {
	this.inventory = inventory;
    }

    public int getProductId() {
	return productId;
    }

    public void setProductId(int productId) {
	this.productId = productId;
    }

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public String getSku() {
	return sku;
    }

    public void setSku(String sku) {
	this.sku = sku;
    }

    public int getPriority() {
	return priority;
    }

    public void setPriority(int priority) {
	this.priority = priority;
    }

    public void setDescription(String description) {
	this.description = description;
    }

    public String getShortDescription() {
	return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
	this.shortDescription = shortDescription;
    }

    public void setWeight(double weight) {
	this.weight = weight;
    }

    public double getShippingPrice() {
	return shippingPrice;
    }

    public void setShippingPrice(double shippingPrice) {
	this.shippingPrice = shippingPrice;
    }

    public void setWeightUnit(String weightUnit) {
	this.weightUnit = weightUnit;
    }

    public void setNewFrom(DateInfo newFrom) {
	this.newFrom = newFrom;
    }

    public void setNewTo(DateInfo newTo) {
	this.newTo = newTo;
    }

    public void setDisabled(String disabled) {
	this.disabled = disabled;
    }

    public List getImages() {
	return images;
    }

    public void setImages(List images) {
	this.images = images;
    }

    public void setRelatedProducts(List relatedProducts) {
	this.relatedProducts = relatedProducts;
    }

    public void setCrossSells(List crossSells) {
	this.crossSells = crossSells;
    }

    public void setUpSells(List upSells) {
	this.upSells = upSells;
    }

    public PricingInfo getPricing() {
	return pricing;
    }

    public void setPricing(PricingInfo pricing) {
	this.pricing = pricing;
    }

    public String getBrand() {
	return brand;
    }

    public void setBrand(String brand) {
	this.brand = brand;
    }

    public ProductSets getLinkedTags() {
	return linkedTags;
    }

    public void setLinkedTags(ProductSets linkedTags) {
	this.linkedTags = linkedTags;
    }

    public String getTag() {
	return tag;
    }

    public void setTag(String tag) {
	this.tag = tag;
    }

    /**
     * Aliases so that callers asking for a title or subtitle get the name and short description.
     */
    public String getTitle() { return getName(); }
    public String getSubtitle() { return getShortDescription(); }
}
