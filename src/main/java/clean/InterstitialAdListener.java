package clean;

import org.lorvaria.mediation.openapi.e;

/** Events of one interstitial request: request sent, loaded, failed. */
public interface InterstitialAdListener {
    void onAdShown(AdResponse adResponse);

    void onLoaded(e ad, boolean isPendingAd);

    void onFailed(AdError adError, AdResponse adResponse);
}
