/*
 * Keeps a process-wide shopping cart in static lists and turns the selected goods into a paid
 * order. getInstance stores the latest Context and creates the single instance, whose constructor
 * loads the saved cart from SharedPreferences. Selection methods fill selectedItems, and the
 * subtotal, tax and shipping methods price that selection. payForGoods checks the order limit and
 * consignee fields, builds the order JSON and starts PayTask. PayTask posts the order, hands the
 * returned order number to a payment handler and moves the selection into the bought list; saved
 * addresses live as a separate JSON array preference.
 */
package com.dalrator.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppIdentity;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.model.HttpResponseResult;
import com.dalrator.sdk.engine.broker.request.OrderRequest;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.pay.alipay.AlipayConfig;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.business.OrderSubmitTask;
import com.dalrator.sdk.ui.module.checkout.ModuleState;
import com.dalrator.sdk.ui.view.LoadingDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCart {

	/**
	 * Set only by getInstance; payForGoods reads it directly, so getInstance must have run before
	 * paying.
	 */
	public static ShoppingCart instance;

	/**
	 * Overwritten on every getInstance call and used for toasts and as the fallback for opening
	 * preferences, so it is whatever Context was passed last.
	 */
	private static Context context;
	/**
	 * Holds Goods objects and is persisted as JSON under cartKey; loadCart replaces the list
	 * object, so references taken before loading point at the old list.
	 */
	private static List cartItems;
	/**
	 * The subset of goods chosen for checkout; every pricing, limit and payment step works on this
	 * list, and several of them call get(0) without a size check, so it must be non-empty before
	 * paying.
	 */
	private static List selectedItems;
	/**
	 * Receives the selected goods once PayTask hands off to a payment handler; it is never saved.
	 */
	private static List boughtItems;

	/**
	 * Copied from the default saved address by fillConsignee and then read by checkConsignee and
	 * buildOrderJson; if there is no default address, the previous values stay.
	 */
	private static String buyerIdNumber = "";
	private static String consigneeAddress = "";
	private static String consigneeName = "";
	private static String consigneePhone = "";
	public static int postGoodsTime = 3;

	/**
	 * 1 requires AlipayConfig ids and reads "orderSN" from the reply; 2 adds goods names to the
	 * order and reads "tn" instead.
	 */
	public static int payWay = 1;// 默认为支付宝

	/**
	 * 0 sends empty invoice fields; any other value is sent as the invoice type together with
	 * invoiceTitle.
	 */
	public static int invoiceType = 0;
	public static String invoiceTitle = "";

	/**
	 * Consumed by buildOrderJson, which resets it to empty after each order.
	 */
	public static String orderComment = "";

	/**
	 * Maps attribute keys in a goods attribute JSON to the labels shown by describeAttributes.
	 */
	public static Map attrNames;

	/**
	 * Preference key for the serialized cart; clearCart writes an empty string under it.
	 */
	private static String cartKey = "shoppingCatContextKey";

	/**
	 * initLists runs first and may call loadCart, which needs the static context when
	 * EngineCore.prefs is still null, which is why getInstance sets context before constructing.
	 */
	private ShoppingCart() {
		initLists();
		initAttrNames();
	}

	private void initAttrNames() {
		if (attrNames == null) {
			attrNames = new HashMap();

			attrNames.put("attrSize", "尺寸");
			attrNames.put("attrColor", "颜色");
			attrNames.put("attrWeight", "重量");
		}
	}

	/**
	 * Appends "label: value" plus two spaces for each attribute key. A key missing from attrNames
	 * is written with the label "null", and a goods item with no attribute object yields an empty
	 * string.
	 */
	public String describeAttributes(final Goods goods) {
		// Re-run because attrNames is public and static, so it may still be null when this is
		// reached.
		initAttrNames();
		StringBuffer sb = new StringBuffer();
		final JSONObject jsonObject = goods.getAttrJsonStr();
		if (jsonObject != null) {
			final Iterator<String> iterator = jsonObject.keys();

			while (iterator.hasNext()) {
				final String attrKey = iterator.next();
				sb.append(attrNames.get(attrKey) + ": ");
				try {
					sb.append(jsonObject.getString(attrKey) + "  ");
				} catch (JSONException e) { e.printStackTrace(); }
			}

			return sb.toString();
		} else {
			return "";
		}
	}

	public static void saveCart() {
		// Serializes the whole cart and commits synchronously; mergeIntoCart, removeFromCart and
		// moveSelectedToBought call this after changing the list, while addToCart does not.
		final String result = Goods.toJsonString(cartItems);
		EngineCore.prefs.edit().putString(cartKey, result).commit();
	}

	/**
	 * Empties all three lists, not just the cart, and blanks the stored cart so the next load
	 * starts empty.
	 */
	public void clearCart() {
		if (cartItems != null) {
			cartItems.clear();
		}
		if (boughtItems != null) {
			boughtItems.clear();
		}
		if (selectedItems != null) {
			selectedItems.clear();
		}

		EngineCore.prefs.edit().putString(cartKey, "").commit();
		DebugLog.log("clearShoppingCat", "clearShoppingCat");
	}

	/**
	 * Opens the "next_ui" preferences from the static context if EngineCore.prefs is not yet set,
	 * then replaces cartItems with whatever Goods.parseGoodsList returns for the stored string.
	 */
	private void loadCart() {
		cartItems.clear();
		if (EngineCore.prefs == null) {
			EngineCore.prefs = context.getSharedPreferences("next_ui", 0);
		}

		final String priceItemsStr = EngineCore.prefs.getString(cartKey, "");

		if (priceItemsStr != null) {
			cartItems = Goods.parseGoodsList(priceItemsStr);
		}
	}

	/**
	 * Serializes goodsList into "goods", but totalMoney comes from selectedItems through
	 * payableTotal plus selectedShippingFee, so callers pass selectedItems. For example, a
	 * selected subtotal of 100.00, a tax total of 12 (waived because it is below 50) and shipping
	 * of 20 give a totalMoney of 120.0. orderComment is reset after use.
	 */
	public String buildOrderJson(final List goodsList) {

		final JSONObject orderJson = new JSONObject();
		try {
			final int goodsListSize = goodsList.size();
			final JSONArray goodsArray = new JSONArray();
			for (int i = 0; i < goodsListSize; i++) {
				final Goods goods = (Goods) goodsList.get(i);
				final JSONObject goodsJson = Goods.toOrderJson(goods);
				goodsArray.put(goodsJson);
			}

			// For this app key, ModuleState.value is consumed here and cleared so it is not reused
			// by the next order.
			if (EngineCore.uniKey.equals("54cedfa77cc27")) {
				orderJson.put("orderComment", ModuleState.value);
				ModuleState.value = "";
			}
			orderJson.put("orderComment", orderComment);
			orderComment = "";

			orderJson.put("goods", goodsArray);
			orderJson.put("consigneeName", consigneeName);
			orderJson.put("consigneeAddress", consigneeAddress);
			// The buyer ID number is sent only for this app key, matching where fillConsignee and
			// checkConsignee handle it.
			if (EngineCore.uniKey.equals("550694ac60273")) {
				orderJson.put("buyerIdNumber", buyerIdNumber);
			}

			orderJson.put("consigneePhone", consigneePhone);
			orderJson.put("postGoodsTime", postGoodsTime);

			if (invoiceType == 0) {
				orderJson.put("invoiceInfo", "");
				orderJson.put("invoiceTitle", "");
			} else {
				orderJson.put("invoiceInfo", invoiceType);
				orderJson.put("invoiceTitle", invoiceTitle);
			}

			// Joins the goods names with spaces and trims them, so goods named "A" and "B" give
			// reqReserved "A B" and a description of the buy prefix followed by "A B".
			if (payWay == 2) {
				StringBuffer UMTN = new StringBuffer();
				Iterator iterator = goodsList.iterator();
				while (iterator.hasNext()) {
					Goods goods = (Goods) iterator.next();
					UMTN.append(goods.getGoodsName() + " ");
				}
				orderJson.put("reqReserved", UMTN.toString().trim());
				orderJson.put("orderDescription", "购买"
						+ UMTN.toString().trim());
			}
			orderJson.put("payWay", payWay);// 支付方式
			orderJson.put("totalMoney",
					payableTotal() + selectedShippingFee());
			orderJson.put("operation", "submitOrder");

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		final String json = orderJson.toString().trim();
		return json;
	}

	/**
	 * Load, append, save: no duplicate check, so adding the same data twice stores two entries.
	 */
	public void addAddress(final PaymentInfo paymentInfo) {
		final List addressList = loadAddresses();
		addressList.add(paymentInfo);
		saveAddresses(addressList);
	}

	/**
	 * Matches stored entries by payMethod, which is persisted as "timeTag", and overwrites name,
	 * address and phone on every match. A null price keeps the stored ID number, and a null
	 * payMethod matches nothing.
	 */
	public void updateAddress(final PaymentInfo paymentInfo) {
		if (paymentInfo == null) {
			return;
		}
		final String updateTag = paymentInfo.payMethod;
		final List addressListOld = loadAddresses();
		final int addressListSize = addressListOld.size();
		for (int i = 0; i < addressListSize; i++) {
			PaymentInfo addressInfo = (PaymentInfo) addressListOld.get(i);
			if (addressInfo.payMethod.equals(updateTag)) {
				addressInfo.productName = paymentInfo.productName;
				addressInfo.orderNo = paymentInfo.orderNo;
				if (paymentInfo.price != null) {
					addressInfo.price = paymentInfo.price;
				}
				addressInfo.description = paymentInfo.description;
			}
		}
		saveAddresses(addressListOld);
	}

	/**
	 * The field mapping is orderNo to "username", productName to "address", description to
	 * "phone", payMethod to "timeTag", price to "buyerIDNumber" and enabled to "defaultAddress";
	 * loadAddresses and getDefaultAddress read the same keys back. The whole array replaces the
	 * stored value.
	 */
	public void saveAddresses(final List addressList) {
		final int addressListSise = addressList.size();
		final JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < addressListSise; i++) {
			final PaymentInfo paymentInfo = (PaymentInfo) addressList.get(i);
			final JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("username", paymentInfo.orderNo);
				jsonObject.put("address", paymentInfo.productName);
				jsonObject.put("phone", paymentInfo.description);
				if (paymentInfo.payMethod != null) {
					jsonObject.put("timeTag", paymentInfo.payMethod);
				}
				if (paymentInfo.price != null) {
					jsonObject.put("buyerIDNumber", paymentInfo.price);
				}
				jsonObject.put("defaultAddress", paymentInfo.enabled);
				jsonArray.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		final String addressInfoStr = jsonArray.toString();
		DebugLog.log("联系信息", "saveAddressList2SharedP =>" + addressInfoStr);

		EngineCore.prefs.edit()
				.putString("pay_address", addressInfoStr).commit();
	}

	/**
	 * An empty or unparsable stored string throws inside the try and yields an empty list. A
	 * failure partway keeps the entries already parsed but skips the write-back.
	 */
	public List loadAddresses() {
		final List addressList = new ArrayList();
		boolean newTag = false;
		try {
			final String addressInfoStr = EngineCore.prefs.getString(
					"pay_address", "");
			final JSONArray jsonArray = new JSONArray(addressInfoStr);
			final int addressListSize = jsonArray.length();
			for (int i = 0; i < addressListSize; i++) {
				final PaymentInfo paymentInfo = new PaymentInfo();
				final JSONObject jsonObject = (JSONObject) jsonArray.opt(i);

				paymentInfo.productName = jsonObject.getString("address");
				paymentInfo.enabled = jsonObject.getBoolean("defaultAddress");
				paymentInfo.description = jsonObject.getString("phone");
				paymentInfo.orderNo = jsonObject.getString("username");
				if (jsonObject.has("timeTag")) {
					paymentInfo.payMethod = jsonObject.getString("timeTag");
				} else {
					// 旧数据没有 timeTag，补一个并在读取后回存
					if (newTag == false) {
						newTag = true;
					}
					// Entries without a tag get the current millisecond time minus 100 per index,
					// so one load gives distinct tags, for example 5000, 4900 and 4800 for indexes
					// 0 to 2.
					paymentInfo.payMethod = System.currentTimeMillis() - i
							* 100 + "";
				}

				if (jsonObject.has("buyerIDNumber")) {
					paymentInfo.price = jsonObject.getString("buyerIDNumber");
				}

				addressList.add(paymentInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			newTag = false;
		}

		// Saves the list back so that the generated tags persist and later updateAddress calls can
		// match them.
		if (newTag == true) {
			saveAddresses(addressList);
		}
		return addressList;
	}

	/**
	 * Returns the first stored entry whose defaultAddress is true, or null if there is none.
	 */
	public PaymentInfo getDefaultAddress() {
		if (EngineCore.prefs == null) {
			EngineCore.prefs = context.getSharedPreferences("next_ui",
					Context.MODE_PRIVATE);
		}

		ScreenLayout.setupScreenLayout(0);
		ScreenLayout.setupScreenLayout(1);

		PaymentInfo paymentInfo = null;
		try {
			final String addressInfoStr = EngineCore.prefs.getString(
					"pay_address", "");
			final JSONArray jsonArray = new JSONArray(addressInfoStr);
			final int addressListSize = jsonArray.length();
			for (int i = 0; i < addressListSize; i++) {
				final JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				// If a later getString throws (for example, no "timeTag"), the catch falls through
				// to the final return with this partly filled object.
				if (jsonObject.getBoolean("defaultAddress")) {
					paymentInfo = new PaymentInfo();
					paymentInfo.productName = jsonObject.getString("address");
					paymentInfo.enabled = jsonObject
							.getBoolean("defaultAddress");
					paymentInfo.description = jsonObject.getString("phone");
					paymentInfo.orderNo = jsonObject.getString("username");
					paymentInfo.payMethod = jsonObject.getString("timeTag");
					// For this app key a missing "buyerIDNumber" also throws and leaves the ID
					// number unset on the returned object.
					if (EngineCore.uniKey.equals("550694ac60273")) {
						paymentInfo.price = jsonObject.getString("buyerIDNumber");
					}
					return paymentInfo;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paymentInfo;
	}

	private void fillConsignee() {
		PaymentInfo addressInfo = getDefaultAddress();
		if (addressInfo != null) {
			if (EngineCore.uniKey.equals("550694ac60273")) {
				buyerIdNumber = addressInfo.price;
			}

			consigneeAddress = addressInfo.productName;
			consigneeName = addressInfo.orderNo;
			consigneePhone = addressInfo.description;
		}
	}

	/**
	 * A service-type first item skips every check. Otherwise name, address and phone must be
	 * non-empty, and for one app key the buyer ID number must be too. Each failure shows a toast
	 * and returns false.
	 */
	private boolean checkConsignee() {
		String serviceTag = ((Goods) selectedItems.get(0)).getServiceTag();
		if (serviceTag != null
				&& serviceTag.equals("服务类型商品")) {
			return true;
		} else if (consigneeAddress == null || consigneeName == null
				|| consigneePhone == null || consigneeAddress.equals("")
				|| consigneeName.equals("") || consigneePhone.equals("")) {
			Toast.makeText(context, "请配置联系人信息", Toast.LENGTH_SHORT).show();
			return false;
		} else if (EngineCore.uniKey.equals("550694ac60273")) {
			if (buyerIdNumber == null || buyerIdNumber.equals("")) {
				Toast.makeText(context, "请配置联系人身份证", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}

	/**
	 * Replaces context on every call even when the instance already exists; only the first call
	 * builds the instance and loads the cart.
	 */
	public static ShoppingCart getInstance(Context ctx) {
		context = ctx;
		if (instance != null) {
			return instance;
		}

		instance = new ShoppingCart();
		return instance;
	}

	/**
	 * Lists are static and are created only when null, so the saved cart is loaded at most once
	 * while they stay alive.
	 */
	private void initLists() {
		if (cartItems == null) {
			cartItems = new ArrayList();
			loadCart();
		}

		if (selectedItems == null) {
			selectedItems = new ArrayList();
		}

		if (boughtItems == null) {
			boughtItems = new ArrayList();
		}
	}

	public List getSelectedItems() {
		return selectedItems;
	}

	/**
	 * new BigDecimal(double) takes the exact binary value before rounding half-up to two places,
	 * so 2.675, stored as slightly less than that, becomes 2.67.
	 */
	public Double roundMoney(double money) {
		final double newMoney = new BigDecimal(money).setScale(2,
				BigDecimal.ROUND_HALF_UP).doubleValue();
		return newMoney;
	}

	public boolean isServiceItem(final Goods goods) {
		return goods.goodsType == 2;
	}

	/**
	 * The first item's type picks the formula for the whole list: service items sum getSubTotal,
	 * and other goods sum quantity times parsed price, for example 2 × "19.90" plus 1 × "5" =
	 * 44.8. The result is not rounded, and null or empty input gives 0.0.
	 */
	public double subtotalOf(List goodsList) {
		if (goodsList == null || goodsList.size() == 0) {
			return 0.0;
		}
		boolean serviceTag = false;
		serviceTag = isServiceItem((Goods) goodsList.get(0));
		double subTotal = 0.0;

		if (serviceTag) {
			final int selectedItemsSize = goodsList.size();
			for (int i = 0; i < selectedItemsSize; i++) {
				final Goods serviceItem = (Goods) goodsList.get(i);
				subTotal = subTotal + serviceItem.getSubTotal();
			}
		} else {
			final int selectedItemsSize = goodsList.size();
			for (int i = 0; i < selectedItemsSize; i++) {
				final Goods goodsItem = (Goods) goodsList.get(i);
				subTotal = subTotal
						+ goodsItem.getGoodsNum()
						* AppUtils.parseDecimal(goodsItem.getGoodsPrice());
			}
		}

		return subTotal;
	}

	private Double roundedSubtotal(List goodsList) {
		final Double money = roundMoney(subtotalOf(goodsList));
		return money.doubleValue();
	}

	/**
	 * Adds the thresholded tax (not shipping) to the raw subtotal, then rounds once.
	 */
	public Double totalWithFreight(final List goodsList) {
		Double totalWithFreight = roundMoney(subtotalOf(goodsList)
				+ taxAfterThreshold(goodsList));
		return totalWithFreight.doubleValue();
	}

	/**
	 * Selected subtotal plus selected tax, rounded; shipping is added separately by buildOrderJson
	 * and by PayTask when it starts payment.
	 */
	public Double payableTotal() {
		Double payableTotal = roundMoney(subtotalOf(selectedItems)
				+ selectedTax());
		return payableTotal.doubleValue();
	}

	public Double selectedSubtotal() {
		final Double money = roundMoney(subtotalOf(selectedItems));
		return money.doubleValue();
	}

	public Double itemTotal(Goods goods) {
		double itemTotal = 0.0;
		if (isServiceItem(goods)) {
			itemTotal += goods.getSubTotal();
		} else {
			itemTotal += goods.getGoodsNum()
					* AppUtils.parseDecimal(goods.getGoodsPrice());
		}

		return roundMoney(itemTotal).doubleValue();
	}

	/**
	 * Shipping for an arbitrary list. One app key charges a flat 5 below 88 and nothing at 88 or
	 * more or at 0. Non-demo apps take the highest parsed postage, for example 8, 12 and 10 give
	 * 12. The demo app charges nothing for a service-tagged first item, and otherwise 20 below 200
	 * and nothing at 200 or more or at 0.
	 */
	public Double shippingFeeForList(final List goodsList) {
		if (goodsList == null) {
			return 0.0;
		}
		if (EngineCore.uniKey.equals("550694ac60273")) {
			double freight = 0;
			double subtotal = roundedSubtotal(goodsList);
			if (subtotal >= 88) {
				freight = 0;
			} else if (subtotal == 0) {
				freight = 0;
			} else {
				freight = 5;
			}
			return freight;
		}

		double freight = 0;
		int goodsNum = goodsList.size();

		if (!AppIdentity.isDemoApp()) {
			// 各商品邮费取最大值
			for (int i = 0; i < goodsNum; i++) {
				Goods goods = (Goods) goodsList.get(i);

				double postage = AppUtils
						.parseDecimal(goods.getGoodsPostage());
				if (i == 0) {
					freight = postage;
				} else {
					if (freight < postage) {
						freight = postage;
					}
				}
			}

			return roundMoney(freight).doubleValue();
		} else {
			if (goodsNum > 0
					&& ((Goods) goodsList.get(0)).getServiceTag() != null
					&& ((Goods) goodsList.get(0)).getServiceTag().equals(
					"服务类型商品")) {
				return 0.0;// 服务商品 运费为0
			} else {
				double subtotal = roundedSubtotal(goodsList);
				if (subtotal >= 200) {
					freight = 0;
				} else if (subtotal == 0) {
					freight = 0;
				} else {
					freight = 20;
				}

				return freight;
			}
		}
	}

	// 只针对选中的product计算邮费
	public Double selectedShippingFee() {
		if (EngineCore.uniKey.equals("54cedfa77cc27")) {
			return 0.0;
		} else if (selectedItems == null) {
			return 0.0;
		}

		if (EngineCore.uniKey.equals("550694ac60273")) {
			double freight = 0;
			double subtotal = selectedSubtotal();
			if (subtotal >= 88) {
				freight = 0;
			} else {
				freight = 5;
			}
			return freight;
		}

		double freight = 0;
		int goodsNum = selectedItems.size();

		if (!AppIdentity.isDemoApp()) {
			// 各商品邮费取最大值
			for (int i = 0; i < goodsNum; i++) {
				Goods goods = (Goods) selectedItems.get(i);

				double postage = AppUtils
						.parseDecimal(goods.getGoodsPostage());
				if (i == 0) {
					freight = postage;
				} else {
					if (freight < postage) {
						freight = postage;
					}
				}
			}

			return roundMoney(freight).doubleValue();
		} else {
			if (goodsNum > 0
					&& ((Goods) selectedItems.get(0)).getServiceTag() != null
					&& ((Goods) selectedItems.get(0)).getServiceTag().equals(
					"服务类型商品")) {
				return 0.0;// 服务商品 运费为0
			} else {
				double subtotal = selectedSubtotal();
				if (subtotal >= 200) {
					freight = 0;
				} else if (subtotal == 0) {
					freight = 0;
				} else {
					freight = 20;
				}
				return freight;
			}
		}
	}

	/**
	 * The rate is a percentage string, and an unparsable or null rate counts as 0. For example,
	 * rate "10", price "200" and quantity 3 give 60.0, rounded per item.
	 */
	public Double taxOfItem(Goods goods) {
		double rate = 0.0;
		try {
			rate = Double.parseDouble(goods.getRate());
		} catch (Exception e) {
		}
		double tax = rate / 100 * AppUtils.parseDecimal(goods.getGoodsPrice())
				* goods.getGoodsNum();
		double roundedTax = roundMoney(tax);
		DebugLog.log("Tax", "单个商品税 tax=>" + roundedTax);
		return roundedTax;
	}

	/**
	 * Blocks the order only for one app key, when there is more than one unit in total (several
	 * goods, or one goods with quantity above 1) and the selected subtotal exceeds 1000. One unit
	 * at 1500 passes; two units totalling 1200 fail with a toast. An empty selection passes.
	 */
	private boolean checkOrderLimit() {
		DebugLog.log("Tax", "flag 1=>" + true);
		boolean flag = true;
		// 多件商品且总金额大于1000元的订单不能下单
		int size = selectedItems.size();
		Double selectedSubtotal = selectedSubtotal();
		if (!((size > 1 || (size == 1 && ((Goods) selectedItems.get(0))
				.getGoodsNum() > 1))
				&& (selectedSubtotal - 1000.0 > 0) && EngineCore.uniKey
					.equals("550694ac60273"))) {
		} else {
			Toast.makeText(context, "单笔订单多商品总金额大于1000.0元，不能下单",
					Toast.LENGTH_SHORT).show();
			flag = false;
		}
		DebugLog.log("Tax", "flag 2=>" + flag);
		return flag;
	}

	// 订单总税
	public Double taxTotal(List productList) {
		double taxTotal = 0.0;
		int localListSize = productList.size();

		for (int i = 0; i < localListSize; i++) {
			Goods goods = (Goods) productList.get(i);
			taxTotal += taxOfItem(goods);
		}

		return taxTotal;
	}

	/**
	 * A total below 50 is waived entirely, so 49.99 gives 0 and 50.00 stays 50.00.
	 */
	public Double taxAfterThreshold(List goodsList) {
		double taxTotal = taxTotal(goodsList);
		double taxAfterThreshold = taxTotal;
		if (taxTotal < 50.0) {
			taxAfterThreshold = 0;
		}
		return taxAfterThreshold;
	}

	private Double selectedTax() {
		return taxAfterThreshold(selectedItems);
	}

	/**
	 * 清除选中的商品列表
	 */
	private static void clearSelected() {
		if (selectedItems != null) {
			selectedItems.clear();
		}
	}

	/**
	 * 从购物车删除选中商品，移到已购买列表
	 */
	private static void moveSelectedToBought() {
		// Static so that PayTask can call it. Goods are removed from the cart by equals, the
		// selection is cleared, and the cart is saved; the bought list is not persisted.
		int selectedSize = selectedItems.size();
		for (int i = 0; i < selectedSize; i++) {
			Goods goods = (Goods) selectedItems.get(i);
			boughtItems.add(goods);
			if (cartItems.contains(goods)) {
				cartItems.remove(goods);
			}
		}
		clearSelected();
		saveCart();
		DebugLog.log("ShoppingPeople", "调用 put2HasBuyShopsList");
	}

	/**
	 * Replaces any prior selection with this one item.
	 */
	public void selectSingle(Goods product) {
		clearSelected();
		selectedItems.add(product);
	}

	/**
	 * Copies references, so the selected goods are the same objects as in productList.
	 */
	public void selectAll(List productList) {
		clearSelected();
		if (productList.size() == 0) {
			return;
		}
		Iterator iterator = productList.iterator();
		while (iterator.hasNext()) {
			Goods goods = (Goods) iterator.next();
			selectedItems.add(goods);
		}
	}

	public List getCartItems() {
		return cartItems;
	}

	/**
	 * Compares each cart item's image id with product.getItemId() using equals and returns the
	 * quantity of the first match, or 0.
	 */
	public int quantityInCart(Item product) {
		int cartItemsSize = cartItems.size();

		if (cartItemsSize == 0) {
			return 0;
		}

		for (int i = 0; i < cartItemsSize; i++) {
			Goods goods = (Goods) cartItems.get(i);
			if (goods.getGoodsImageId().equals(product.getItemId())) {
				return goods.getGoodsNum();
			}
		}

		return 0;
	}

	/**
	 * Matches by serial number and image id. A match takes the incoming quantity rather than
	 * adding to it, but only if that quantity does not exceed the incoming inventory: quantity 0
	 * removes the item, and too much shows the stock toast and leaves the cart unchanged.
	 * Unmatched goods go to the front. The cart is not saved here.
	 */
	public void addToCart(Goods goods) {
		boolean addFlag = true;
		int localListSize = cartItems.size();

		for (int i = 0; i < localListSize; i++) {
			Goods goodsold = (Goods) cartItems.get(i);
			boolean serNumb = goodsold.getGoodsSerialnumber().equals(
					goods.getGoodsSerialnumber());
			boolean imageId = goodsold.getGoodsImageId().equals(
					goods.getGoodsImageId());
			if (serNumb && imageId) {
				int i2 = goods.getGoodsNum() - goods.getGoodsInventory();
				if (i2 <= 0) {
					int i3 = goods.getGoodsNum();
					// 修改购物车中的该商品的数量
					if (i3 == 0) {
						cartItems.remove(goodsold);
					} else {
						((Goods) cartItems.get(i)).setGoodsNum(i3);
					}
				} else {
					Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
				}

				addFlag = false;
				break;
			}
		}

		if (addFlag) {
			cartItems.add(0, goods);// 添加到商品列表List
		}
	}

	/**
	 * Service goods match on pid, value set and group pricing id; other goods match on serial
	 * number and image id. For a match, the quantities are added and checked against the incoming
	 * inventory: a cart quantity of 2 plus 3 with inventory 10 becomes 5, and postage and price
	 * are refreshed. The cart is always saved.
	 */
	public void mergeIntoCart(Goods goods) {
		boolean mergeFlag = true;
		int cartItemsSize = cartItems.size();
		for (int i = 0; i < cartItemsSize; i++) {
			Goods goodsold = (Goods) cartItems.get(i);
			boolean addFlag = true;
			// 服务商品条件判断
			if (isServiceItem(goods)) {
				addFlag = goodsold.getPid() == goods.getPid();
				addFlag = addFlag
						&& goodsold.getValueSetId() == goods.getValueSetId();
				addFlag = addFlag
						&& goodsold.getGroupPricingId() == goods
						.getGroupPricingId();
			} else {
				boolean addFlag2 = goodsold.getGoodsSerialnumber().equals(
						goods.getGoodsSerialnumber());
				boolean addFlag3 = goodsold.getGoodsImageId().equals(
						goods.getGoodsImageId());
				addFlag = addFlag2 && addFlag3;
			}
			if (addFlag) {

				int i3 = ((Goods) cartItems.get(i)).getGoodsNum();
				int i4 = goods.getGoodsNum();
				int i5 = goods.getGoodsInventory();
				int i6 = i4 + i3;
				if (i6 - i5 <= 0) {
					((Goods) cartItems.get(i))
							.setGoodsPostage(goods.getGoodsPostage());
					((Goods) cartItems.get(i))
							.setGoodsPrice(goods.getGoodsPrice());
					((Goods) cartItems.get(i)).setGoodsNum(i6);
				} else if (i6 == 0) {
					cartItems.remove(i);
				} else {
					Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT).show();
				}
				DebugLog.log("ShoppingPeople", ((Goods) cartItems.get(i))
						.toString());
				mergeFlag = false;
				break;
			}
		}

		if (mergeFlag) {
			cartItems.add(0, goods);// 添加到商品列表List
		}

		saveCart();
	}

	/**
	 * Removes each listed goods item by equals, ignores items that are not in the cart, then saves
	 * once.
	 */
	public void removeFromCart(List products) {
		Iterator iterator = products.iterator();
		while (iterator.hasNext()) {
			Goods goods = (Goods) iterator.next();
			if (cartItems.contains(goods)) {
				cartItems.remove(goods);
				DebugLog.log("ShoppingPeople",
						"删除" + goods.getGoodsSerialnumber());
			}
		}
		saveCart();
	}

	/**
	 * Serial number and image id are both set to the item id as a string, which is what addToCart,
	 * mergeIntoCart and quantityInCart match on. The inventory is parsed from option7 and is 0
	 * when it is not an integer.
	 */
	public Goods toCartItem(Item product) {
		Goods cartItem = new Goods();
		cartItem.setRate(product.getOption4());
		cartItem.setSku(product.getOption8());
		cartItem.setGoodsName(product.getTitle());
		cartItem.setGoodsSerialnumber(product.getItemId() + "");
		cartItem.setGoodsImageId(product.getItemId() + "");
		cartItem.setModifyTime(product.getTime());
		cartItem.setHasImage(product.getImage());
		cartItem.setOriginalPrice(product.getOption6());

		cartItem.setGoodsPostage(AppUtils.getDeliveryPrice(product));
		cartItem.setStartTime(AppUtils.getStartTime(product));
		cartItem.setEndTime(AppUtils.getEndTime(product));
		cartItem.setParentId(product.getParentId());
		cartItem.setAttrJsonStr(new JSONObject());
		cartItem.setGoodsPrice(product.getOption9());

		int count = 0;
		try {
			count = Integer.parseInt(product.getOption7());
		} catch (Exception e) {
			e.printStackTrace();
		}
		cartItem.setGoodsInventory(count);

		return cartItem;
	}

	/**
	 * Same option7 parse as toCartItem, giving 0 on any parse failure.
	 */
	public int parseQuantity(Item product) {

		int recyTimes = 0;
		try {
			recyTimes = Integer.parseInt(product.getOption7());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return recyTimes;
	}

	/**
	 * Runs the checks in order (order limit, copy the default address, consignee check, payment
	 * config for payWay 1), then submits selectedItems through OrderSubmitTask with the
	 * space-joined goods names. Unlike payForGoods, it does not use the paying flag.
	 */
	public void pay(Context context, LoadingDialog progressDialog) {
		if (checkOrderLimit()) {
			fillConsignee();
			if (checkConsignee()) {

				if (payWay == 1
						&& (AlipayConfig.partnerId.equals("") || AlipayConfig.sellerId
						.equals(""))) {
					Toast.makeText(context,
							"对不起，后台还未配置收款信息，暂不能进行支付", Toast.LENGTH_SHORT).show();
					return;
				}
				final StringBuffer sb = new StringBuffer();
				Iterator iterator = selectedItems.iterator();
				while (iterator.hasNext()) {
					Goods goods = (Goods) iterator.next();
					sb.append(goods.getGoodsName() + " ");
				}
				OrderSubmitTask orderSubmitTask = new OrderSubmitTask(context,
						selectedItems, progressDialog);
				orderSubmitTask
						.setListener(new OrderPayCallback(this, sb));
				orderSubmitTask.execute(new String[0]);

			}
		}
	}

	/**
	 * A service-type first item is routed to pay. Otherwise the paying flag blocks a second tap
	 * until PayTask's result arrives, and the flag is set only after the task starts.
	 */
	public void payForGoods(Context context, LoadingDialog progressDialog) {
		if (isServiceItem((Goods) selectedItems.get(0))) {
			pay(context, progressDialog);
			return;
		}
		DebugLog.log("Tax", "payForGoods");
		if (checkOrderLimit()) {
			if (paying == true) {
				Toast.makeText(context, "正在支付", Toast.LENGTH_SHORT).show();
				return;
			} else {
				fillConsignee();
				if (checkConsignee()) {

					if (payWay == 1
							&& (AlipayConfig.partnerId.equals("") || AlipayConfig.sellerId
							.equals(""))) {
						Toast.makeText(context,
								"对不起，后台还未配置收款信息，暂不能进行支付", Toast.LENGTH_SHORT)
								.show();
						return;
					}

					// Goes through the static instance, so getInstance must have been called
					// before this point.
					String json = ShoppingCart.instance
							.buildOrderJson(selectedItems);
					StringBuffer sb = new StringBuffer();
					Iterator iterator = selectedItems.iterator();
					while (iterator.hasNext()) {
						Goods goods = (Goods) iterator.next();
						sb.append(goods.getGoodsName() + " ");
					}
					// The amount passed excludes shipping; PayTask adds selectedShippingFee when
					// it starts payment.
					PayTask payTask = new PayTask(sb.toString(), json, context,
							payableTotal(), progressDialog);

					payTask.execute(new String[0]);
					paying = true;
				}
			}

		}
	}

	/**
	 * Reset at the start of PayTask.handleResult, whatever the reply, so a failed request also
	 * unblocks the next payment.
	 */
	private boolean paying = false;

	/**
	 * 提交订单返回成功后，调用支付
	 */
	class PayTask extends AsyncTask {
		private Context context;
		private String orderJson;
		private String goodsDescription;
		private double payMoney;
		private LoadingDialog progressDialog;
		/**
		 * Stays 0 unless an "S1" reply for one app key reports points used, which are then taken
		 * off the charged amount.
		 */
		private Double accountPointsUsed = 0.0;// 积分换券的 金额

		public PayTask(String desc, String json, Context context,
		               double payMoney, LoadingDialog progressDialog) {
			this.context = context;
			this.progressDialog = progressDialog;
			this.orderJson = json;
			this.payMoney = payMoney;
			this.goodsDescription = desc;// 方便支付宝显示
		}

		@Override
		protected Object doInBackground(Object... params) {
			return requestPayment((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((HttpResponseResult) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		/**
		 * Posts the prepared order JSON to AppSettings.orderUrl, with the headers OrderRequest
		 * applies, and returns the raw response.
		 */
		protected HttpResponseResult requestPayment(final String... params) {
			final HttpPost submitOrderRequest = new HttpPost(AppSettings.orderUrl);
			final OrderRequest orderRequest = new OrderRequest(orderJson);
			orderRequest.applyHeaders(submitOrderRequest, null);
			final HttpResponseResult hrr = AppUtils.postForm(
					submitOrderRequest, context);
			return hrr;
		}

		/**
		 * Acts only on status 0. An "ok" or "S1" result yields "orderSN" for payWay 1 or "tn" for
		 * payWay 2; a "1" result shows the stock toast and leaves the number null, so the
		 * missing-number toast also appears.
		 */
		protected void handleResult(HttpResponseResult hrr) {
			super.onPostExecute(hrr);
			paying = false;
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			DebugLog.log("ShoppingPeople", hrr.getContent());
			if (hrr.getStatus() == 0) {
				JSONObject jsonObject;
				String orderSN = null;
				try {
					jsonObject = new JSONObject(hrr.getContent());
					String result = jsonObject.getString("result");
					if (result.equals("ok")) {
						switch (payWay) {
							case 1:
								orderSN = jsonObject.getString("orderSN");
								break;
							case 2:
								orderSN = jsonObject.getString("tn");
								break;
						}
					} else if (result.equals("S1")) {
						switch (payWay) {
							case 1:
								orderSN = jsonObject.getString("orderSN");
								break;
							case 2:
								orderSN = jsonObject.getString("tn");
								break;
						}
						// 如果已使用积分换券 支付
						if (jsonObject.has("accountPointUsed")
								&& EngineCore.uniKey
								.equals("54cedfa77cc27")) {
							accountPointsUsed = jsonObject
									.getDouble("accountPointUsed");
						}
					} else if (result.equals("1")) {
						// 库存不足
						Toast.makeText(context, "库存不足", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				DebugLog.log("ShoppingPeople", "accountPointUsed=>"
						+ accountPointsUsed + "payMoney=>" + payMoney);
				// When the points cover the whole nonzero amount, only a success toast is shown;
				// no payment handler runs and the selection stays in place.
				if (accountPointsUsed >= payMoney && payMoney != 0) {
					Toast.makeText(context, "支付成功",
							Toast.LENGTH_SHORT).show();
				} else {
					if (orderSN == null) {
						Toast.makeText(context, "订单号获取失败",
								Toast.LENGTH_SHORT).show();
						return;
					}
					switch (payWay) {
						case 1:
							// Charges the amount plus shipping minus points on the top activity,
							// for example 120 + 20 − 30 = 110.
							new AlipayPayment((Activity) ActivityStack.peekTop()
									.get(), orderSN, this.goodsDescription)
									.pay(payMoney + selectedShippingFee()
											- accountPointsUsed);
							break;
						case 2:
							new UnionPayHandler((Activity) ActivityStack
									.peekTop().get(), orderSN).startPayment();
							break;
					}
					// Runs right after the payment handler starts, without waiting for its
					// outcome, and also for payWay values other than 1 or 2.
					ShoppingCart.moveSelectedToBought();
				}

			}
		}
	}
}
