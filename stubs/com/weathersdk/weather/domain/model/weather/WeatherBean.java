package com.weathersdk.weather.domain.model.weather;

import com.weathersdk.weather.domain.model.city.CityInfo;

/** Stand-in for the weather SDK's WeatherBean: the city's current weather (code, temperature in °C, text). */
public class WeatherBean {
    private CityInfo location;
    private final int code, temp;
    private final String text;

    public WeatherBean(CityInfo location, int code, int temp, String text) {
        this.location = location;
        this.code = code;
        this.temp = temp;
        this.text = text;
    }

    public CityInfo getLocation() { return location; }
    public void setLocation(CityInfo location) { this.location = location; }
    public int getCode() { return code; }
    public int getTemp() { return temp; }
    public String getText() { return text; }
}
