// Stand-in for the floating-ads module's FloatingWindowManager: remembers whether the floating window
// is shown and of which type.
package com.ads.floating;

import android.app.Activity;

public class FloatingWindowManager {
    private static final FloatingWindowManager INSTANCE = new FloatingWindowManager();
    public boolean showing;
    public int type;

    public static FloatingWindowManager getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, int type) {
        this.type = type;
        showing = true;
    }

    public void hide() {
        showing = false;
    }
}
