/*
 * Turns an SDK weather condition code into a drawable resource id. First several codes are folded
 * onto one shared code; then a drawable named "weather_" plus that code is looked up in the app's
 * own package.
 */
package com.taldario.locker.sdk;

import android.content.Context;
import android.content.res.Resources;

public class WeatherIconMapper {
    /**
     * Map weather code to drawable resource id.
     */
    public static int getIconResId(Context context, Resources resources, int weatherCode) {
        // For code 7 the name becomes "weather_5". getIdentifier returns 0 when no drawable has
        // that name, so callers must handle 0.
        return resources.getIdentifier("weather_" + normalizeWeatherCode(weatherCode),
                "drawable", context.getPackageName());
    }

    /**
     * Several codes map onto a smaller set: 1, 2, 23 and 24 all give 0, 32 and 36 give 25, and 44
     * gives 28. Every code from 0 to 47 has a case, and codes such as 9 or 17 map to themselves.
     * Any other value, including negatives, falls to the default and passes through unchanged, so
     * a drawable with that number must exist.
     */
    public static int normalizeWeatherCode(int code) {
        switch (code) {
            case 5:
            case 7:
                return 5;
            case 6:
            case 8:
            case 10:
            case 35:
                return 6;
            case 23:
            case 24:
            case 0:
                return 0;
            case 1:
            case 2:
                return 0;
            case 3:
            case 4:
                return 3;
            case 9:
                return 9;
            case 11:
            case 12:
                return 11;
            case 13:
            case 14:
            case 15:
            case 16:
            case 41:
            case 42:
            case 43:
            case 46:
                return 13;
            case 17:
                return 17;
            case 18:
            case 19:
                return 18;
            case 20:
            case 21:
            case 22:
                return 20;
            case 25:
                return 25;
            case 26:
                return 26;
            case 27:
            case 29:
                return 27;
            case 28:
            case 30:
                return 28;
            case 31:
                return 31;
            case 32:
                return 25;
            case 33:
                return 27;
            case 34:
                return 34;
            case 36:
                return 25;
            case 37:
            case 38:
            case 39:
            case 45:
            case 47:
                return 3;
            case 40:
                return 11;
            case 44:
                return 28;
            default:
                return code;
        }

    }
}
