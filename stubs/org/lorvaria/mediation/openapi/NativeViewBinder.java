// Stand-in for the mediation SDK's NativeViewBinder: the view ids an app hands over for a native ad.
package org.lorvaria.mediation.openapi;

import android.view.ViewGroup;

public class NativeViewBinder {
    final ViewGroup container;
    int titleId, textId, callToActionId, adChoiceId;

    NativeViewBinder(ViewGroup container) {
        this.container = container;
    }

    public static class Builder {
        private final NativeViewBinder b;

        public Builder(ViewGroup container) {
            b = new NativeViewBinder(container);
        }

        public Builder titleId(int id) { b.titleId = id; return this; }

        public Builder textId(int id) { b.textId = id; return this; }

        public Builder logoId(int id) { return this; }

        public Builder mainImageId(int id) { return this; }

        public Builder callToActionId(int id) { b.callToActionId = id; return this; }

        public Builder adChoiceId(int id) { b.adChoiceId = id; return this; }

        public NativeViewBinder build() { return b; }
    }
}
