// Stand-in for the apus ad SDK's obfuscated ad loader (l): a(...) answers on the main looper with a plain
// ad for the config's unit id, or with an error code when the unit id is empty; b() releases it.
package com.apusapps.cnlibs.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class l {
    private final g config;
    private h callback;

    public l(Context context, g config, j events) {
        this.config = config;
    }

    public void a(long timeout, long delay, h callback) {
        this.callback = callback;
        final String unitId = config.a();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.callback == null) return;
            if (TextUtils.isEmpty(unitId)) this.callback.a("-1");
            else this.callback.a(new i(unitId), false);
        });
    }

    public void b() {
        callback = null;
    }
}
