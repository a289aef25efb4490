/*
 * A lazily created singleton holds the runtime permissions that call handling needs, chosen by
 * Android version. It checks and requests the missing ones, and it shows the brand
 * background-permission guide when the background check fails. Apps targeting an SDK below M are
 * treated as already holding every permission.
 */
package clean;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import org.brilaria.inland.call.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    public static PermissionManager instance;
    /**
     * Built once in the constructor and shared through the singleton. hasAllPermissions and
     * requestPermissions both read it.
     */
    public List<String> permissions = new ArrayList<>();

    public PermissionManager() {
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.READ_CONTACTS);
        // From Android P the list adds READ_CALL_LOG and ANSWER_PHONE_CALLS. Earlier versions get
        // CALL_PHONE instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.READ_CALL_LOG);
            permissions.add(Manifest.permission.ANSWER_PHONE_CALLS);
        } else {
            permissions.add(Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * Uses double-checked locking on the class, so the list is built on the first call and reused
     * afterwards.
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Requests only the permissions not yet granted. If all are granted, no request is made and
     * the content view is left visible.
     */
    public void requestPermissions(Activity activity, int requestCode, boolean hide) {
        if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            List<String> permissionsList = new ArrayList<>();
            for (String permission : permissions) {
                if (PermissionChecker.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(permission);
                }
            }
            if (!permissionsList.isEmpty()) {
                String[] needPermissions = permissionsList.toArray(new String[0]);
                ActivityCompat.requestPermissions(activity, needPermissions, requestCode);
                if (hide) {
                    // With hide set, the content view is made invisible only when a request was
                    // actually issued.
                    activity.findViewById(android.R.id.content).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * When the background permission is missing, the guide is shown and an event is sent with the
     * trigger as its source. Nothing happens when it is granted.
     */
    public void showGuideIfNeeded(Context context, String trigger) {
        if (!BrandPermissionHelper.checkBackgroundPermission(context)) {
            BrandPermissionHelper.showPermissionGuide(context);
            new EventTracker()
                    .withTriggerAction("call_brand_pm_guide_track")
                    .withFromSource(trigger)
                    .send();
        }
    }

    public boolean hasAllPermissions(Context context) {
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            return true;
        } else {
            for (String permission : permissions) {
                if (PermissionChecker.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * The varargs parameter shadows the field, so only the permissions passed in are checked. An
     * empty argument list returns true.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            return true;
        } else {
            for (String permission : permissions) {
                if (PermissionChecker.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }
}
