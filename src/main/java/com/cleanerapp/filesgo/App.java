package com.cleanerapp.filesgo;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.cleanapp.config.AppConfig;
import com.tencent.tinker.entry.ApplicationLike;

import org.brilaria.inland.call.CallAssistantFacade;
import org.quabenia.wrapper.internal.PatchManager;

import clean.AppContextHolder;
import clean.ConfigStore;

/** The application: sets up the context holders, starts the call assistant and the patch manager. */
public class App extends Application {

    /** Icon of the advanced-feature card, when one was loaded. */
    public static Drawable drawable;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
        AppConfig.sContext = this;
        CallAssistantFacade.startCallAssistant(this);
        ConfigStore.registerCallback(fileName -> CallAssistantFacade.onConfigChanged(this, fileName), "c_a.prop");
        PatchManager patchManager = PatchManager.getInstance();
        patchManager.applicationLike = new ApplicationLike(this, 7);
        try {
            patchManager.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // our own package is always found
        }
        PatchManager.init();
    }
}
