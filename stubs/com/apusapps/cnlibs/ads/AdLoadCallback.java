// Stand-in for the apus ad SDK's AdLoadCallback: the load callback h, handing the ad over as an AdFacade.
package com.apusapps.cnlibs.ads;

public abstract class AdLoadCallback implements h {
    public abstract void onAdLoaded(AdFacade facade, boolean cached);

    public abstract void onAdFailed(String msg);

    @Override
    public void a(i ad, boolean cached) {
        onAdLoaded(ad, cached);
    }

    @Override
    public void a(String errorCode) {
        onAdFailed(errorCode);
    }
}
