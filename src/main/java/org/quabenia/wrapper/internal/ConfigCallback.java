package org.quabenia.wrapper.internal;

import clean.ConfigStore;

/** Runs a patch check when tinker.prop changes. */
final class ConfigCallback implements ConfigStore.Callback {
    @Override
    public void onConfigChanged(String fileName) {
        PatchManager.getInstance().scheduleCheck();
    }
}
