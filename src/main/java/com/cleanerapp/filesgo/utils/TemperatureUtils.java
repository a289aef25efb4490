package com.cleanerapp.filesgo.utils;

import android.content.Context;

/** Formats a Celsius temperature as whole degrees: "36℃", or "97℉" when unit is not 1. */
public class TemperatureUtils {

    public static String formatTemperature(Context context, float celsius, int unit) {
        return unit == 1 ? Math.round(celsius) + "\u2103" : Math.round(celsius * 9 / 5 + 32) + "\u2109";
    }
}
