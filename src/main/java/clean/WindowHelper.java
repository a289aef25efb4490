/*
 * Static helpers that style an activity's window. One paints its background white; the other, on
 * API 23 and later, gives it a white status bar with dark icons.
 */
package clean;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/** Window looks of the call-assistant screens: white window, light status bar. */
public class WindowHelper {
    public static void applyWindowStyle(Activity activity) {
        activity.getWindow().setBackgroundDrawableResource(android.R.color.white);
    }

    public static void applyStatusBarStyle(Activity activity) {
        // Dark status bar icons need API 23 (M), so older versions keep their default bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        // The status bar color set next only takes effect while the window draws system bar
        // backgrounds.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.WHITE);
        // setSystemUiVisibility replaces the whole flag set, so UI visibility flags set before
        // this are cleared.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
