package clean;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen size in pixels, read by {@link #init}. */
public class DisplayUtil {
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}
