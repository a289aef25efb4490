/*
 * Reads and writes booleans in the "app_sp" preference file through SharedPrefsHelper; AppGlobals
 * reads flag_value from the same file.
 */
package clean;

import android.content.Context;

/** The app's default preference file. */
public class SpUtils {

    private static final String FILE = "app_sp";

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return SharedPrefsHelper.getBoolean(context, FILE, key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPrefsHelper.putBoolean(context, FILE, key, value);
    }
}
