/*
 * Decides whether an incoming number should be blocked and reports the answer through
 * ResultCallback. A number is blocked when it equals a blacklist entry from CallInterceptManager.
 * Otherwise, when the no-contact switch is on, the number is blocked unless ContactMatcher marks
 * it as a known contact. The answer is delivered from the blacklist load callback rather than
 * returned.
 */
package org.brilaria.inland.call;

import android.content.Context;

import clean.ContactMatcher;

import java.util.List;

public class CallBlockChecker {

    /**
     * With a null callback or the module off, this returns without calling back at all.
     */
    public static void checkAndNotify(Context context, String number, ResultCallback callback) {
        if (callback == null) {
            return;
        }
        if(!CallAssistantManager.isModuleEnabled(context)){
            return;
        }
        queryCallBlock(context,number,callback);
    }

    public static void queryCallBlock(final Context context,final String number,final ResultCallback callback) {
        CallInterceptManager.getInstance(context).loadBlacklistAsync(new CallListCallback() {
            @Override
            public void onResult(List<CallRecord> callRecordList) {
                for(CallRecord callRecord:callRecordList){
                    // Each entry's phone number must be non-null. It is compared by exact string
                    // equality with the number.
                    if(callRecord.getPhoneNumber().equals(number)){
                        callback.onResult(true);
                        return;
                    }
                }
                //是否屏蔽
                boolean noContactEnabled = CallAssistantManager.isNoContactEnabled(context);
                if(!noContactEnabled){
                    callback.onResult(false);
                }else{
                    checkNumberStatus(context,number,callback);
                }

            }
        });
    }

    /**
     * Fills a fresh record for this number from the contacts. Only a known contact passes; any
     * number with no contact match is reported as blocked.
     */
    public static void checkNumberStatus(Context context,String number,ResultCallback callback) {
        CallRecord callRecord = new CallRecord();
        ContactMatcher.fillContactInfo(callRecord,number,context);
        if(callRecord.isKnownContact()){
            callback.onResult(false);
        }else{
            callback.onResult(true);
        }
    }

    public interface ResultCallback {
        void onResult(boolean isBlocked);
    }


}
