// Stand-in for the apus ad SDK's NativeAdRequestor: the public form of the loader l.
package com.apusapps.cnlibs.ads;

import android.content.Context;

public class NativeAdRequestor extends l {
    public NativeAdRequestor(Context context, g config, AdEventListener events) {
        super(context, config, events::onEvent);
    }

    public void load(long timeout, long delay, AdLoadCallback callback) {
        a(timeout, delay, callback);
    }
}
