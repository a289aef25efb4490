// Stand-in for the mediation SDK's interstitial ad (e), loader and loaded ad in one: h() reports the
// request, then answers on the main looper with itself, or fails when unit id and position are both empty.
package org.lorvaria.mediation.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import clean.AdError;
import clean.AdResponse;
import clean.InterstitialAdListener;

public class e {
    private final String unit, position;
    private InterstitialAdListener listener;
    private long loadedAt;

    public e(Context context, String unitId, String position, f options) {
        this.unit = TextUtils.isEmpty(unitId) ? position : unitId;
        this.position = position;
    }

    public void a(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void h() {
        final AdResponse response = new AdResponse("Interstitial " + unit, "Placement " + position, "", "");
        if (listener != null) listener.onAdShown(response);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(unit)) {
                listener.onFailed(new AdError("-1"), response);
            } else {
                loadedAt = SystemClock.elapsedRealtime();
                listener.onLoaded(this, false);
            }
        });
    }

    public String f() { return unit; }

    public String g() { return position; }

    public String e() { return "Interstitial " + unit; }

    public String d() { return "Placement " + position; }

    /** Expired: loaded more than an hour ago. */
    public boolean a() { return SystemClock.elapsedRealtime() - loadedAt > g.EXPIRE_MS; }

    public boolean b() { return false; }

    public boolean c() { return false; }
}
