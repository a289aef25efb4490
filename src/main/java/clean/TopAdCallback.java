package clean;

import org.lorvaria.mediation.openapi.g;

/** Result of {@code AdManager.loadTopAd}. */
public interface TopAdCallback {
    void onLoaded(g ad);

    void onFailed();
}
