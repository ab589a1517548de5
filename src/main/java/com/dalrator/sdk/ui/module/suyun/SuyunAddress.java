/*
 * Address value with contact name, phone and coordinates, plus static converters to and from JSON
 * that use the suyun-prefixed keys. Both writers emit the same five keys, and remark is never
 * written or read.
 */
package com.dalrator.sdk.ui.module.suyun;

import org.json.JSONException;
import org.json.JSONObject;

public class SuyunAddress {
	public String address;
	public String name;
	public String phone;
	public String remark;
	public Double lon;
	public Double lat;
	/**
	 * Public mutable statics shared by the reader and both writers; changing one changes both the
	 * written JSON and the JSON that is expected.
	 */
	public static String nameKey = "suyunName";
	public static String phoneKey = "suyunPhone";
	public static String addressKey = "suyunAddress";
	public static String latKey = "suyunLat";
	public static String lonKey = "suyunLon";

	public static SuyunAddress fromJson(String addr) {
		SuyunAddress suyunAddress = new SuyunAddress();
		try {
			JSONObject json = new JSONObject(addr);
			// Reading stops at the first missing or mistyped key because the exception ends the
			// try block. If phone is absent, address and name are set while phone, lon and lat
			// stay null. Errors are printed, not thrown.
			suyunAddress.address = json.getString(addressKey);
			suyunAddress.name = json.getString(nameKey);
			suyunAddress.phone = json.getString(phoneKey);
			suyunAddress.lon = json.getDouble(lonKey);
			suyunAddress.lat = json.getDouble(latKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return suyunAddress;
	}

	public static String toJsonString(SuyunAddress se) {
		JSONObject json = new JSONObject();
		try {
			// org.json drops a key whose value is null, so a null field leaves its key out, and
			// fromJson on that output stops at that key.
			json.put(addressKey, se.address);
			json.put(nameKey, se.name);
			json.put(phoneKey, se.phone);
			json.put(lonKey, se.lon);
			json.put(latKey, se.lat);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static JSONObject toJsonObject(SuyunAddress se) {
		JSONObject json = new JSONObject();
		try {
			json.put(addressKey, se.address);
			json.put(nameKey, se.name);
			json.put(phoneKey, se.phone);
			json.put(lonKey, se.lon);
			json.put(latKey, se.lat);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
