// Stand-in for the mediation SDK's native ad loader (h): a() reports the request, then answers on the
// main looper with a plain ad (g) for the unit id (or, without one, the position), or fails when both are empty.
package org.lorvaria.mediation.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import clean.AdError;
import clean.AdResponse;
import clean.NativeAdListener;

public class h {
    private final String unitId, position;
    private NativeAdListener listener;
    private boolean loading;
    private g ad;

    public h(Context context, String unitId, String position, i options) {
        this.unitId = unitId;
        this.position = position;
    }

    public void a(NativeAdListener listener) {
        this.listener = listener;
    }

    public void a() {
        final String unit = TextUtils.isEmpty(unitId) ? position : unitId;
        final AdResponse response = new AdResponse("Ad " + unit, "Placement " + position, "", "");
        loading = true;
        if (listener != null) listener.onAdShown(response);
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (listener == null) return;
            if (TextUtils.isEmpty(unit)) {
                listener.onFailed(new AdError("-1"), response);
            } else {
                listener.onLoaded(ad = new g(unit, position), false);
            }
        });
    }

    public boolean c() {
        return loading;
    }

    public void d() {
        listener = null;
        if (ad != null) ad.destroyed = true;
    }
}
