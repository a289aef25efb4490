package com.weathersdk.weather.domain.model.weather;

/** Stand-in for the weather SDK's WeatherResultBean: one answer and the time the server wants to be asked again. */
public class WeatherResultBean {
    private final WeatherBean weather;
    private final long nextTime;

    public WeatherResultBean(WeatherBean weather, long nextTime) {
        this.weather = weather;
        this.nextTime = nextTime;
    }

    public WeatherBean getWeather() { return weather; }
    public long getNextTime() { return nextTime; }
}
