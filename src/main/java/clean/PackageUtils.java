/*
 * A package counts as installed when PackageManager returns its info; any exception, such as
 * NameNotFoundException, means not installed.
 */
package clean;

import android.content.Context;

/** Package queries. */
public class PackageUtils {
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
