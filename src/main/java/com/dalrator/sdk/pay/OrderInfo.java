package com.dalrator.sdk.pay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One order of the user's order list (answer to "listOrder"): key, total, status (1 unpaid, 2 paid,
 * 3 shipped, 10 cancelled), creation time in unix seconds and its goods.
 */
public class OrderInfo {
	private String orderKey;
	private String totalMoney;
	private int orderStatus;
	private long createTime;
	private List goods = new ArrayList();

	/**
	 * A body that is not a JSON array gives an empty list; entries that are not objects are
	 * skipped.
	 */
	public static List parseOrders(String json) {
		List list = new ArrayList();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				if (o == null)
					continue;
				OrderInfo info = new OrderInfo();
				info.orderKey = o.optString("orderKey");
				info.totalMoney = o.optString("totalMoney");
				info.orderStatus = o.optInt("orderStatus");
				info.createTime = o.optLong("createTime");
				JSONArray goods = o.optJSONArray("goods");
				if (goods != null)
					info.goods = Goods.parseItemList(goods.toString());
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getOrderKey() {
		return orderKey;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public List getGoods() {
		return goods;
	}

	public String getCreateTimeText() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(createTime * 1000));
	}

	public String getOrderStatusText() {
		return getStatusText(orderStatus);
	}

	public String getStatusText(int status) {
		switch (status) {
		case 1:
			return "待付款";
		case 2:
			return "已付款";
		case 3:
			return "已配送";
		case 10:
			return "已取消";
		default:
			return "";
		}
	}
}
