/*
 * Uses the module name as the preference file name and delegates every read and write to
 * SharedPrefsHelper; saveConfig and removeConfig walk a PrefsConfig's map to write or delete each
 * key in it.
 */
package clean;

import android.content.Context;

import java.util.Map;

/** Module-scoped preferences: each module keeps its values in its own preference file named after the module. */
public class PrefsStore {

    public static void saveConfig(Context context, String module, PrefsConfig config) {
        for (Map.Entry<String, Object> e : config.getValues().entrySet()) {
            // Booleans go to putBoolean and every other value is cast to Integer, so a value of
            // another type throws ClassCastException and a null throws NullPointerException on
            // unboxing, which stops the loop with the earlier keys already saved.
            if (e.getValue() instanceof Boolean) {
                putBoolean(context, module, e.getKey(), (Boolean) e.getValue());
            } else {
                putInt(context, module, e.getKey(), (Integer) e.getValue());
            }
        }
    }

    public static void removeConfig(Context context, String module, PrefsConfig config) {
        for (String key : config.getValues().keySet()) {
            // Only the keys are used, so a config with the same keys removes exactly what
            // saveConfig wrote.
            SharedPrefsHelper.remove(context, module, key);
        }
    }

    public static void putInt(Context context, String module, String key, int value) {
        SharedPrefsHelper.putInt(context, module, key, value);
    }

    public static void putBoolean(Context context, String module, String key, boolean value) {
        SharedPrefsHelper.putBoolean(context, module, key, value);
    }

    public static int getInt(Context context, String module, String key, int def) {
        return SharedPrefsHelper.getInt(context, module, key, def);
    }

    public static boolean getBoolean(Context context, String module, String key, boolean def) {
        return SharedPrefsHelper.getBoolean(context, module, key, def);
    }
}
