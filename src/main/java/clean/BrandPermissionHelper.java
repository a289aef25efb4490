/*
 * Detects the device brand from Build.BRAND and uses brand-specific checks to decide whether the
 * app may start activities from the background or draw overlays. When it may not, it opens the
 * matching system settings screen and then the in-app guide activity. The checks and settings
 * intents use the package name read by reflection from ActivityThread. Every lookup or launch that
 * throws is caught and turned into false, null or no action, with one exception noted at the vivo
 * fallback, so callers never see an error from these methods.
 */
package clean;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.ads.lib.R;

import org.brilaria.inland.call.CallBrandPermissionGuideActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BrandPermissionHelper {
    /**
     * Calls a public static no-argument method of ActivityThread by reflection. Any failure, such
     * as the class or method not being found, prints the stack trace and returns null.
     */
    public static Object invokeActivityThread(String methodName) {
        try {
            Class c = Class.forName("android.app.ActivityThread");
            Method method = c.getMethod(methodName);
            return method.invoke(null);
        } catch (Exception localException) {
            localException.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null whenever the reflective call fails, because invokeActivityThread already maps
     * failures to null.
     */
    public static String currentPackageName() {
        try {
            return (String) invokeActivityThread("currentPackageName");
        } catch (Exception localException) {
            new StringBuilder("ActivityThread.currentPackageName exception:" + localException.getMessage());
        }
        return null;
    }

    /**
     * Opens a settings screen first and only then launches the guide activity. The title is a
     * string resource formatted with this app's label, and that label is null when the lookup
     * fails.
     */
    public static void showPermissionGuide(Context context) {
        String title = "";
        // On Oppo the overlay permission is the one guided, which matches
        // checkBackgroundPermission testing hasOverlayPermission for that brand.
        if (isOppo()) {
            openOverlaySettings(context);
            title = String.format(context.getResources().getString(R.string.call_oppo_brand_guide_title),
                    PackageInfoHelper.getAppLabel(context, context.getPackageName()));
        } else {
            // From Android O the brand-specific permission screens are tried. Brands other than
            // Xiaomi, Redmi and vivo get no screen from that call, so only the guide activity
            // appears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                openPermissionSettings(context);
            } else {
                openAppDetailsSettings(context);
            }
            title = String.format(context.getResources().getString(R.string.call_other_brand_guide_title),
                    PackageInfoHelper.getAppLabel(context, context.getPackageName()));
        }
        CallBrandPermissionGuideActivity.launch(context, title);
    }

    public static boolean isOppo() {
        return Build.BRAND.equalsIgnoreCase("oppo");
    }

    /**
     * Reports true whenever the relevant permission cannot be asked about. That covers pre-KitKat
     * devices and brands that checkBackgroundStart does not handle.
     */
    public static boolean checkBackgroundPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return true;
        if (isOppo()) {
            return hasOverlayPermission(context);
        }
        return checkBackgroundStart(context);
    }

    public static boolean isVivo() {
        return Build.BRAND.equalsIgnoreCase("vivo");
    }

    /**
     * Returns true on every non-vivo device, so a false result always means vivo with the
     * permission missing or unreadable.
     */
    public static boolean checkVivoPermission(Context context) {
        if (isVivo()) {
            return checkVivoBackgroundStart(context);
        }
        return true;
    }

    /**
     * Chooses the screen by brand. Xiaomi and Redmi get the MIUI permission editor, vivo gets its
     * own permission detail action, and Huawei or Honor before Android M gets its overlay monitor.
     * Any other brand gets nothing, and so does a Huawei or Honor device on Android M or later.
     */
    public static void openPermissionSettings(Context context) {
        if (!isXiaomi() && !isRedmi()) {
            if (isVivo()) {
                try {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("packagename", currentPackageName());
                    intent.setAction("permission.intent.action.softPermissionDetail");
                    intent.addCategory("android.intent.category.DEFAULT");
                    context.startActivity(intent);
                    return;
                } catch (Exception localException2) {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", currentPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                }
            } else if (isHuawei() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Intent intent = new Intent();
                ComponentName component = ComponentName.unflattenFromString("com.huawei.systemmanager/com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
                intent.setComponent(component);
                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return;
                } catch (Exception localException) {
                }
            }
        } else {
            // Both MIUI attempts use the same intent and change only its component. The second
            // activity is tried only if starting the first one throws.
            Intent intent = new Intent();
            intent.putExtra("extra_pkgname", context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            try {
                ComponentName component = ComponentName.unflattenFromString("com.miui.securitycenter/com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.setComponent(component);
                context.startActivity(intent);
                return;
            } catch (Exception localException1) {
                try {
                    ComponentName component = ComponentName.unflattenFromString("com.miui.securitycenter/com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent.setComponent(component);
                    context.startActivity(intent);
                    return;
                } catch (Exception localException) {
                }
            }
        }
    }

    public static boolean isXiaomi() {
        return Build.BRAND.equalsIgnoreCase("xiaomi");
    }

    /**
     * Opens the system app-details page for the package reported by ActivityThread. A launch
     * failure is ignored.
     */
    public static void openAppDetailsSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", currentPackageName(), null);
        intent.setData(uri);
        try {
            context.startActivity(intent);
        } catch (Exception exception) {

        }
    }

    public static boolean isRedmi() {
        return Build.BRAND.equalsIgnoreCase("redmi");
    }

    public static boolean isHuawei() {
        return Build.BRAND.equalsIgnoreCase("huawei") || Build.BRAND.equalsIgnoreCase("honor");
    }

    /**
     * From Android M the public Settings.canDrawOverlays answer is used. Older versions ask
     * AppOpsManager.checkOp through reflection.
     */
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        boolean ok = false;
        try {
            AppOpsManager appops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOpMethod = appops.getClass().getDeclaredMethod("checkOp", int.class, int.class, String.class);
            // The op code 24 is passed as a literal together with the app's uid and its reflected
            // package name.
            Integer mode = (Integer) checkOpMethod.invoke(appops, 24 /* OP_SYSTEM_ALERT_WINDOW */, context.getApplicationInfo().uid, BrandPermissionHelper.currentPackageName());

            // Both MODE_ALLOWED and MODE_DEFAULT count as granted here. A reflection failure
            // leaves ok at false.
            ok = mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_DEFAULT;
        } catch (Exception localException) {

        }
        return ok;
    }

    public static void openOverlaySettings(Context context) {
        try {
            context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + BrandPermissionHelper.currentPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } catch (Exception localException2) {

        }
    }

    /**
     * Only Xiaomi, Redmi and vivo are checked. Every other brand is reported as allowed.
     */
    public static boolean checkBackgroundStart(Context context) {
        if (isXiaomi() || isRedmi()) {
            return checkBackgroundActivityOp(context);
        } else if (isVivo()) {
            return checkVivoBackgroundStart(context);
        } else {
            return true;
        }
    }


    /**
     * 判断后台启动权限
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean checkBackgroundActivityOp(Context context) {
        // Unlike the overlay check, only MODE_ALLOWED counts as granted. A missing
        // OP_BACKGROUND_START_ACTIVITY field or a failed checkOp call throws and returns false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        try {
            AppOpsManager appops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            //通过反射读取 OP_BACKGROUND_START_ACTIVITY 的值
            Field field = appops.getClass().getDeclaredField("OP_BACKGROUND_START_ACTIVITY");
            // The op code is read from the hidden field on the AppOpsManager instance and is not
            // hard-coded.
            int value = (Integer) field.get(appops);
            Method method = appops.getClass().getDeclaredMethod("checkOp", int.class, int.class, String.class);
            int result = (Integer) method.invoke(appops, value, context.getApplicationInfo().uid, BrandPermissionHelper.currentPackageName());
            if (result != AppOpsManager.MODE_ALLOWED) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 检测vivo手机原声的后台弹出权限
     * Queries the start_bg_activity table of com.vivo.permissionmanager.provider.permission:
     * a currentstate of 0 means the permission is granted. ROM versions below 3.1 are treated as granted.
     */
    public static boolean checkVivoBackgroundStart(Context context) {
        // An unparseable or failed ROM version leaves romVersion at 0.0, which falls below 3.1 and
        // so reports granted. For example, "3.0" returns true without any query, while "4.0"
        // queries the provider.
        float romVersion = 0.0f;
        try {
            romVersion = Float.parseFloat(RomUtils.getRomVersion());
        } catch (NumberFormatException ignored) {
        }
        if (romVersion >= 3.1f) {
            String pkgname = context.getPackageName();
            Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");
            try {
                Cursor cursor = context.getContentResolver().query(uri, null, "pkgname = ?", new String[]{pkgname}, null);
                // A null cursor, no row for this package, or a query exception all fall through to
                // false.
                if (cursor == null) return false;
                if (cursor.moveToFirst()) {
                    int currentstate = cursor.getInt(cursor.getColumnIndex("currentstate"));
                    // The cursor is closed before returning inside the try, because no finally
                    // block closes it.
                    cursor.close();
                    return currentstate == 0;
                }
                cursor.close();
            } catch (Exception ignored) {
            }
            return false;
        }
        return true;
    }
}
