/*
 * Wraps PackageManager lookups of an app's icon and label. Both return null instead of throwing
 * when the package is not found or the lookup fails.
 */
package clean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class PackageInfoHelper {
    public static Drawable getAppIcon(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Drawable applicationIcon = null;
        try {
            applicationIcon = pm.getApplicationIcon(packageName);
        } catch (Exception ignored) {
        }
        return applicationIcon;
    }

    /**
     * Returns null when the package is missing or the lookup fails, and callers formatting a title
     * with it get the text "null".
     */
    public static String getAppLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = null;
        String applicationName = null;
        try {
            info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            applicationName = pm.getApplicationLabel(info).toString();
        } catch (Exception e) {
        }
        return applicationName;
    }
}
