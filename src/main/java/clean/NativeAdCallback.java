package clean;

import org.lorvaria.mediation.openapi.NativeAdLoader;

/** Result of {@code AdManager.loadNativeAd}. */
public interface NativeAdCallback {
    void onLoaded(NativeAdLoader ad);

    void onFailed();
}
