/*
 * Parses a date object with date, timezone_type and timezone keys into string fields, returning
 * null for null, empty or unparseable text.
 */
package com.dalrator.sdk.tools.merchants;

import org.json.JSONException;
import org.json.JSONObject;

/**********************************************
 * 时间戳
 ***********************************************/
public class DateInfo {
    public String date, timezoneType, timezone;

    public static DateInfo fromJson(String jsonString) {
	DateInfo info = null;
	if (jsonString != null && (jsonString == null || !"".equals(jsonString))) {
	    info = new DateInfo();
	    try {
		JSONObject jsonObject = new JSONObject(jsonString);
		if (jsonObject.has("date")) {
		    info.date = jsonObject.getString("date");
		}
		if (jsonObject.has("timezone_type")) {
		    info.timezoneType = jsonObject.getString("timezone_type");
		}
		if (jsonObject.has("timezone")) {
		    info.timezone = jsonObject.getString("timezone");
		}
	    } catch (JSONException e) {
		// A half-filled object is discarded, so callers get either every field that was present or
		// null.
		info = null;
		e.printStackTrace();
	    }
	}
	return info;
    }
}
