/*
 * Stores per-city timestamps in the weather Prefs file under a prefix plus
 * CityStore.getCityKey(city). saveUpdateTime, saveNextUpdateTime and removeCity all touch the same
 * two entries for a given city, and WeatherMapper.needsUpdate reads them back.
 */
package com.taldario.locker.sdk;

import android.content.Context;

import com.weathersdk.weather.domain.model.city.CityInfo;

/** Update times of each city's weather, kept under the city's key (see CityStore.getCityKey). */
public class WeatherCache {
    /**
     * Package-private so WeatherMapper builds the same keys; changing a prefix orphans the values
     * already stored under it.
     */
    static final String UPDATE = "key_weather_update_time_";
    static final String NEXT_UPDATE = "key_weather_next_update_time_";

    /** Remembers when any city's weather was last fetched. */
    public static void markUpdated(Context context, CityInfo city) {
        // The key has no city part, so each call overwrites one shared time whatever the city.
        Prefs.putLong(context, "key_weather_last_update", System.currentTimeMillis());
    }

    public static void saveUpdateTime(Context context, CityInfo city) {
        Prefs.putLong(context, UPDATE + CityStore.getCityKey(city), System.currentTimeMillis());
    }

    /**
     * nextTime is stored as given, in epoch milliseconds, and WeatherMapper.needsUpdate compares
     * it with the current clock.
     */
    public static void saveNextUpdateTime(Context context, CityInfo city, long nextTime) {
        Prefs.putLong(context, NEXT_UPDATE + CityStore.getCityKey(city), nextTime);
    }

    public static void removeCity(Context context, CityInfo city) {
        Prefs.remove(context, UPDATE + CityStore.getCityKey(city));
        Prefs.remove(context, NEXT_UPDATE + CityStore.getCityKey(city));
    }
}
