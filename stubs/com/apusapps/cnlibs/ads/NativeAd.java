// Stand-in for the apus ad SDK's NativeAd: a plain ad whose texts name its unit id; the view binder puts
// them into the given views, the first bind posts the impression, a container click is a click and a
// click on the ad-choice view closes it. AdFacade and i are the SDK's other names for this ad.
package com.apusapps.cnlibs.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NativeAd {
    private final String unitId;
    private final long loadedAt = SystemClock.elapsedRealtime();
    private NativeAdEventListener listener;
    private boolean shown, destroyed;

    NativeAd(String unitId) {
        this.unitId = unitId;
    }

    public String getTitle() {
        return "Ad " + unitId;
    }

    public void setEventListener(NativeAdEventListener listener) {
        this.listener = listener;
    }

    public void destroy(String reason) {
        destroyed = true;
        listener = null;
    }

    public void destroy() {
        destroy("");
    }

    /** Still usable: not destroyed and loaded within the hour. */
    public boolean e() {
        return !destroyed && SystemClock.elapsedRealtime() - loadedAt < 60 * 60 * 1000L;
    }

    public Binder viewBinder() {
        return new Binder();
    }

    public Binder newRenderer() {
        return new Binder();
    }

    /** Binds the ad into the views of a container; the rendering calls name the same ids. */
    public class Binder {
        private ViewGroup container;
        private int titleId, textId, iconId, ctaId, choiceId;

        public Binder container(ViewGroup v) { container = v; return this; }

        public Binder titleId(int id) { titleId = id; return this; }

        public Binder textId(int id) { return titleId(id); }

        public Binder descriptionId(int id) { textId = id; return this; }

        public Binder imageId(int id) { return this; }

        public Binder iconId(int id) { iconId = id; return this; }

        public Binder callToActionId(int id) { ctaId = id; return this; }

        public Binder adChoiceId(int id) { choiceId = id; return this; }

        public void render() { bind(); }

        public void bind() {
            set(titleId, getTitle());
            set(textId, "Sponsored by " + unitId);
            set(ctaId, "Open");
            container.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(NativeAd.this); });
            View choice = container.findViewById(choiceId);
            if (choice != null) choice.setOnClickListener(v -> { if (listener != null) listener.onAdClosed(NativeAd.this); });
            if (!shown) {
                shown = true;
                new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onAdImpression(NativeAd.this); });
            }
        }

        private void set(int id, String text) {
            View v = container.findViewById(id);
            if (v instanceof TextView) ((TextView) v).setText(text);
        }
    }
}
