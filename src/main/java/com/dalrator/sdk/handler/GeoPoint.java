package com.dalrator.sdk.handler;

/**
 * Latitude and longitude as the strings the server sends and expects.
 */
public class GeoPoint {
	private String latitude;
	private String longitude;

	public GeoPoint() {
	}

	public GeoPoint(String latitude, String longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
