/*
 * Reads novel_url from recommend_fiction.prop through PropUtils; the built-in address applies only
 * when the key is missing or the file is unreadable.
 */
package clean;

import android.content.Context;

/** The free-novel page address, from recommend_fiction.prop. */
public class FreeNovelHelper {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public String getNovelUrl(Context context) {
            return PropUtils.getString(context, "recommend_fiction.prop", "novel_url", "https://novel.example/");
        }
    }
}
