// Stand-in for the SSP library's AdReporter: a click sends the offer's click trackers (recorded, no network).
package org.lorvaria.ssplib;

import android.content.Context;

public class AdReporter {
    public static void reportClick(Context context, SspAdOffer offer) {
        TrackingReporter.report(offer, offer.clickTrackers());
    }
}
