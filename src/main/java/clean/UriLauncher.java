package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens market and Play Store links in the app that handles them. */
public class UriLauncher {
    public static boolean canOpen(String url) {
        if (url == null) {
            return false;
        }
        for (String prefix : UrlHelper.PLAY_STORE_URLS) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return url.startsWith("market://");
    }

    public static boolean open(Context context, String url, boolean newTask, int enterAnim, int exitAnim) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A context that is not an Activity, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Checking first avoids ActivityNotFoundException and returns false when no app can handle
        // the link; the transition animations apply only to an Activity context.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
        return true;
    }
}
