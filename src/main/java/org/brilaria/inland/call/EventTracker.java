/*
 * Builds analytics events as key-value Bundles and hands them to StatsReporter's event logger.
 * Each tracker starts with the app's target SDK and the device brand. Chained with* calls add
 * fields, and send logs the Bundle. EventPresets returns trackers pre-filled for the call
 * assistant's named events, which the caller still has to send.
 */
package org.brilaria.inland.call;

import android.os.Build;
import android.os.Bundle;

import clean.AppGlobals;
import clean.StatsReporter;

public class EventTracker {
    /**
     * send does not clear this Bundle, so each call site creates a new tracker for each event.
     */
    public Bundle params = new Bundle();

    public static class EventPresets {
        public EventTracker hangUpEffectiveStats(int aliveTimes, int callLogSize, int effectiveCallTimes) {
            return new EventTracker().withTriggerAction("call_hang_up_effective_times")
                    .withResultCode(aliveTimes + "_" + callLogSize + "_" + effectiveCallTimes);
        }


        public EventTracker assistantPageImpress(long duration) {
            return new EventTracker().withTriggerAction("call_assistant_page_impress")
                    .withEventInterval(duration);
        }

        public EventTracker adImpress(long duration, long pageAdDuration) {
            return new EventTracker().withTriggerAction("call_ad_impress")
                    .withPageAdDuration(pageAdDuration)
                    .withEventInterval(duration);
        }

        public EventTracker pmGuideImpress(long pageDuration, String fromSource) {
            return new EventTracker().withTriggerAction("call_pm_guide_impress")
                    .withPageDuration(pageDuration)
                    .withFromSource(fromSource);
        }

        public EventTracker adFill(long duration, String fromSource, String resultCode) {
            return new EventTracker().withTriggerAction("call_ad_fill")
                    .withEventInterval(duration)
                    .withFromSource(fromSource)
                    .withResultCode(resultCode);
        }

        public EventTracker assistantPageBlockClick(final String resultCode) {

            return new EventTracker().withTriggerAction("call_assistant_page_block_click")
                    .withResultCode(resultCode);
        }

        public EventTracker blockSettingRemindClick(final String resultCode) {
            return new EventTracker().withTriggerAction("call_block_setting_remind_click")
                    .withResultCode(resultCode);
        }

        public EventTracker adClick(long duration) {
            return new EventTracker().withTriggerAction("call_ad_click")
                    .withEventInterval(duration);
        }

        public EventTracker blockSettingNoContactClick(final String resultCode) {
            return new EventTracker().withTriggerAction("call_block_setting_no_contact_click")
                    .withResultCode(resultCode);
        }

        public EventTracker processAliveTime(long aliveTime) {
            return new EventTracker().withTriggerAction("call_process_alive_time")
                    .withPageDuration(aliveTime);
        }

    }

    public EventTracker() {
        // AppGlobals must already hold a context before any tracker is created.
        this.params.putLong("target_version_l",AppGlobals.getContext().getApplicationInfo().targetSdkVersion);
        this.params.putString("device_brand_s", Build.BRAND);
    }

    /**
     * Each with* call overwrites its key if repeated and returns this for chaining.
     */
    public EventTracker withTriggerAction(String triggerAction) {
        this.params.putString("trigger_action_s", triggerAction);
        return this;
    }

    public EventTracker withResultCode(final String resultCode) {
        this.params.putString("result_code_s", resultCode);
        return this;
    }

    public EventTracker withFromSource(String fromSource) {
        this.params.putString("from_source_s", fromSource);
        return this;
    }

    public EventTracker withEventInterval(long eventInterval) {
        this.params.putLong("event_interval_l", eventInterval);
        return this;
    }

    public EventTracker withPageAdDuration(long pageAdDuration) {
        this.params.putLong("page_ad_duration_l", pageAdDuration);
        return this;
    }

    public EventTracker withPageDuration(final long pageDuration) {
        this.params.putLong("page_duration_l", pageDuration);
        return this;
    }

    public EventTracker withCloseReason(final String closeReason) {
        this.params.putString("close_reason_s", closeReason);
        return this;
    }

    public void send() {
        // Every event goes out under one event id and is told apart by trigger_action_s. With no
        // logger registered, the event is dropped silently.
        StatsReporter.EventLogger logger = StatsReporter.getEventLogger();
        if (logger != null) {
            logger.logEvent(84023925, this.params);
        }


    }
}
