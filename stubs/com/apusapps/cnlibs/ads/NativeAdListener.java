// Stand-in for the apus ad SDK's NativeAdListener: the public form of the load callback h.
package com.apusapps.cnlibs.ads;

public abstract class NativeAdListener implements h {
    public abstract void onAdLoaded(NativeAd ad, boolean cached);

    public abstract void onAdFailed(String message);

    @Override
    public void a(i ad, boolean cached) {
        onAdLoaded(ad, cached);
    }

    @Override
    public void a(String errorCode) {
        onAdFailed(errorCode);
    }
}
