/*
 * Parses a JSON object whose values are attribute objects into Attribute instances, one per key,
 * setting each field only when its key is present. The outer keys are logged but not stored, and
 * the order follows the object's key iterator. AttributeSet2 passes it the text of an attributes
 * value.
 */
package com.dalrator.sdk.tools.merchants;

import com.dalrator.sdk.tools.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Attribute {

	public String attrId;
	public String valueName;
	public String value;
	public String type;
	public String label;

	/**
	 * A value that is not a JSON object, or input that is not valid JSON, throws JSONException,
	 * which ends the loop and returns the attributes read before it.
	 */
	public static List parseAttributes(String jsonStr) {
		List attrList = new ArrayList();
		try {
			JSONObject attrJson = new JSONObject(jsonStr);
			Iterator keys = attrJson.keys();
			
			while(keys.hasNext()) {
				DebugLog.log("Merchants", "attrs.hasNext()");
				Attribute attribute = new Attribute();
				String key = (String) keys.next();
				DebugLog.log("Merchants", "key => " + key);
				JSONObject keyJson = attrJson.getJSONObject(key);
				
				if (keyJson.has("valueName")) {
					attribute.valueName = keyJson.getString("valueName");
				}
				if (keyJson.has("value")) {
					attribute.value = keyJson.getString("value");
				}
				if (keyJson.has("attrId")) {
					attribute.attrId = keyJson.getString("attrId");
				}
				if (keyJson.has("type")) {
					attribute.type = keyJson.getString("type");
				}
				if (keyJson.has("label")) {
					attribute.label = keyJson.getString("label");
				}
				
				attrList.add(attribute);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DebugLog.log("Merchants", "属性个数 => " + attrList.size());
		return attrList;
	}
	
}
