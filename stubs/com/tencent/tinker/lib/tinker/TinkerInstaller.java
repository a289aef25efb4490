package com.tencent.tinker.lib.tinker;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Tencent Tinker's TinkerInstaller/Tinker.cleanPatch: records the installed (once each), applied and cleared patch files instead of merging them. */
public final class TinkerInstaller {
    public static final CopyOnWriteArrayList<String> INSTALLED = new CopyOnWriteArrayList<>();
    public static final List<String> APPLIED = new CopyOnWriteArrayList<>();
    public static final List<String> CLEARED = new CopyOnWriteArrayList<>();

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        INSTALLED.addIfAbsent(patchLocation);
    }

    public static void applyPatch(Context context, String patchLocation) {
        APPLIED.add(patchLocation);
    }

    public static void cleanPatch(Context context) {
        CLEARED.addAll(INSTALLED);
        INSTALLED.clear();
        APPLIED.clear();
    }
}
