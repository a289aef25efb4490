// Stand-in for the base library's NewUserUtils: new-user checks from the app's first-install time.
package com.baselib.utils;

import android.content.Context;

public class NewUserUtils {
    public static boolean isWithinProtectHours(Context context, float hours) {
        try {
            return System.currentTimeMillis() - AppInfoUtils.getFirstInstallTime(context) < hours * 3600000L;
        } catch (Exception e) {
            return false;
        }
    }
}
