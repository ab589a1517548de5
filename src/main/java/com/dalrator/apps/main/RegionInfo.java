package com.dalrator.apps.main;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the host check: the server host to use and the country, region and city it was chosen
 * for. Text that is not a JSON object gives an empty RegionInfo (all fields null).
 */
public class RegionInfo {
	private String host;
	private String country;
	private String region;
	private String cityName;

	public static RegionInfo fromJson(String json) {
		RegionInfo info = new RegionInfo();
		try {
			JSONObject obj = new JSONObject(json);
			info.host = obj.optString("host", null);
			info.country = obj.optString("country", null);
			info.region = obj.optString("region", null);
			info.cityName = obj.optString("city", null);
		} catch (JSONException e) {
		}
		return info;
	}

	public String getHost() {
		return host;
	}

	public String getCountry() {
		return country;
	}

	public String getRegion() {
		return region;
	}

	public String getCityName() {
		return cityName;
	}
}
