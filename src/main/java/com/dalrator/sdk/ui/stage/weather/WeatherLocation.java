package com.dalrator.sdk.ui.stage.weather;

/**
 * A place found by the weather location lookup.
 */
public class WeatherLocation {
    private int woeid;
    private String city, county;

    public void setWoeid(int woeid) { this.woeid = woeid; }
    public void setCity(String city) { this.city = city; }
    public void setCounty(String county) { this.county = county; }
}
