package clean;

import android.content.Context;

import com.cleanerapp.filesgo.utils.DensityUtils;

/** Screen and view sizes in pixels. */
public class LayoutMetrics {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Distance a thumb of 20 dp travels across a switch of the given width. */
    public static int measureOffset(Context context, int width) {
        return width - DensityUtils.dp2px(context, 20f);
    }
}
