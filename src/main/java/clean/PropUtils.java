/*
 * Each read loads the whole file again, with no caching. The int and float readers parse the
 * result of getString and fall back to the default when the text is not a number.
 */
package clean;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the prop config files: the copy the remote config wrote into files/props wins over the one
 * shipped in assets.
 */
public class PropUtils {

    public static File getPropFile(Context context, String fileName) {
        return new File(new File(context.getFilesDir(), "props"), fileName);
    }

    public static String getString(Context context, String fileName, String key, String defaultValue) {
        Properties props = new Properties();
        File file = getPropFile(context, fileName);
        // The file's presence decides, not its content: an existing but empty override hides the
        // asset copy, so every key returns its default. A file missing in both places throws
        // IOException, which also returns the default.
        try (InputStream in = file.exists() ? new FileInputStream(file) : context.getAssets().open(fileName)) {
            props.load(in);
        } catch (IOException e) {
            return defaultValue;
        }
        return props.getProperty(key, defaultValue);
    }

    public static int getInt(Context context, String fileName, String key, int defaultValue) {
        try {
            // The default goes in as text, so a missing key parses back to itself; trim handles
            // trailing spaces, e.g. "ads_enable=1 " reads as 1.
            return Integer.parseInt(getString(context, fileName, key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float getFloat(Context context, String fileName, String key, float defaultValue) {
        try {
            return Float.parseFloat(getString(context, fileName, key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
