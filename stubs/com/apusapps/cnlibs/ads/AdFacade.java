// Stand-in for the apus ad SDK's AdFacade: the loaded ad as a renderable facade (same plain ad).
package com.apusapps.cnlibs.ads;

public class AdFacade extends NativeAd {
    AdFacade(String unitId) {
        super(unitId);
    }
}
