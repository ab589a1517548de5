/*
 * Holds one cart or order line (product details, a quantity, price strings and a derived subtotal)
 * and converts lists of them to and from JSON. parseGoodsList and toJsonString use the same full
 * key set, parseItemList reads a smaller item format with its own key names, and toOrderJson
 * writes one good under order keys. setGoodsNum recomputes subTotal from the price string, so a
 * caller that needs a correct subtotal sets the price before the quantity. The alias setters near
 * the end forward to the main setters, so the same normalisation and subtotal rules apply through
 * them.
 */
package com.dalrator.sdk.pay;

import com.dalrator.sdk.tools.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Goods {
	private String goodsName;
	private String goodsImageId;
	private int goodsInventory;
	/**
	 * A parsed JSONObject despite the name; copy() shares this object rather than duplicating it.
	 */
	private JSONObject attrJsonStr;
	private int goodsNum;
	/**
	 * Kept as a string; setGoodsPrice turns an empty string into "0" so that setGoodsNum can parse
	 * it.
	 */
	private String goodsPrice;
	private String originalPrice;
	private String modifyTime;
	private String goodsSerialnumber;
	private String hasImage;
	private String sku;
	public boolean isCheck=false;
	
	private Long parentId;
	private String goodsPostage;
	private String startTime;
	private String endTime;
	private String currency;
	private String rate;
	/**
	 * Starts at 1, so goods built by parseItemList, which never sets it, pass isGoodsTypeOne.
	 */
	public int goodsType = 1;
	public String type = "0";
	
	private int pid;
	private int valueSetId;
	private int groupPricingId;
	// recalculated from price and quantity in setGoodsNum
	private double subTotal;
	private int serviceId;
	private String serviceTag;
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public int getValueSetId() {
		return valueSetId;
	}
	public void setValueSetId(int valueSetId) {
		this.valueSetId = valueSetId;
	}
	public int getGroupPricingId() {
		return groupPricingId;
	}
	public void setGroupPricingId(int groupPricingId) {
		this.groupPricingId = groupPricingId;
	}
	public double getSubTotal() {
		return subTotal;
	}
	/**
	 * Private: only parseGoodsList writes a stored subtotal directly; everywhere else it comes
	 * from setGoodsNum.
	 */
	private void setSubTotal(double subTotal) {
		this.subTotal = subTotal;
	}
	
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getGoodsPostage() {
		return goodsPostage;
	}
	public void setGoodsPostage(String goodsPostage) {
		this.goodsPostage = goodsPostage;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public Long getParentId() {
		return parentId;
	}
	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}
	/**
	 * Every object must carry all keys read below; a missing key or wrong type throws
	 * JSONException, which ends the loop and returns only the goods parsed before that entry. Text
	 * that is not a JSON array gives an empty list.
	 */
	public static List parseGoodsList(String resBody){
		List list=new ArrayList();
		try {
			JSONArray arr=new JSONArray (resBody);
			int s = arr.length();
			for(int i=0;i<s;i++){
				JSONObject obj=(JSONObject) arr.opt(i);
				Goods g=new Goods();
				g.setRate(obj.getString("rate"));
				g.setGoodsName(obj.getString("goodsName"));
				g.setGoodsImageId(obj.getString("goodsImageId"));
				g.setGoodsInventory(obj.getInt("goodsInventory"));
				g.setAttrJsonStr(obj.getJSONObject("attrJsonStr"));
				// Price is set before quantity so setGoodsNum can compute a subtotal, e.g. "12.5"
				// and 3 give 37.5; setSubTotal below then replaces it with the stored value.
				g.setGoodsPrice(obj.getString("goodsPrice"));
				g.setGoodsNum(obj.getInt("goodsNum"));
				g.setGoodsSerialnumber(obj.getString("goodsSerialnumber"));
				g.setHasImage(obj.getString("hasImage"));
				g.setModifyTime(obj.getString("modifyTime"));
				g.isCheck = obj.getBoolean("isCheck");
				g.setSku(obj.getString("sku"));
				g.setOriginalPrice(obj.getString("originalPrice"));
				g.setParentId(obj.getLong("parentId"));
				g.setGoodsPostage(obj.getString("goodsPostage"));
				g.setStartTime(obj.getString("startTime"));
				g.setEndTime(obj.getString("endTime"));
				g.goodsType = obj.getInt("goodsType");
				g.type = obj.getString("type");
				
				g.setPid(obj.getInt("pid"));
				g.setValueSetId(obj.getInt("valueSetId"));
				g.setGroupPricingId(obj.getInt("groupPricingId"));
				g.setSubTotal(obj.getDouble("subTotal"));
				g.setServiceId(obj.getInt("serviceId"));
				g.setServiceTag(obj.getString("serviceTag"));
				
				list.add(g);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			DebugLog.log("获取商品", e.getMessage());
		}
		return list;
	}
	
	public static boolean isGoodsTypeOne(Goods gds) {
		return gds.goodsType == 1;
	}
	
	/**
	 * Does not call super.clone, so no CloneNotSupportedException can arise; the result is the
	 * same as copy().
	 */
	@Override
	public Object clone(){
		return copy();
	}
	
	/**
	 * Field-by-field copy of the fields listed here; the strings and the Long are immutable, but
	 * attrJsonStr is the same JSONObject in both goods, so editing its attributes affects both.
	 */
	public Goods copy(){
		Goods g = new Goods();
		g.goodsName=goodsName;
		g.goodsImageId=goodsImageId;
		g.goodsInventory=goodsInventory;
		g.attrJsonStr=attrJsonStr;
		g.goodsNum=goodsNum;
		g.goodsPrice=goodsPrice;
		g.originalPrice=originalPrice;
		g.modifyTime=modifyTime;
		g.goodsSerialnumber=goodsSerialnumber;
		g.hasImage=hasImage;
		g.isCheck=isCheck;
		g.sku=sku;
		g.parentId=parentId;
		g.goodsPostage=goodsPostage;
		g.startTime=startTime;
		g.endTime=endTime;
		g.rate = rate;
		g.currency = currency;
		g.goodsType=goodsType;
		g.type = type;
		
		g.pid = pid;
		g.valueSetId = valueSetId;
		g.groupPricingId = groupPricingId;
		g.subTotal = subTotal;
		g.serviceId=serviceId;
		g.serviceTag=serviceTag;
		return g;
	}
	
	/**
	 * Writes the keys parseGoodsList reads. org.json's put drops a key whose value is null, so a
	 * null field leaves its key out; a JSONException, such as one from a NaN subTotal, stops the
	 * loop and returns the goods written so far.
	 */
	public static String toJsonString(List list){
		int s = list.size();
		JSONArray arr = new JSONArray();
		Goods g = null;
		try{
			
			for(int i=0;i<s;i++){
			JSONObject obj=new JSONObject();
				g=(Goods) list.get(i);
				obj.put("rate", g.getRate());
				obj.put("goodsName", g.getGoodsName());
				obj.put("goodsImageId", g.getGoodsImageId());
				obj.put("goodsInventory", g.getGoodsInventory());
				obj.put("attrJsonStr", g.getAttrJsonStr());
				obj.put("goodsNum", g.getGoodsNum());
				obj.put("goodsPrice", g.getGoodsPrice());
				obj.put("originalPrice", g.getOriginalPrice());
				obj.put("goodsSerialnumber", g.getGoodsSerialnumber());
				obj.put("hasImage", g.getHasImage());
				obj.put("modifyTime", g.getModifyTime());
				obj.put("isCheck", g.isCheck);
				obj.put("sku", g.getSku());
				obj.put("parentId", g.getParentId());
				obj.put("goodsPostage", g.getGoodsPostage());
				obj.put("startTime", g.getStartTime());
				obj.put("endTime", g.getEndTime());
				obj.put("goodsType", g.goodsType);
				obj.put("type", g.type);
				
				obj.put("pid", g.getPid());
				obj.put("valueSetId", g.getValueSetId());
				obj.put("groupPricingId", g.getGroupPricingId());
				obj.put("subTotal", g.getSubTotal());
				obj.put("serviceId", g.getServiceId());
				obj.put("serviceTag", g.getServiceTag());
				
				arr.put(obj);
			}
		} catch(JSONException jsone){
			jsone.printStackTrace();
		}
		
		return arr.toString().trim();
	}
	
	/**
	 * Each nullable field is written only when set, under the order keys attr, attrPrice,
	 * attrOriginalPrice and itemId, while goodsNum is always written, as 0 if never set.
	 */
	public static JSONObject toOrderJson(Goods mGoods){
		JSONObject obj = new JSONObject();
		try {
			String id = mGoods.getGoodsSerialnumber();
			if (null != id) {
				obj.put("goodsSerialnumber", id);
			}
			String currency = mGoods.getCurrency();
			if (null != currency) {
				obj.put("currency", currency);
			}
			String goodsName = mGoods.getGoodsName();
			if (null != goodsName) {
				obj.put("goodsName", goodsName);
			}
			obj.put("goodsNum", mGoods.getGoodsNum());
			JSONObject attr = mGoods.getAttrJsonStr();
			if (null != attr) {
				obj.put("attr", attr);
			}
			String price = mGoods.getGoodsPrice();
			if (null != price) {
				obj.put("attrPrice", price);
			}
			String originPrice = mGoods.getOriginalPrice();
			if (null != originPrice) {
				obj.put("attrOriginalPrice", originPrice);
			}
			String imageId = mGoods.getGoodsImageId();
			if (null != imageId) {
				obj.put("itemId", imageId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	public String getSku() {
		return sku;
	}
	public void setSku(String sku) {
		this.sku = sku;
	}
	public String getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}
	public String getHasImage() {
		return hasImage;
	}
	public void setHasImage(String hasImage) {
		this.hasImage = hasImage;
	}	
	public JSONObject getAttrJsonStr() {
		return attrJsonStr;
	}
	public void setAttrJsonStr(JSONObject attrJsonStr) {
		this.attrJsonStr = attrJsonStr;
	}
	public String getGoodsSerialnumber() {
		return goodsSerialnumber;
	}
	public void setGoodsSerialnumber(String goodsSerialnumber) {
		this.goodsSerialnumber = goodsSerialnumber;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getGoodsImageId() {
		return goodsImageId;
	}
	public void setGoodsImageId(String goodsImageId) {
		this.goodsImageId = goodsImageId;
	}
	
	public int getGoodsInventory() {
		return goodsInventory;
	}
	public void setGoodsInventory(int goodsInventory) {
		this.goodsInventory = goodsInventory;
	}
	
	public int getGoodsNum() {
		return goodsNum;
	}
	/**
	 * The subtotal is recomputed only when a price is present: price "2.5" and quantity 4 give
	 * 10.0. A price that is not a number makes Double.parseDouble throw NumberFormatException.
	 */
	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
		if (null != this.goodsPrice) {
			this.subTotal = Double.parseDouble(this.goodsPrice) * this.goodsNum;
		}
	}
	/**
	 * Also rewrites a stored empty price to "0" on read, so later reads and setGoodsNum see a
	 * number.
	 */
	public String getGoodsPrice(){
		if("".equals(goodsPrice)){
			goodsPrice = "0";
		}
		return goodsPrice;
	}
	
	public int getServiceId() {
		return serviceId;
	}
	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}
	public String getServiceTag() {
		return serviceTag;
	}
	public void setServiceTag(String serviceTag) {
		this.serviceTag = serviceTag;
	}
	/**
	 * Needs a non-null argument, since equals is called on it; an empty string is stored as "0",
	 * which gives a subtotal of 0.
	 */
	public void setGoodsPrice(String goodsPrice){
		if(goodsPrice.equals("")){
			goodsPrice = "0";
		}
		this.goodsPrice = goodsPrice;
	}
	
	public String getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	
	/**
	 * A lighter format where every key is optional and renamed: itemId, number and goodsKey fill
	 * the image id, quantity and serial number. No price is set here, so setGoodsNum leaves
	 * subTotal at 0. Text that is not a JSON array gives an empty list, and a bad entry stops the
	 * loop.
	 */
	public static List parseItemList(String resBody){
		List list=new ArrayList();
		
		try {
			JSONArray arr=new JSONArray (resBody);
			int s = arr.length();
			for(int i=0;i<s;i++){
				JSONObject obj=(JSONObject) arr.opt(i);
				Goods g=new Goods();
				if (obj.has("itemId")) {
					g.setGoodsImageId(obj.getString("itemId"));
				}
				if (obj.has("parentId")) {
					g.setParentId(obj.getLong("parentId"));
				}
				if (obj.has("number")) {
					g.setGoodsNum(obj.getInt("number"));
				}
				if (obj.has("goodsKey")) {
					g.setGoodsSerialnumber(obj.getString("goodsKey"));
				}
				if (obj.has("goodsName")) {
					g.setGoodsName(obj.getString("goodsName"));
				}
				if (obj.has("rate")) {
					g.setRate(obj.getString("rate"));
				}
				// options holds JSON as a string; if it cannot be parsed, the failure is only
				// logged and the good is still added without attributes.
				if (obj.has("options")) {
					try {
						JSONObject attr = new JSONObject(obj.getString("options"));
						g.setAttrJsonStr(attr);
					} catch (Exception e) {
						DebugLog.log("Goods", e.getMessage());
					}
				}
				
				list.add(g);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Lists the main product and price fields only; goodsType, type, pid, valueSetId,
	 * groupPricingId, subTotal, the service fields and the merchant details are left out.
	 */
	@Override
	public String toString() {
		return "Goods [goodsName=" + goodsName + ", goodsImageId="
				+ goodsImageId + ", goodsInventory=" + goodsInventory
				+ ", attrJsonStr=" + attrJsonStr + ", goodsNum="
				+ goodsNum + ", goodsPrice=" + goodsPrice + ", originalPrice="
				+ originalPrice  + ", modifyTime=" + modifyTime
				+ ", goodsSerialnumber=" + goodsSerialnumber + ", hasImage="
				+ hasImage + ", sku=" + sku + ", isCheck=" + isCheck
				+ ", parentId=" + parentId + ", goodsPostage=" + goodsPostage
				+ ", startTime=" + startTime + ", endTime=" + endTime
				+ ", currency=" + currency + ", rate=" + rate + "]";
	}

	// The names the merchant product pages (business.ShopDetailSimpleModule, StockUpdateHandler,
	// checkout.TopUpClickListener) use for the fields above.
	public void setName(String name) { setGoodsName(name); }
	public void setItemCode(String code) { setGoodsSerialnumber(code); }
	/**
	 * Goes through setGoodsPrice, so an empty price becomes "0".
	 */
	public void setPrice(String price) { setGoodsPrice(price); }
	public String getPrice() { return getGoodsPrice(); }
	public void setMarketPrice(String price) { setOriginalPrice(price); }
	public void setShippingPrice(String price) { setGoodsPostage(price); }
	/**
	 * Both count setters go through setGoodsNum, so they also recompute the subtotal from the
	 * current price.
	 */
	public void setCount(int count) { setGoodsNum(count); }
	public void setBuyCount(int count) { setGoodsNum(count); }
	public void setStock(int stock) { setGoodsInventory(stock); }
	public int getStock() { return getGoodsInventory(); }
	public void setAttrJson(JSONObject attr) { setAttrJsonStr(attr); }
	public JSONObject getAttrJson() { return getAttrJsonStr(); }
	public String getTaxRate() { return getRate(); }
	public void setProductId(int productId) { setPid(productId); }
	public void setAttrSetId(int setId) { setValueSetId(setId); }
	// a gift card's id is its order key, its description its sku
	public void setId(String id) { setGoodsSerialnumber(id); }
	public void setDescription(String description) { setSku(description); }

	// Further details of a merchant product, kept with the goods.
	private String imageUrl, thumbnailUrl, available, attrText, upSells;
	private Long goodsId;
	private int status, sourceProductId;
	/**
	 * These setters only store; none of copy(), toString() or the JSON conversions above reads
	 * these fields.
	 */
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
	public void setAvailable(String available) { this.available = available; }
	public void setAttrText(String attrText) { this.attrText = attrText; }
	public void setUpSells(String upSells) { this.upSells = upSells; }
	public void setGoodsId(Long goodsId) { this.goodsId = goodsId; }
	public void setStatus(int status) { this.status = status; }
	public void setSourceProductId(int sourceProductId) { this.sourceProductId = sourceProductId; }
	
	
	
	
}
