// Stand-in for the mediation SDK's NativeAdLoader: the loaded native ad as apps receive it.
package org.lorvaria.mediation.openapi;

public class NativeAdLoader extends NativeAd {
    NativeAdLoader(String unitId, String position) {
        super(unitId, position);
    }
}
