/*
 * Mutable holder for a place's coordinates, name, address, texts, type, option strings and ids.
 * Each field is reached only through setters and getters.
 */
package com.dalrator.sdk.ui.module.upload;

public class PlaceInfo {
    /**
     * Boxed types, so latitude, longitude, itemId and parentId stay null until set; type defaults
     * to 0.
     */
    private Double latitude;
    private Double longitude;
    private String place;
    private String address;
    private String summary;
    private int type;
    private String option1;
    private String option2;
    private Long itemId;
    private String summary2;
    private Long parentId;

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    /**
     * getSummary and setSummary use the summary2 field, not the field named summary.
     */
    public String getSummary() {
        return summary2;
    }

    public void setSummary(String summary) {
        this.summary2 = summary;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    /**
     * getTitle and setTitle are the methods that read and write the summary field.
     */
    public String getTitle() {
        return summary;
    }

    public void setTitle(String summary) {
        this.summary = summary;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * place and parentId can be set, but this class has no getter for either.
     */
    public void setPlace(String place) {
        this.place = place;
    }
}
