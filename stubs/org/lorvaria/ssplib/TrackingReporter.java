// Stand-in for the SSP library's TrackingReporter: fills the offer's macros into each tracker url and
// records the ping in {@link #sent} instead of sending it.
package org.lorvaria.ssplib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrackingReporter {
    public static final List<String> sent = new ArrayList<>();

    public static void report(SspAdOffer offer, List<String> urls) {
        for (String url : urls) {
            for (Map.Entry<String, String> m : offer.macros.entrySet()) url = url.replace(m.getKey(), m.getValue());
            sent.add(url);
            Log.d("TrackingReporter", url);
        }
    }
}
