/*
 * Converts dp to pixels by multiplying by the display density. dp2px rounds the result, so 26 dp
 * at density 2.0 gives 52.
 */
package com.cleanerapp.filesgo.utils;

import android.content.Context;

public class DensityUtils {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dpToPx(context, dp));
    }
}
