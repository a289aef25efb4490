/*
 * Two static tasks that use the app context from AppContextHolder. applyPending walks
 * TinkerInstaller.INSTALLED and applies each path not yet in APPLIED; clearPatches asks Tinker to
 * clean up, then deletes the files directly under files/tpf.
 */
package org.quabenia.wrapper.internal;

import android.content.Context;

import clean.AppContextHolder;

import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;

/** Applies the installed patches not yet applied, and clears all patches with their files in files/tpf. */
final class PatchTasks {
    static void applyPending() {
        final Context context = AppContextHolder.getAppContext();
        for (String path : TinkerInstaller.INSTALLED) {
            if (!TinkerInstaller.APPLIED.contains(path)) {
                TinkerInstaller.applyPatch(context, path);
            }
        }
    }

    static void clearPatches() {
        final Context context = AppContextHolder.getAppContext();
        TinkerInstaller.cleanPatch(context);
        // listFiles returns null when tpf is missing or unreadable, hence the check below.
        // File.delete fails on non-empty subfolders, so those stay.
        final File[] files = new File(context.getFilesDir(), "tpf").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
