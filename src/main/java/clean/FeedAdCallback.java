package clean;

import org.lorvaria.mediation.openapi.g;

/** Result of {@code AdManager.loadHomeAd}. */
public interface FeedAdCallback {
    void onLoaded(g ad);

    void onFailed(String code);
}
