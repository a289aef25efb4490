package com.cleanerapp.filesgo;

import android.app.Application;
import android.graphics.drawable.Drawable;

import com.cleanapp.config.AppConfig;

import clean.AppContextHolder;

/** The application: sets up the context holders the modules read. */
public class App extends Application {

    /** Icon of the advanced-feature card, when one was loaded. */
    public static Drawable drawable;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
        AppConfig.sContext = this;
    }
}
