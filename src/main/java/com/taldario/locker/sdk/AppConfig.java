/*
 * Lazily created singleton that holds the application context and reads the weather API key
 * through PropUtils, with an empty string as the default.
 */
package com.taldario.locker.sdk;

import android.content.Context;

import clean.PropUtils;

/** The weather module's config, read from the prop file weather.prop. */
public class AppConfig {
    private static AppConfig instance;
    private final Context context;

    private AppConfig(Context context) {
        // Keeping the application context rather than the caller's keeps the singleton from
        // holding on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads cannot create separate instances; once the instance exists,
     * later context arguments are ignored.
     */
    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    public String getApiKey() {
        return PropUtils.getString(context, "weather.prop", "api_key", "");
    }
}
