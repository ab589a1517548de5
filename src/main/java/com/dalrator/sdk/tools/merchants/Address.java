/*
 * Turns a JSON array of address objects into Address instances, one per element, in order. Every
 * field is optional: a key absent from the JSON leaves the field null, or 0 for the two index
 * ints. Opening and closing times fall back to fixed defaults when present but blank. Merchant's
 * parsers call parseAddresses with the text of a merchant's addresses value.
 */
package com.dalrator.sdk.tools.merchants;

import com.dalrator.sdk.tools.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Address {

	public String addressId;
	public String addressType;
	public String openingDate;
	public String closingDate;
	
	public String prefix;
	public String firstName;
	public String lastName;
	public String boothName;
	public String infoEmail;
	public String contactEmail;
	
	public String latitude;
	public int latitudeIndex;
	public String longitude;
	public int longitudeIndex;
	
	public String streetAddress;
	public String streetAddress2;
	public String streetAddress3;
	
	public String city;
	public String province;
	public String zipcode;
	public String country;
	
	public String infoTelephone;
	public String contactTelephone;
	public String otherTelephone;
	
	public String taxVatNumber;
	public String description;
	
	/**
	 * Null or empty input gives an empty list without parsing. A JSONException stops the loop and
	 * keeps the addresses read before it, so the result may be partial.
	 */
	public static List parseAddresses(String jsonStr) {
		List addressList = new ArrayList();
		if (jsonStr == null || (jsonStr != null && jsonStr.equals(""))) {
			return addressList;
		}
		try {
			JSONArray addressArray = new JSONArray(jsonStr);
			int length = addressArray.length();
			for (int i = 0; i < length; i++) {
				Address address = new Address();
				// Each element is cast to JSONObject; any other element type throws
				// ClassCastException, which is not caught here.
				JSONObject addressJson = (JSONObject) addressArray.opt(i);
				if (addressJson.has("id")) {
					address.addressId = addressJson.getString("id");
				}

				if (addressJson.has("addressType")) {
					address.addressType = addressJson.getString("addressType");
				}

				if (addressJson.has("openingDate")) {
					String temp = addressJson.getString("openingDate");
					// Blank text and the literal text "null" both count as unset, e.g. "" or
					// "null" become 8:30 while "9:00" is kept.
					if (temp == null || "".equals(temp) || "null".equals(temp)) {
						temp = "8:30";
					}
					// When the key is absent the field stays null, so the default applies only to
					// a value that is present but blank.
					address.openingDate = temp;
				}

				if (addressJson.has("closingDate")) {
					String temp = addressJson.getString("closingDate");
					if (temp == null || "".equals(temp) || "null".equals(temp)) {
						// Same rule as openingDate, with 21:00 as the default.
						temp = "21:00";
					}
					address.closingDate = temp;
				}

				if (addressJson.has("prefix")) {
					address.prefix = addressJson.getString("prefix");
				}

				if (addressJson.has("firstname")) {
					address.firstName = addressJson.getString("firstname");
				}

				if (addressJson.has("lastname")) {
					address.lastName = addressJson.getString("lastname");
				}

				if (addressJson.has("boothName")) {
					address.boothName = addressJson.getString("boothName");
				}

				if (addressJson.has("infoEmail")) {
					address.infoEmail = addressJson.getString("infoEmail");
				}

				if (addressJson.has("contactEmail")) {
					address.contactEmail = addressJson.getString("contactEmail");
				}

				if (addressJson.has("latitude")) {
					// Coordinates are kept as their JSON text, not converted to numbers.
					address.latitude = addressJson.getString("latitude");
				}

				if (addressJson.has("latitudeIndex")) {
					// A value that cannot be read as an int throws JSONException, which ends the
					// whole parse and returns the addresses read so far.
					address.latitudeIndex = addressJson.getInt("latitudeIndex");
				}

				if (addressJson.has("longitude")) {
					address.longitude = addressJson.getString("longitude");
				}

				if (addressJson.has("longitudeIndex")) {
					address.longitudeIndex = addressJson.getInt("longitudeIndex");
				}

				if (addressJson.has("streetAddress")) {
					address.streetAddress = addressJson.getString("streetAddress");
				}

				if (addressJson.has("streetAddress2")) {
					address.streetAddress2 = addressJson.getString("streetAddress2");
				}

				if (addressJson.has("streetAddress3")) {
					address.streetAddress3 = addressJson.getString("streetAddress3");
				}

				if (addressJson.has("city")) {
					address.city = addressJson.getString("city");
				}

				if (addressJson.has("province")) {
					address.province = addressJson.getString("province");
				}

				if (addressJson.has("zipcode")) {
					address.zipcode = addressJson.getString("zipcode");
				}

				if (addressJson.has("country")) {
					address.country = addressJson.getString("country");
				}

				if (addressJson.has("infoTelephone")) {
					address.infoTelephone = addressJson.getString("infoTelephone");
				}

				if (addressJson.has("contactTelephone")) {
					address.contactTelephone = addressJson.getString("contactTelephone");
				}

				if (addressJson.has("otherTelephone")) {
					address.otherTelephone = addressJson.getString("otherTelephone");
				}

				if (addressJson.has("taxVATNumber")) {
					// The JSON key spells VAT in capitals, unlike the field name.
					address.taxVatNumber = addressJson.getString("taxVATNumber");
				}

				if (addressJson.has("description")) {
					address.description = addressJson.getString("description");
				}

				addressList.add(address);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// The message is logged under the same "addressList size" prefix as the size line
			// below.
			DebugLog.log("Merchants", "addressList size => " + e.getMessage());
		}
		DebugLog.log("Merchants", "addressList size => " + addressList.size());
		return addressList;
	}
	
}
