package clean;

import android.content.Context;
import android.provider.Settings;

/** App-wide values for the modules: the context, the client id, the flag value and prop values. */
public class AppGlobals {

    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    public static String getClientId() {
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The flag value the host left in the app's preferences (0 when none). */
    public static long getFlagValue() {
        return SharedPrefsHelper.getLong(getContext(), "app_sp", "flag_value", 0L);
    }

    public static String getPropValue(String configName, String key, String defaultValue) {
        return PropUtils.getString(getContext(), configName, key, defaultValue);
    }
}
