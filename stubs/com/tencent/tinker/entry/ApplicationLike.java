package com.tencent.tinker.entry;

import android.app.Application;

/** Stand-in for Tencent Tinker's ApplicationLike: the application delegate carrying Tinker's flags (0 = Tinker disabled). */
public class ApplicationLike {
    private final Application application;
    private final int tinkerFlags;

    public ApplicationLike(Application application, int tinkerFlags) {
        this.application = application;
        this.tinkerFlags = tinkerFlags;
    }

    public Application getApplication() {
        return application;
    }

    public int getTinkerFlags() {
        return tinkerFlags;
    }
}
