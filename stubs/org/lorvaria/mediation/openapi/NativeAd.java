// Stand-in for the mediation SDK's NativeAd: a plain ad whose texts name its unit id; prepare puts them
// into the bound views, the first bind posts the impression, a container click is a click and a click on
// the ad-choice view closes it.
package org.lorvaria.mediation.openapi;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import clean.AdCallback;

public class NativeAd {
    final String unitId, position;
    boolean shown;
    private AdCallback listener;

    NativeAd(String unitId, String position) {
        this.unitId = unitId;
        this.position = position;
    }

    public String getTitle() {
        return "Ad " + unitId;
    }

    public String getText() {
        return "Placement " + position;
    }

    public boolean isNativeType() {
        return true;
    }

    public void prepare(NativeViewBinder binder) {
        setText(binder.container.findViewById(binder.titleId), getTitle());
        setText(binder.container.findViewById(binder.textId), getText());
        setText(binder.container.findViewById(binder.callToActionId), "Open");
        binder.container.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(); });
        View choice = binder.container.findViewById(binder.adChoiceId);
        if (choice != null) choice.setOnClickListener(v -> { if (listener != null) listener.onAdClosed(); });
        if (!shown) {
            shown = true;
            new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onAdImpressed(); });
        }
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView) ((TextView) view).setText(text);
    }

    public void setEventListener(AdCallback listener) {
        this.listener = listener;
    }
}
