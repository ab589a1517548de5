package com.dalrator.sdk.ui.stage.weather;

/**
 * One day of a city's forecast, as AppJsonParser reads it.
 */
public class WeatherForecast {
    private String code, date, day, high, low, text, city;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getDay() { return day; }
    public void setDay(String day) { this.day = day; }
    public String getHigh() { return high; }
    public void setHigh(String high) { this.high = high; }
    public String getLow() { return low; }
    public void setLow(String low) { this.low = low; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
}
