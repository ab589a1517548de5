package com.dalrator.sdk.ui.module.map.navigation;

import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;

/**
 * A place shown by MapDetailsModule: its texts, coordinates and map type (0 Google, 1 Baidu).
 */
public class PlaceInfo {
    private long id;
    private int mapType;
    private double latitude, longitude;
    private String modifyTime = "", name = "", subtitle = "", address = "", phone = "";

    /** The place of an item; Baidu in China mode (AppSettings.defaultMode 0), else Google. */
    public PlaceInfo(Item item) {
        id = item.getItemId();
        mapType = AppSettings.defaultMode == 0 ? 1 : 0;
        latitude = "".equals(item.getLatitude()) ? 0 : Double.parseDouble(item.getLatitude());
        longitude = "".equals(item.getLongitude()) ? 0 : Double.parseDouble(item.getLongitude());
        modifyTime = item.getTime();
        name = item.getTitle();
        subtitle = item.getSubtitle();
        address = AppUtils.getAddress(item);
        phone = AppUtils.getPhone(item);
    }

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
