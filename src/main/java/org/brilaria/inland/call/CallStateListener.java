/*
 * Tracks the phone's call state and reacts to each change by comparing the previous state with the
 * new one. A ring from idle starts a contact lookup and a block check, and a dial from idle starts
 * only a lookup. Any return to idle sends a hang-up event with the call's length and opens either
 * the assistant screen or the permission guide. Blocked calls are ended, recorded through
 * CallInterceptManager and followed by a notification about the stored records. The previous state
 * and the call start time are fields, so the same instance needs every state change for the
 * transitions to be detected.
 */
package org.brilaria.inland.call;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import clean.ContactMatcher;
import clean.PhoneNumberFormatter;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.util.List;

public class CallStateListener extends PhoneStateListener {
    /**
     * The state seen on the previous callback, starting at idle; transitions are found by
     * comparing it with the new state.
     */
    public int callState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Set on ring or dial. Answering keeps the ring time, so the hang-up duration includes the
     * ringing.
     */
    public long callStartTime = 0;
    public Context context;

    public CallStateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // Any change from non-idle to idle counts as a hang-up; for example, a ring at 10000 ms
        // and idle at 70000 ms report 60000.
        if (callState != TelephonyManager.CALL_STATE_IDLE && state == TelephonyManager.CALL_STATE_IDLE) {
            // 挂断电话
            long duration = System.currentTimeMillis() - callStartTime;
            new EventTracker().withTriggerAction("call_hang_up").withEventInterval(duration).send();
            showAssistant(context);
        } else if (callState == TelephonyManager.CALL_STATE_IDLE && state == TelephonyManager.CALL_STATE_RINGING) {
            // 来电响铃
            new EventTracker().withTriggerAction("call_in_coming").send();
            callStartTime = System.currentTimeMillis();
            if (CallAssistantManager.isModuleEnabled(context)) {
                // The number is normalized once, and the same value is used for both the lookup
                // and the block check.
                String number = PhoneNumberFormatter.normalizePhoneNumber(incomingNumber);
                startLookup(number);
                checkNumberAndNotify(number);
            }
        } else if (callState == TelephonyManager.CALL_STATE_IDLE && state == TelephonyManager.CALL_STATE_OFFHOOK) {
            // 呼出时
            new EventTracker().withTriggerAction("call_dial").send();
            callStartTime = System.currentTimeMillis();
            if (CallAssistantManager.isModuleEnabled(context)) {
                startLookup(PhoneNumberFormatter.normalizePhoneNumber(incomingNumber));
            }
        } else if (callState == TelephonyManager.CALL_STATE_RINGING && state == TelephonyManager.CALL_STATE_OFFHOOK) {
            // 接通电话
            new EventTracker().withTriggerAction("call_answer").send();
        }
        // Updated last so every test above compares against the previous state.
        this.callState = state;
    }

    private void showAssistant(Context context) {
        // The guide is skipped while the keyguard is locked. Any exception from the keyguard check
        // or the launch is ignored.
        if (CallAssistantManager.isModuleEnabled(this.context)) {
            CallAssistantActivity.launch(this.context);
        } else {
            try {
                KeyguardManager keyguardManager = (KeyguardManager) this.context.getSystemService(Context.KEYGUARD_SERVICE);
                if (keyguardManager.isKeyguardLocked()) {
                    return;
                }
                CallAssistantPermissionGuideActivity.launch(context, "outside");
            } catch (Exception e) {

            }
        }
    }

    private void showBlockRecord(final List<CallRecord> callRecordList) {
        if (CallAssistantManager.isRemindNotifyEnabled(CallStateListener.this.context)) {
            Intent intent = new Intent(CallStateListener.this.context, CallBlockRecordActivity.class);
            // Passes a fixed id and the size of the whole record list loaded from
            // CallInterceptManager, not just this call.
            CallNotificationHelper.showEndCallNotification(context, 11112, intent,callRecordList.size());
        }
    }

    private boolean endCall() {
        // From API 28 the TelecomManager endCall method is called through reflection; before that
        // the hidden getITelephony accessor is used. Any failure returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                TelecomManager telecomManager = (TelecomManager) this.context.getSystemService(Context.TELECOM_SERVICE);
                Method endCall = TelecomManager.class.getDeclaredMethod("endCall");
                endCall.setAccessible(true);
                return (boolean) endCall.invoke(telecomManager);
            } catch (Throwable throwable) {
                return false;
            }
        } else {
            try {
                Method method = TelephonyManager.class.getDeclaredMethod("getITelephony");
                method.setAccessible(true);
                ITelephony telephonyService = (ITelephony) method.invoke(this.context.getSystemService(Context.TELEPHONY_SERVICE));
                return telephonyService.endCall();
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Order: check the number, end the call, record the blocked call, load the records, then post the
     * notification.
     */
    private void checkNumberAndNotify(final String number) {
        CallBlockChecker.checkAndNotify(context, number, new CallBlockChecker.ResultCallback() {
            @Override
            public void onResult(boolean isBlocked) {
                if (isBlocked) {
                    // The return value is not checked, so the call is recorded and the
                    // notification is shown even when ending the call failed.
                    endCall();
                    final CallInterceptManager callInterceptManager = CallInterceptManager.getInstance(CallStateListener.this.context);
                    //记录拦截
                    callInterceptManager.insertCallAsync(number, new BooleanResultCallback() {
                        @Override
                        public void onResult(boolean isBlocked) {
                            //只要被拦截了，就弹出拦截列表
                            callInterceptManager.loadCallsAsync(new CallListCallback() {
                                @Override
                                public void onResult(List<CallRecord> callRecordList) {
                                    showBlockRecord(callRecordList);
                                }
                            });

                        }
                    });
                }
            }
        });
    }

    /**
     * Fills the contact details off the main thread, then hands the record to CallInfoHolder from
     * onPostExecute on the main thread.
     */
    private static class LookupTask extends AsyncTask {
        public String number;
        public Context context;
        public CallRecord callRecord;

        public LookupTask(CallRecord callRecord,String number, Context context) {
            this.number = number;
            this.context = context;
            this.callRecord = callRecord;
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // The cast works because startLookup executes the task with a Void[] array.
            return queryAndSave((Void[]) objects);
        }

        @Override
        public void onPostExecute(Object o) {
            deliverResult((CallRecord) o);
        }

        public CallRecord queryAndSave(final Void... params) {
            ContactMatcher.fillContactInfo(callRecord,number, context);
            return callRecord;
        }

        public void deliverResult(final CallRecord callRecord) {
            super.onPostExecute(callRecord);
            CallInfoHolder.getInstance().setCallRecord(callRecord);

        }
    }

    public void startLookup(final String number) {
        final CallRecord callRecord = new CallRecord();
        // The ad preload starts before the lookup, on each ring or dial while the module is on.
        CallAdManager.getInstance(this.context).preloadAd();
        callRecord.setTimestamp(System.currentTimeMillis());
        new LookupTask(callRecord,number,context).execute(new Void[0]);

    }

}
