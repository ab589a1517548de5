/*
 * Parses a JSON array of image descriptors into ImageInfo objects, mapping the keys id, mime and
 * ts onto imageId, mimeType and timestamp and reading width and height as ints.
 */
package com.dalrator.sdk.tools.merchants;

import com.dalrator.sdk.tools.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**********************************************
 * 图片
 ***********************************************/
public class ImageInfo {
    public String imageId, timestamp, mimeType;
    public int width, height;

    public static List parseList(String jsonString) {
	List images = new ArrayList<ImageInfo>();
	// Null or empty text returns an empty list without logging.
	if (jsonString != null && (jsonString == null || !jsonString.equals(""))) {
	    try {
		// A JSONException on any element stops the loop; images parsed before it stay in the
		// returned list, so e.g. an error at index 2 of 5 returns two items.
		JSONArray jsonArray = new JSONArray(jsonString);
		int length = jsonArray.length();
		for (int i = 0; i < length; i++) {
		    ImageInfo item = new ImageInfo();
		    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
		    if (jsonObject.has("id")) {
			item.imageId = jsonObject.getString("id");
		    }
		    if (jsonObject.has("height")) {
			item.height = jsonObject.getInt("height");
		    }
		    if (jsonObject.has("width")) {
			item.width = jsonObject.getInt("width");
		    }
		    if (jsonObject.has("mime")) {
			item.mimeType = jsonObject.getString("mime");
		    }
		    if (jsonObject.has("ts")) {
			item.timestamp = jsonObject.getString("ts");
		    }
		    images.add(item);
		}
	    } catch (JSONException e) {
		e.printStackTrace();
		DebugLog.log("Merchants", "images size => " + e.getMessage());
	    }
	    DebugLog.log("Merchants", "images size => " + images.size());
	}
	return images;
    }
}
