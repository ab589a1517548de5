package com.dalrator.sdk.user;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A coupon of the user's coupon list (answer to "myCoupons"). endTime is in unix seconds; usedUp
 * is set once a use finds none left.
 */
public class Coupon {
	public boolean usedUp;
	private long id;
	private String couponCode;
	private String title;
	private String subtitle;
	private String image;
	private String endTime;
	private String timeText;
	private String itemId;
	private int totalCount;
	private int usedCount;

	/**
	 * Entries that are not JSON objects are skipped; a body that is not an array gives an empty
	 * list.
	 */
	public static List<Coupon> parseList(String json) {
		List<Coupon> list = new ArrayList<Coupon>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				if (o == null)
					continue;
				Coupon c = new Coupon();
				c.id = o.optLong("id");
				c.couponCode = o.optString("couponCode");
				c.title = o.optString("title");
				c.subtitle = o.optString("subtitle");
				c.image = o.optString("image");
				c.endTime = o.optString("endTime");
				c.timeText = o.optString("timeText");
				c.itemId = o.optString("itemId");
				c.totalCount = o.optInt("totalCount");
				c.usedCount = o.optInt("usedCount");
				list.add(c);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public long getId() {
		return id;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getImage() {
		return image;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getTimeText() {
		return timeText;
	}

	public String getItemId() {
		return itemId;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getUsedCount() {
		return usedCount;
	}

	public void setUsedCount(int usedCount) {
		this.usedCount = usedCount;
	}
}
