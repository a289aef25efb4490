/*
 * Holds the call assistant's switches and its process-alive statistics, all stored through
 * PrefsStore. The module switch is the base: isModuleEnabled needs the stored value, all
 * permissions and the vivo check, and the remind and no-contact getters each also require it.
 * reportCallStats keeps a list of "start_stop" time spans across runs, matches call-log times
 * against those spans and sends the counts through EventTracker. Starting goes through
 * startWithListener, which stores the theme and binds the keep-alive service.
 */
package org.brilaria.inland.call;

import android.content.Context;

import clean.BrandPermissionHelper;
import clean.CallLogReader;
import clean.CallLogTime;
import clean.ContactRecord;
import clean.NotificationPermissionHelper;
import clean.PermissionManager;

import java.util.ArrayList;
import java.util.List;

public class CallAssistantManager {

    /**
     * Written only by startWithListener; null after startAssistant.
     */
    public static ContactRecord themeConfig;

    /**
     * Passes a null theme, so a theme set by an earlier startWithListener call is cleared.
     */
    public static void startAssistant(Context context) {
        startWithListener(context, null);
    }

    public static void setModuleEnabled(Context context, boolean isEnabled) {
        PrefsStore.setBooleanPref(context, "sp_k_c_a_m_e", isEnabled);
    }

    /**
     * The stored switch falls back to the c.a.e config flag until setModuleEnabled writes it. A
     * stored true still reads false while any required permission is missing.
     */
    public static boolean isModuleEnabled(Context context) {
        return PrefsStore.getBooleanPref(context, "sp_k_c_a_m_e", FeatureFlags.isAssistantEnabled())
                && PermissionManager.getInstance().hasAllPermissions(context) && BrandPermissionHelper.checkVivoPermission(context);
    }

    public static void setRemindNotifyEnabled(Context context, boolean isEnabled) {
        PrefsStore.setBooleanPref(context, "key_block_remind_notify_switch_status", isEnabled);
    }

    /**
     * Needs the stored switch (default from c.b.r.e), notification permission and the module to be
     * on.
     */
    public static boolean isRemindNotifyEnabled(Context context) {
        return PrefsStore.getBooleanPref(context, "key_block_remind_notify_switch_status", FeatureFlags.isRemindEnabledDefault())
                && NotificationPermissionHelper.areNotificationsEnabled(context) && isModuleEnabled(context);
    }

    public static void setNoContactEnabled(Context context, boolean isEnabled) {
        PrefsStore.setBooleanPref(context, "key_block_no_contact_switch_status", isEnabled);
    }

    public static boolean isNoContactEnabled(Context context) {
        // Defaults to off, unlike the other two switches, and is off whenever the module is off.
        return PrefsStore.getBooleanPref(context, "key_block_no_contact_switch_status", false) && isModuleEnabled(context);
    }

    /**
     * Overwrites the user's module and remind choices with the current config defaults; the
     * no-contact switch is kept.
     */
    public static void resetDefaults(Context context) {
        setModuleEnabled(context, FeatureFlags.isAssistantEnabled());
        setRemindNotifyEnabled(context, FeatureFlags.isRemindEnabledDefault());
    }

    public static void reportCallStats(Context context) {
        // sp_k_c_a_p_s_s holds the start of the current span. A value of 0 means no span has begun
        // yet, so the first call only records the time and reports nothing.
        final long startTime = PrefsStore.getLongPref(context, "sp_k_c_a_p_s_s", 0L);
        if (startTime == 0) {
            PrefsStore.setLongPref(context, "sp_k_c_a_p_s_s", System.currentTimeMillis());
        } else {

            List<String> storedTimes = PrefsStore.getStringListPref(context, "sp_k_c_a_p_a_s_l");
            // The span end is its start plus the stored alive duration; for example, a start of
            // 1000 and a duration of 500 store "1000_1500".
            final long aliveDuration = PrefsStore.getLongPref(context, "sp_k_c_a_p_a_s", 0L);
            final long stopTime = startTime + aliveDuration;
            if (storedTimes == null) {
                storedTimes = new ArrayList();
            }
            // 每条记录为 "开始时间_结束时间"
            storedTimes.add(startTime + "_" + stopTime);
            // Final copy so the listener below can read the list.
            final List<String> startTimes = storedTimes;


            CallLogReader.loadCallLogsAsync(context, new CallLogReader.CallLogListener() {
                @Override
                public void onLoaded(ArrayList<String> callLogList) {
                    // -1 stands for both a null log and an empty log, so the report cannot tell
                    // them apart.
                    final int callLogListSize = callLogList == null || callLogList.isEmpty() ? -1 : callLogList.size();
                    int effectiveTimes = 0;
                    if (callLogList != null) {
                        try {
                            // Each call-log time counts once at most: it is effective if it lies
                            // inside any span, ends included, and the break stops it from matching
                            // a second span. With spans "1000_1500" and "2000_2500" and logs 1200,
                            // 1800 and 2500, effectiveTimes is 2. One unparsable entry ends the
                            // whole loop, so times after it are not counted.
                            for (final String callLogTime : callLogList) {
                                final long currentStartTime = Long.parseLong(callLogTime);
                                for (String time : startTimes) {
                                    final String[] startAndEndTime = time.split("_");
                                    final long start = Long.parseLong(startAndEndTime[0]);
                                    final long end = Long.parseLong(startAndEndTime[1]);
                                    if (currentStartTime >= start && currentStartTime <= end) {
                                        //通话记录有效
                                        effectiveTimes += 1;
                                        break;
                                    }
                                }
                            }
                        } catch (Exception extra) {

                        }
                    }

                    // The result code is spans_logSize_effective, for example "2_3_2" for the case
                    // above.
                    new EventTracker.EventPresets().hangUpEffectiveStats(startTimes.size(), callLogListSize, effectiveTimes).send();

                    new EventTracker.EventPresets().processAliveTime(aliveDuration).send();

                    // The list is kept while its oldest span starts at or after the cutoff, or
                    // while that start cannot be parsed and is left at 0. Otherwise the whole list
                    // is cleared, including the span just added.
                    if (!startTimes.isEmpty()) {
                        final String firstTime = startTimes.get(0);
                        long firstStartTime = 0L;
                        try {
                            firstStartTime = Long.parseLong(firstTime.split("_")[0]);
                        } catch (Exception extra) {

                        }

                        if (firstStartTime == 0 || firstStartTime >= CallLogTime.getCutoffTime()) {

                            PrefsStore.setStringListPref(context, "sp_k_c_a_p_a_s_l", startTimes);
                        } else {
                            PrefsStore.setStringListPref(context, "sp_k_c_a_p_a_s_l", new ArrayList<String>());
                        }
                    }

                    // Resets the alive duration and opens a new span at the current time. These
                    // writes run only when the call-log listener fires, so until then the old
                    // values stay.
                    PrefsStore.setLongPref(context, "sp_k_c_a_p_a_s", 0L);
                    PrefsStore.setLongPref(context, "sp_k_c_a_p_s_s", System.currentTimeMillis());

                }
            });


        }

    }


    /**
     * The theme is held statically and replaced on every start.
     */
    public static void startWithListener(Context context, ContactRecord theme) {
        themeConfig = theme;
        CallAssistantService.bindKeepAliveService(context);
    }
}
