// Stand-in for the Baidu Map SDK (com.baidu.mapapi.utils.CoordinateConverter): converts GPS (WGS-84)
// or COMMON (GCJ-02) coordinates to Baidu's BD-09 with the publicly documented offset formulas.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
	public enum CoordType { GPS, COMMON }

	private static final double A = 6378245.0;
	private static final double EE = 0.00669342162296594323;
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	private CoordType from = CoordType.COMMON;
	private LatLng source;

	public CoordinateConverter from(CoordType type) {
		from = type;
		return this;
	}

	public CoordinateConverter coord(LatLng latLng) {
		source = latLng;
		return this;
	}

	public LatLng convert() {
		if (source == null) {
			return null;
		}
		LatLng gcj = from == CoordType.GPS ? wgsToGcj(source) : source;
		double x = gcj.longitude, y = gcj.latitude;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}

	/** WGS-84 to GCJ-02; points outside China are left as they are. */
	static LatLng wgsToGcj(LatLng p) {
		double lat = p.latitude, lng = p.longitude;
		if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
			return p;
		}
		double x = lng - 105.0, y = lat - 35.0;
		double wave = (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + wave
				+ (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y / 30.0 * Math.PI)) * 2.0 / 3.0;
		double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + wave
				+ (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		double radLat = lat / 180.0 * Math.PI;
		double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new LatLng(lat + dLat, lng + dLng);
	}
}
