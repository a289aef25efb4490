/*
 * Routes every call through SharedPrefsHelper with one fixed file name. The weather code's strings
 * and longs therefore share a single preference file, and callers pass only the key.
 */
package com.taldario.locker.sdk;

import android.content.Context;

import clean.SharedPrefsHelper;

/** The weather module's preference file. */
public class Prefs {
    /**
     * Renaming this file name orphans every stored weather value.
     */
    private static final String FILE = "locker_weather";

    public static void putString(Context context, String key, String value) {
        SharedPrefsHelper.putString(context, FILE, key, value);
    }

    public static String getString(Context context, String key, String def) {
        return SharedPrefsHelper.getString(context, FILE, key, def);
    }

    public static void remove(Context context, String key) {
        SharedPrefsHelper.remove(context, FILE, key);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPrefsHelper.putLong(context, FILE, key, value);
    }

    public static long getLong(Context context, String key, long def) {
        return SharedPrefsHelper.getLong(context, FILE, key, def);
    }
}
