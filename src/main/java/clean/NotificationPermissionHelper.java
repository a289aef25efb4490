/*
 * Checks whether the app may post notifications and sends the user to the system notification
 * settings, followed by the in-app guide activity. From Android N the check uses
 * NotificationManagerCompat. Older KitKat-and-later devices use a reflective AppOps check, and any
 * failure or an older platform counts as enabled.
 */
package clean;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.ads.lib.R;

import org.brilaria.inland.call.CallBrandPermissionGuideActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationPermissionHelper {
    /**
     * Returns true when neither check can give an answer. That includes a failed compat call on N
     * that also fails the reflective fallback, and any device below KitKat.
     */
    public static boolean areNotificationsEnabled(Context context) {
        // Android 7.0开始提供的API
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                NotificationManagerCompat manager = NotificationManagerCompat.from(context);
                return manager.areNotificationsEnabled();
            } catch (Exception ignored) {
            }
        }
        // 低版本通过反射调用 checkOp 判断，失败时视为已开启
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                Method checkOpMethod = appOps.getClass().getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOps.getClass().getDeclaredField("OP_POST_NOTIFICATION");
                // Reads the op code from the hidden OP_POST_NOTIFICATION field, then compares the
                // checkOp result with MODE_ALLOWED only.
                int value = (Integer) opPostNotificationValue.get(appOps);
                return ((Integer) checkOpMethod.invoke(appOps, value, context.getApplicationInfo().uid, context.getPackageName()))
                        == AppOpsManager.MODE_ALLOWED;
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * From Lollipop the app-details page opens first. On brands other than vivo and Oppo, the app
     * notification settings page is started right after it, carrying the package and uid as
     * extras. A failure of that second launch is ignored.
     */
    public static void openNotificationSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            try {
                if (!BrandPermissionHelper.isVivo()
                        && !BrandPermissionHelper.isOppo()) {
                    intent = new Intent();
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", context.getPackageName());
                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } catch (Exception localException) {
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // On KitKat only the app-details page is opened, without FLAG_ACTIVITY_NEW_TASK. Below
            // KitKat no settings screen is opened.
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        }
        // The guide activity is launched after any settings screen, on every API level.
        CallBrandPermissionGuideActivity.launch(context,
                context.getResources().getString(R.string.call_notify_guide_title));
    }
}
