/*
 * Opens the dial screen with "tel:" plus the number. The new-task flag lets a non-activity context
 * start it.
 */
package org.brilaria.inland.call;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens the dialer with a number filled in. */
public class DialUtils {
    public static void dial(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any exception from starting the activity is caught and dropped, so callers never see
        // one.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
