// Stand-in for the base library's app info: days since install and the total cleaned size kept in a preference.
package com.baselib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

import clean.SharedPrefsHelper;

public class AppInfoUtils {

    public static int getInstallDays(Context context) {
        try {
            return (int) ((System.currentTimeMillis() - getFirstInstallTime(context)) / 86400000L) + 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    static long getFirstInstallTime(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
    }

    /** The size as {number, unit}. */
    public static String[] getTotalCleanedSize(Context context) {
        double size = SharedPrefsHelper.getLong(context, "app_sp", "total_cleaned_size", 0L);
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return new String[]{String.format(Locale.US, "%.1f", size), units[i]};
    }
}
