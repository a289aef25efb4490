/*
 * Asks the package manager for the app's signatures and returns the MD5 of the first certificate's
 * bytes, computed with TinkerUtils; any exception, including an empty signature array, makes it
 * return null.
 */
package clean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.tencent.tinker.entry.ApplicationLike;

import org.quabenia.wrapper.internal.TinkerUtils;

import java.io.ByteArrayInputStream;

/** MD5 of the app's signing certificate, or null when unknown. */
public class AppSignatureHelper {
    public static String getSignature(ApplicationLike applicationLike) {
        try {
            Context context = applicationLike.getApplication();
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return TinkerUtils.md5(new ByteArrayInputStream(signatures[0].toByteArray()));
        } catch (Exception e) {
            return null;
        }
    }
}
