/*
 * Static helpers that forward each call to PrefsStore with the fixed store name "mod_charg", so
 * callers supply only the context and a key and value, or a whole PrefsConfig. The weather tasks
 * write the "key_weather_auto_location" boolean through putBoolean, and WeatherManager reads it
 * with getBoolean to choose which loading route to take.
 */
package com.taldario.locker.sdk;

import android.content.Context;

import clean.PrefsConfig;
import clean.PrefsStore;

public class ChargeSettings {

    public static void saveConfig(Context context,PrefsConfig chargingSettingsConfig) {
        PrefsStore.saveConfig(context, "mod_charg", chargingSettingsConfig);
    }

    public static void putInt(Context context, String key, int value) {
        PrefsStore.putInt(context, "mod_charg", key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PrefsStore.putBoolean(context, "mod_charg", key, value);
    }

    public static int getInt(Context context, String key, int defValues) {
        return PrefsStore.getInt(context, "mod_charg", key, defValues);
    }

    public static void removeConfig(Context context, PrefsConfig chargingDictionaryInterface) {
        PrefsStore.removeConfig(context, "mod_charg", chargingDictionaryInterface);
    }

    public static boolean getBoolean(Context context, String key, boolean defValues) {
        return PrefsStore.getBoolean(context, "mod_charg", key, defValues);
    }
}
