/*
 * Shows a guide that turns on the call assistant and asks for the permissions it needs. launch
 * decides whether to show it at all: it skips when the target SDK is below M and a brand
 * permission check passes, and for the "outside" source it caps showings by a count and time kept
 * in PrefsStore, which onCreate updates. The open button enables the module and reminders. It then
 * either requests permissions, opens a brand background-permission guide, or confirms success.
 * onRequestPermissionsResult starts the assistant, may open the brand guide or block settings,
 * reports whether every permission is now held, and finishes. onStart and onStop time how long the
 * page is visible.
 */
package org.brilaria.inland.call;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import clean.BrandPermissionHelper;
import clean.PermissionManager;

import com.ads.lib.R;

public class CallAssistantPermissionGuideActivity extends Activity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    public Context mAppContext;
    public TextView mOpen;
    public ImageView mClose;
    /**
     * onCreate overwrites this with the intent extra, which is null when absent. A null source is
     * then treated like any source other than "outside".
     */
    public String mFromSource = "outside";
    /**
     * Despite the name, it is set in onStart and measures the time from start to click or stop.
     */
    public long mResumeTime = 0;

    private void initViews() {
        mOpen = findViewById(R.id.call_guide_open);
        mClose = findViewById(R.id.call_guide_close);
        mOpen.setOnClickListener(CallAssistantPermissionGuideActivity.this);
        mClose.setOnClickListener(CallAssistantPermissionGuideActivity.this);
    }

    /**
     * The source must be non-null. For "outside", the stored count is how many times the guide has
     * been shown before. At 0 it shows. At 1 it waits one day after the last showing, at 2 it
     * waits three days, and above 2 it never shows again. For example, count 1 with the last
     * showing 10 hours ago returns without launching. Other sources skip this throttle, and only
     * onCreate advances the count, so a launch that never opens is not counted.
     */
    public static void launch(Context context, String source) {
        // 是否有一些不满足的拦截条件
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M &&
                BrandPermissionHelper.checkVivoPermission(context)) {
            return;
        }

        if (source.equals("outside")) {
            int count = PrefsStore.getIntPref(context, "sp_k_c_a_g_ts", 0);
            long time = PrefsStore.getLongPref(context, "sp_k_c_a_g_t_s", 0);
            if (count > 2) {
                return;
            }
            if (count == 1 || count == 2) {
                long retryTime = getRetryIntervalMs(count);
                if (System.currentTimeMillis() - time < retryTime) {
                    return;
                }
            }
        }
        Intent intent = new Intent(context, CallAssistantPermissionGuideActivity.class);
        intent.putExtra("from_source", source);
        // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent carry this call's
        // from_source extra.
        PendingIntent pi = PendingIntent.getActivity(context, 11112, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        boolean sent = false;
        try {
            pi.send();
            sent = true;
        } catch (Exception e) {
            // 发送失败时改用startActivity启动
        }
        if (!sent) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
        // The notification gets the same PendingIntent whether or not the direct launch worked.
        CallNotificationHelper.showAdNotification(context, "call_assistant_guide", 10103, "GUIDE_TAG", pi);
    }

    /**
     * Computed in int and widened on return. One day is 86,400,000 ms and three days is
     * 259,200,000 ms, both within int range. Any other count returns 0.
     */
    public static long getRetryIntervalMs(int retryTimes) {
        switch (retryTimes) {
            case 1://第二次
                return 24 * 60 * 60 * 1000;
            case 2://第三次
                return 3 * 24 * 60 * 60 * 1000;
            default:
                break;
        }
        return 0;
    }

    private void showGrantResult(int[] grantResults) {
        String toastStr;
        if (allGranted(grantResults)) {
            toastStr = getString(R.string.call_assistant_guide_permission_granted);
        } else {
            toastStr = getString(R.string.call_assistant_guide_permission_grant_fail);
        }
        Toast.makeText(mAppContext, toastStr, Toast.LENGTH_SHORT).show();
    }

    /**
     * An empty results array counts as all granted.
     */
    private boolean allGranted(int[] grantResults) {
        for (int i : grantResults) {
            if (i != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.call_guide_open) {
            // Time since onStart, in millis.
            long resume = System.currentTimeMillis() - mResumeTime;
            new EventTracker()
                    .withTriggerAction("call_pm_guide_click_open")
                    .withEventInterval(resume)
                    .withFromSource(mFromSource)
                    .send();
            CallAssistantManager.setModuleEnabled(mAppContext, true);
            CallAssistantManager.setRemindNotifyEnabled(mAppContext, true);
            // The page stays open while permissions are requested, because the result comes back
            // to onRequestPermissionsResult, which finishes it. Request code 14 is the value that
            // method checks.
            if (!PermissionManager.getInstance().hasAllPermissions(mAppContext)) {
                PermissionManager.getInstance().requestPermissions(this, 14, true);
                //Do not finish
                new EventTracker()
                        .withTriggerAction("call_pm_guide_track")
                        .withFromSource(mFromSource)
                        .send();

            } else {
                if (!BrandPermissionHelper.checkBackgroundPermission(mAppContext)) {
                    BrandPermissionHelper.showPermissionGuide(mAppContext);
                    new EventTracker()
                            .withTriggerAction("call_brand_pm_guide_track")
                            .withFromSource(mFromSource)
                            .send();
                    finish();
                } else {
                    Toast.makeText(mAppContext, mAppContext.getResources().getString(R.string.call_end_intercept_open_success), Toast.LENGTH_SHORT).show();
                    new EventTracker()
                            .withTriggerAction("call_module_open_track")
                            .withFromSource(mFromSource)
                            .send();
                    finish();
                }
            }
        } else if (view.getId() == R.id.call_guide_close) {
            long resume = System.currentTimeMillis() - mResumeTime;
            new EventTracker()
                    .withTriggerAction("call_pm_guide_click_close")
                    .withEventInterval(resume)
                    .withFromSource(mFromSource)
                    .send();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_activity_permission_guide);
        mAppContext = getApplicationContext();
        Intent intent = getIntent();
        if (intent != null) {
            mFromSource = intent.getStringExtra("from_source");
        }
        // Counts this showing and stamps its wall-clock time, which launch compares against the
        // retry interval.
        if ("outside".equals(mFromSource)) {
            int count = PrefsStore.getIntPref(mAppContext, "sp_k_c_a_g_ts", 0);
            PrefsStore.setIntPref(mAppContext, "sp_k_c_a_g_ts", count + 1);
            PrefsStore.setLongPref(mAppContext, "sp_k_c_a_g_t_s", System.currentTimeMillis());
        }
        initViews();
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // The toast, the assistant start and the finish run for any request code. Only code 14
        // runs the guide, settings and report steps.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 在这里执行权限动作并关闭界面。
        showGrantResult(grantResults);
        CallAssistantManager.startAssistant(mAppContext);
        if (requestCode == 14) {
            // The branch below opens the guide itself for sources other than "outside" with every
            // permission granted.
            if (!BrandPermissionHelper.checkBackgroundPermission(mAppContext)
                    && ("outside".equals(mFromSource) || !allGranted(grantResults))) {
                BrandPermissionHelper.showPermissionGuide(mAppContext);
                new EventTracker()
                        .withTriggerAction("call_brand_pm_guide_track")
                        .withFromSource(mFromSource)
                        .send();
            }
            if(!"outside".equals(mFromSource) && allGranted(grantResults)){
                boolean backgroundSettingEnabled = BrandPermissionHelper.checkBackgroundPermission(mAppContext);
                if(backgroundSettingEnabled){
                    CallBlockSettingsActivity.start(this);
                }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    BrandPermissionHelper.showPermissionGuide(mAppContext);
                    new EventTracker()
                            .withTriggerAction("call_brand_pm_guide_track")
                            .withFromSource(mFromSource)
                            .send();
                }
            }
            // The reported result rechecks the permission state rather than trusting grantResults:
            // "1" if everything is now held, "0" if not.
            PermissionState.getInstance().refresh();
            boolean done = PermissionManager.getInstance().hasAllPermissions(mAppContext);
            new EventTracker()
                    .withTriggerAction("call_pm_authorize_done")
                    .withResultCode(done?"1":"0")
                    .withFromSource(mFromSource)
                    .send();
        }
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        mResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports each visible period together with its source.
        new EventTracker.EventPresets()
                .pmGuideImpress(System.currentTimeMillis() - mResumeTime, mFromSource)
                .send();
    }
}
