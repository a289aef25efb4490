package clean;

/** Events of a shown native ad. */
public interface AdCallback {
    void onAdClosed();

    void onAdImpressed();

    void onAdClicked();
}
