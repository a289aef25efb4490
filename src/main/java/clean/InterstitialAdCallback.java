package clean;

import org.lorvaria.mediation.openapi.e;

/** Result of {@code AdManager.loadInterstitial}. */
public interface InterstitialAdCallback {
    void onLoaded(e ad);

    void onFailed();
}
