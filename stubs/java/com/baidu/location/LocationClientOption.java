// Stand-in for the Baidu Location SDK (com.baidu.location.LocationClientOption).
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String addrType;
	String coorType;
	String prodName;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** "all" asks for the street address as well. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	/** "bd09ll" gives Baidu coordinates; anything else leaves the device's (WGS-84) ones. */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
}
