package com.taldario.locker.sdk;

import android.content.Context;

import com.weathersdk.weather.domain.model.city.CityInfo;
import com.weathersdk.weather.domain.model.weather.WeatherResultBean;

/** Joins weather answers to the module's cities and decides when a city's weather is due again. */
public class WeatherMapper {

    public static CityInfo toCityInfo(boolean auto, WeatherResultBean bean) {
        CityInfo city = bean.getWeather().getLocation();
        city.setAutoLocation(auto);
        return city;
    }

    /** The answer names the city it was asked for (its saved name and auto flag). */
    public static WeatherResultBean bindCity(CityInfo city, WeatherResultBean bean) {
        bean.getWeather().setLocation(city);
        return bean;
    }

    /** Due when the server's next update time has come, or the clock is before the last update. */
    public static boolean needsUpdate(Context context, CityInfo city) {
        long now = System.currentTimeMillis();
        String key = CityStore.getCityKey(city);
        return now >= Prefs.getLong(context, WeatherCache.NEXT_UPDATE + key, 0)
                || now < Prefs.getLong(context, WeatherCache.UPDATE + key, 0);
    }
}
