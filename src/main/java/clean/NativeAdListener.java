package clean;

import org.lorvaria.mediation.openapi.g;

/** Events of one native request: request sent, loaded, failed. */
public interface NativeAdListener {
    void onAdShown(AdResponse adResponse);

    void onLoaded(g ad, boolean isPendingAd);

    void onFailed(AdError adError, AdResponse adResponse);
}
