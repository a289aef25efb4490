/*
 * Wraps Context.getSharedPreferences in private mode, by file name, and saves every write with
 * apply. apply updates the values in memory at once and writes them to disk in the background.
 * String lists are stored as one string joined by "\n" and split apart again on read.
 */
package clean;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** SharedPreferences by file name; string lists are kept as one string joined by "\n". */
public class SharedPrefsHelper {

    /**
     * Android caches SharedPreferences per file name within a process, so looking it up on each
     * call does not reload the file.
     */
    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defaultValue) {
        return prefs(context, fileName).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String fileName, String key, boolean value) {
        // After apply, later reads in the same process see the value at once, but a crash before
        // the disk write can lose it.
        prefs(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String fileName, String key, int defaultValue) {
        return prefs(context, fileName).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String fileName, String key, int value) {
        prefs(context, fileName).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String fileName, String key, long defaultValue) {
        return prefs(context, fileName).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String fileName, String key, long value) {
        prefs(context, fileName).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String fileName, String key, String defaultValue) {
        return prefs(context, fileName).getString(key, defaultValue);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        prefs(context, fileName).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String fileName, String key) {
        prefs(context, fileName).edit().remove(key).apply();
    }

    /** Null when nothing is stored under the key. */
    public static List<String> getStringList(Context context, String fileName, String key) {
        String joined = getString(context, fileName, key, null);
        // A null result means nothing is stored under the key, which is different from an empty
        // list; an empty list is stored as "".
        if (joined == null) return null;
        // The empty check is needed because "".split("\n") yields one empty element. Example:
        // "a\nb" gives [a, b], while [a, ""] is stored as "a\n" and reads back as [a] because
        // split drops trailing empty strings.
        return joined.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(joined.split("\n")));
    }

    public static void putStringList(Context context, String fileName, String key, List<String> value) {
        // An element that contains "\n" is split on read, so it comes back as more than one
        // element.
        putString(context, fileName, key, android.text.TextUtils.join("\n", value));
    }
}
