/*
 * Writes patch-manager events as info lines under one log tag; for example,
 * logEvent("DownloadFail", md5) logs "DownloadFail: " followed by the md5.
 */
package org.quabenia.wrapper.internal;

import android.util.Log;

/** Logs the patch manager's events. */
final class ReportLogger {
    private static final String TAG = "PatchManager";

    static void logEvent(String event, String value) {
        Log.i(TAG, event + ": " + value);
    }

    static void log(String event, String result, String detail) {
        Log.i(TAG, event + ": " + result + ' ' + detail);
    }

    static void logPatchInfo(String version, String signature) {
        Log.i(TAG, "PatchInfo: " + version + ' ' + signature);
    }
}
