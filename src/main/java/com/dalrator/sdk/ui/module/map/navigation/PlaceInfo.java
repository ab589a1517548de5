package com.dalrator.sdk.ui.module.map.navigation;

/**
 * A place shown by MapDetailsModule: its texts, coordinates and map type (0 Google, 1 Baidu).
 */
public class PlaceInfo {
    private long id;
    private int mapType;
    private double latitude, longitude;
    private String modifyTime = "", name = "", subtitle = "", address = "", phone = "";

    public long getId() { return id; }
    public int getMapType() { return mapType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getModifyTime() { return modifyTime; }
    public String getName() { return name; }
    public String getSubtitle() { return subtitle; }
    public String getAddress() { return address; }
    public String getPhone() { return phone; }
}
