// Stand-in for the apus ad SDK's NativeAdEventListener: close, impression and click of a shown ad.
package com.apusapps.cnlibs.ads;

public interface NativeAdEventListener {
    void onAdClosed(NativeAd ad);

    void onAdImpression(NativeAd ad);

    void onAdClicked(NativeAd ad);
}
