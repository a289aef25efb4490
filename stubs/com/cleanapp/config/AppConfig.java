// Stand-in for the larger program's config holder: the application context, set by the Application.
package com.cleanapp.config;

import android.content.Context;

public class AppConfig {
    public static Context sContext;
}
