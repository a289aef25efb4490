/*
 * Recursively deletes everything inside the internal and external cache dirs, keeping both dirs.
 */
package clean;

import android.content.Context;

import java.io.File;

/** Empties the app's internal and external cache dirs. */
public class CacheCleaner {
    public static void clean(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children go first because File.delete removes only empty directories; a null dir or
            // a plain file lists null and ends the recursion.
            deleteContents(file);
            file.delete();
        }
    }
}
