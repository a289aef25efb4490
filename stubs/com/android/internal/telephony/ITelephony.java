// Stand-in for the hidden platform interface com.android.internal.telephony.ITelephony (reached through
// TelephonyManager.getITelephony below API 28): only the member the app calls.
package com.android.internal.telephony;

public interface ITelephony {
    boolean endCall();
}
