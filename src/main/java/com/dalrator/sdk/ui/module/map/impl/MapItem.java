package com.dalrator.sdk.ui.module.map.impl;

import android.graphics.Bitmap;

/**
 * One map marker: the place of an item with its texts and an optional thumbnail.
 */
public class MapItem {
    private Long itemId, parentId;
    private String id, type, title, subtitle, description, address, phone, time;
    private double latitude, longitude;
    private Bitmap thumbnail;

    public void setItemId(Long itemId) { this.itemId = itemId; }
    public void setParentId(Long parentId) { this.parentId = parentId; }
    public void setId(String id) { this.id = id; }
    public void setType(String type) { this.type = type; }
    public void setTitle(String title) { this.title = title; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public void setDescription(String description) { this.description = description; }
    public void setAddress(String address) { this.address = address; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setTime(String time) { this.time = time; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public void setThumbnail(Bitmap thumbnail) { this.thumbnail = thumbnail; }

    public String getTitle() { return title; }
    public String getAddress() { return address; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
