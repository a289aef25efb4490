/*
 * Gathers call-assistant status for reporting and offers entry points for starting the assistant,
 * reacting to config updates and opening settings. fillStatusBundle checks five runtime
 * permissions, the three switches from CallAssistantManager, device brand and notification state,
 * and writes each into the caller's Bundle as a "1" or "0" string. It then adds process data
 * through fillProcessInfo. Call-log data comes from a listener and is written into the same Bundle
 * when that listener fires. The process-reset count comes from the span list that
 * CallAssistantManager.reportCallStats keeps in PrefsStore.
 */
package org.brilaria.inland.call;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import clean.BrandPermissionHelper;
import clean.CallLogReader;
import clean.NotificationPermissionHelper;
import clean.PermissionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CallAssistantFacade {


    /**
     * Generated once per class load, so each process gets its own id. fillProcessInfo stores it
     * only when no id has been saved yet.
     */
    public static final String instanceId = UUID.randomUUID().toString();

    /**
     * Static and replaced by each setAssistantListener call; null until one is made.
     */
    public static SimpleCallback assistantListener;


    public static void startCallAssistant(Context context) {
        CallAssistantManager.startAssistant(context);
    }

    public static void fillStatusBundle(final Context context, final Bundle bundle) {
        final boolean hasReadContact = PermissionManager.getInstance().hasPermissions(context, new String[]{Manifest.permission.READ_CONTACTS});
        final boolean hasReadCallLog = PermissionManager.getInstance().hasPermissions(context, new String[]{Manifest.permission.READ_CALL_LOG});
        final boolean hasCallPhone = PermissionManager.getInstance().hasPermissions(context, new String[]{Manifest.permission.CALL_PHONE});
        final boolean hasReadPhoneState = PermissionManager.getInstance().hasPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE});
        final boolean hasAnswerPhoneCalls = PermissionManager.getInstance().hasPermissions(context, new String[]{Manifest.permission.ANSWER_PHONE_CALLS});

        // Each of these three getters already includes the module check, so remind and no-contact
        // read "0" whenever the module is off, whatever their stored values.
        final boolean isAssistantEnabled = CallAssistantManager.isModuleEnabled(context);
        final boolean isRemindNotifyEnabled = CallAssistantManager.isRemindNotifyEnabled(context);
        final boolean isNoContactEnabled = CallAssistantManager.isNoContactEnabled(context);
        final boolean hasProtectPermission = BrandPermissionHelper.checkBackgroundPermission(context);


        final int targetVersion = context.getApplicationInfo().targetSdkVersion;
        // True only for a target of exactly 21; a target of 22 or more gives "0".
        boolean isTargetAndroidApi_21 = targetVersion == Build.VERSION_CODES.LOLLIPOP;

        // When call logs are disabled by config, neither call-log key is written at all.
        if(FeatureFlags.isCallLogEnabled()){
            if(hasReadCallLog){
                CallLogReader.loadCallLogsAsync(context, new CallLogReader.CallLogListener() {
                    @Override
                    public void onLoaded(ArrayList<String> callLogs) {
                        // These two keys are filled in from the listener, so a caller that reads
                        // the Bundle before the load reports back will not see them.
                        bundle.putStringArrayList("call_log_list_sa", callLogs);
                        bundle.putInt("call_log_list_size_l", callLogs.size());
                    }
                });
            }else{
                // Without the call-log permission, a one-entry list of "-1" and a size of -1 mark
                // the data as unavailable, distinct from a real empty log of size 0.
                ArrayList<String> markLog=new ArrayList<>();
                markLog.add("-1");
                bundle.putStringArrayList("call_log_list_sa", markLog);
                bundle.putInt("call_log_list_size_l", -1);
            }

        }

        bundle.putString("call_assistant_read_contact_s", hasReadContact ? "1" : "0");
        bundle.putString("call_assistant_read_call_log_s", hasReadCallLog ? "1" : "0");
        bundle.putString("call_assistant_call_phone_s", hasCallPhone ? "1" : "0");
        bundle.putString("call_assistant_read_phone_state_s", hasReadPhoneState ? "1" : "0");
        bundle.putString("call_assistant_answer_phone_calls_s", hasAnswerPhoneCalls ? "1" : "0");
        bundle.putString("call_assistant_module_enable_s", isAssistantEnabled ? "1" : "0");
        bundle.putString("call_assistant_remind_notify_enable_s", isRemindNotifyEnabled ? "1" : "0");
        bundle.putString("call_assistant_no_contact_enable_s", isNoContactEnabled ? "1" : "0");
        bundle.putString("call_assistant_brand_permission_enable_s", hasProtectPermission ? "1" : "0");
        bundle.putString("call_target21_enable_s", isTargetAndroidApi_21 ? "1" : "0");
        bundle.putString("call_isVivo_enable_s", BrandPermissionHelper.isVivo() ? "1" : "0");
        bundle.putString("call_isOppo_enable_s", BrandPermissionHelper.isOppo() ? "1" : "0");
        bundle.putString("call_isMi_enable_s", BrandPermissionHelper.isRedmi() || BrandPermissionHelper.isXiaomi() ? "1" : "0");
        bundle.putString("call_huawei_enable_s", BrandPermissionHelper.isHuawei() ? "1" : "0");
        // The test is inverted: "1" means notifications are enabled.
        bundle.putString("call_notify_permission_enable_s", !NotificationPermissionHelper.areNotificationsEnabled(context) ? "0" : "1");
        fillProcessInfo(context,bundle);
    }

    public static void onConfigChanged(final Context context, final String configFileName) {
        // Only an update to c_a.prop resets the stored switches; any other name, including null,
        // is ignored.
        boolean shouldUpdate = TextUtils.equals(configFileName, "c_a.prop");
        if (shouldUpdate) {
            CallAssistantManager.resetDefaults(context);
        }
    }

    public static void setAssistantListener(SimpleCallback callback) {
        assistantListener = callback;
    }

    public static void fillProcessInfo(final Context context, Bundle bundle){
        // With the top-page flag off nothing is written, so call_process_reset_times_l stays
        // absent.
        if(!FeatureFlags.isTopPageEnabled()){
            return;
        }
        final String lastInstanceId=  PrefsStore.getStringPref(context, "sp_k_c_a_p_l_u", "");
        // The first run only saves this process's id and reports nothing. Later runs report how
        // many time spans reportCallStats has stored, or -1 when the list is null. The saved id is
        // written only while the stored value is empty.
        if(TextUtils.isEmpty(lastInstanceId)){
            //第一次赋值。
            PrefsStore.setStringPref(context, "sp_k_c_a_p_l_u",instanceId);
        }else{
            final List<String> timeList = PrefsStore.getStringListPref(context,"sp_k_c_a_p_a_s_l");
            bundle.putInt("call_process_reset_times_l", timeList == null ? -1 : timeList.size());
        }
    }


    public static boolean isCallAssistantEnabled(Context context) {
        return CallAssistantManager.isModuleEnabled(context);
    }

    public static void openSettings(Context context) {
        Intent intent = new Intent(context, CallBlockSettingsActivity.class);
        // NEW_TASK lets this start from a non-Activity context such as a service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any failure to start the activity is ignored, so the caller gets no signal.
        try {
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

}
