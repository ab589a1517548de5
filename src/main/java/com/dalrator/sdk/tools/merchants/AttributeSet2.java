/*
 * Parses a JSON array of attribute sets, each with ids, a name, a quantity and a nested attributes
 * object, into AttributeSet2 instances with their Attribute lists. Fields are package-private and
 * set through the setters, and absent keys leave ints at 0 and references null.
 */
package com.dalrator.sdk.tools.merchants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttributeSet2 {

	int valueSetId;
    String attrSetId;
    String attrSetName;

    int quantity;
    List attributes;

    /**
     * A JSONException from any set ends the loop and returns the sets parsed before it. A nested
     * attributes value that fails does not stop this loop, because Attribute.parseAttributes
     * catches its own errors and returns what it read.
     */
    public static List parseAttributeSets(String jsonStr) {
    	List attrSetList = new ArrayList();
		try {
			JSONArray attrSetJsonArray = new JSONArray(jsonStr);
			int length = attrSetJsonArray.length();
			for(int j = 0; j < length; j++) {
				JSONObject attrSetJson = (JSONObject) attrSetJsonArray.opt(j);
				AttributeSet2 attrSet = new AttributeSet2();
				if (attrSetJson.has("valueSetId")) {
					attrSet.setValueSetId(attrSetJson.getInt("valueSetId"));
				}

				if (attrSetJson.has("attrSetId")) {
					attrSet.setAttrSetId(attrSetJson.getString("attrSetId"));
				}

				if (attrSetJson.has("attrSetName")) {
					attrSet.setAttrSetName(attrSetJson.getString("attrSetName"));
				}

				if (attrSetJson.has("quantity")) {
					attrSet.setQuantity(attrSetJson.getInt("quantity"));
				}
				
				if (attrSetJson.has("attributes")) {
					attrSet.setAttributes(Attribute.parseAttributes(attrSetJson.getString("attributes")));
				}
				
				attrSetList.add(attrSet);
			}
						
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return attrSetList;
	}

	public int getValueSetId() {
		return valueSetId;
	}
	
	public void setValueSetId(int valueSetId) {
		this.valueSetId = valueSetId;
	}
	
	public void setAttrSetId(String attrSetId) {
		this.attrSetId = attrSetId;
	}
	
	public void setAttrSetName(String attrSetName) {
		this.attrSetName = attrSetName;
	}
	
	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public List getAttributes() {
		return attributes;
	}

	public void setAttributes(List attributes) {
		this.attributes = attributes;
	}
    

	public int getSetId() { return getValueSetId(); }
}
