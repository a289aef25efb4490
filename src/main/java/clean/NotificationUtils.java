package clean;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.lib.notification.NotificationCleanActivity;

/** The notification cleaner: its screen and whether the app holds notification access for it. */
public class NotificationUtils {

    public static void openNotificationCleaner(Context context) {
        context.startActivity(new Intent(context, NotificationCleanActivity.class));
    }

    public static boolean isNotificationCleanEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }
}
