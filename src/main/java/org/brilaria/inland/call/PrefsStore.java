/*
 * Wraps SharedPrefsHelper so every call-assistant setting and statistic lives in the single
 * "call_block" store, keyed by the strings callers pass. Each read takes a default for an absent
 * key, except the string-list read, which has none.
 */
package org.brilaria.inland.call;

import android.content.Context;

import clean.SharedPrefsHelper;

import java.util.List;

public class PrefsStore {

    public static long getLongPref(Context context, String key, long defaultValue) {
        return SharedPrefsHelper.getLong(context, "call_block", key, defaultValue);
    }

    /**
     * Callers in this code treat a null result as an absent list.
     */
    public static  List<String> getStringListPref(Context context, String key) {
        return SharedPrefsHelper.getStringList(context,"call_block",key);

    }

    public static void setIntPref(Context context, String key, int value) {
         SharedPrefsHelper.putInt(context,"call_block",key,value);
    }

    public static void setStringPref(Context context, String key, String value) {
         SharedPrefsHelper.putString(context,"call_block",key,value);
    }

    /**
     * reportCallStats uses this to store its time spans, or to clear them by passing an empty
     * list.
     */
    public static void setStringListPref(Context context, String key, List<String> value) {
         SharedPrefsHelper.putStringList(context,"call_block",key,value);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        SharedPrefsHelper.putBoolean(context,"call_block",key,value);
    }

    public static int getIntPref(Context context, String key, int defaultValue) {
        return SharedPrefsHelper.getInt(context,"call_block",key,defaultValue);
    }

    public static String getStringPref(Context context, String key, String defaultValue) {
        return SharedPrefsHelper.getString(context,"call_block",key, defaultValue);
    }

    public static void setLongPref(Context context, String key, long value) {
         SharedPrefsHelper.putLong(context,"call_block",key, value);
    }

    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        return SharedPrefsHelper.getBoolean(context,"call_block",key,defaultValue);
    }

}
