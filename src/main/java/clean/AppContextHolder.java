package clean;

import android.content.Context;

/** Holds the application context that the app's helpers read; set once by the Application. */
public class AppContextHolder {

    private static Context sAppContext;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sAppContext;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static boolean isReady() {
        return sAppContext != null;
    }
}
