/*
 * Builds a readable device line from Build fields and a query string of app version, device,
 * network, country, locale, screen and clock values. Every pair passes through append, which skips
 * empty values and removes the characters that would break the key=value&key=value format.
 */
package clean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.TimeZone;

/** Describes the device and app, as text and as query-string params. */
public class DeviceInfoProvider {
    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    public String getDescription(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public String getParams(Context context) {
        StringBuilder sb = new StringBuilder();
        // A missing package info drops only the two version params; the rest still follow.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            append(sb, "versionCode", String.valueOf(info.versionCode));
            append(sb, "versionName", info.versionName);
        } catch (Exception ignored) {
        }
        append(sb, "model", Build.MODEL);
        append(sb, "manufacturer", Build.MANUFACTURER);
        append(sb, "sdk", String.valueOf(Build.VERSION.SDK_INT));
        append(sb, "net", getNetwork(context));
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country comes first; the locale's country is used when there is no telephony
        // service or the SIM country is empty.
        String ccode = tm != null ? tm.getSimCountryIso() : null;
        append(sb, "ccode", TextUtils.isEmpty(ccode) ? Locale.getDefault().getCountry() : ccode);
        append(sb, "locale", Locale.getDefault().toString());
        append(sb, "packageName", context.getPackageName());
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        append(sb, "screenWidth", String.valueOf(dm.widthPixels));
        append(sb, "screenHeight", String.valueOf(dm.heightPixels));
        append(sb, "screenDpi", String.valueOf(dm.densityDpi));
        append(sb, "localTime", String.valueOf(System.currentTimeMillis()));
        append(sb, "localZone", TimeZone.getDefault().getID());
        return sb.toString();
    }

    private static String getNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // Returns "none" when offline, "wifi" on Wi-Fi, and "mobile" for any other connected
            // type; an exception returns null, which append then skips.
            return ni == null || !ni.isConnected() ? "none" : ni.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return null;
        }
    }

    private static void append(StringBuilder sb, String key, String value) {
        // Null or empty values are left out entirely rather than sent as "key=".
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // The separator comes only after the first pair, and '&' or '=' inside a value become
        // spaces, e.g. versionName "1.0&b" is sent as versionName=1.0 b; no other encoding is
        // done.
        sb.append(sb.length() == 0 ? "" : "&").append(key).append('=').append(value.replace('&', ' ').replace('=', ' '));
    }
}
