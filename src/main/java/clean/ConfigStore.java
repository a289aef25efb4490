/*
 * Reads prop keys through PropUtils and keeps callbacks, each tied to one file name;
 * onConfigChanged notifies only the callbacks registered for that file.
 */
package clean;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Prop config reads, and the callbacks told when the config updater has written a new files/props/<file>. */
public class ConfigStore {
    public interface Callback {
        void onConfigChanged(String fileName);
    }

    /**
     * Guarded by the class lock; duplicates are kept, so a callback registered twice is called
     * twice.
     */
    private static final List<Map.Entry<String, Callback>> CALLBACKS = new ArrayList<>();

    public static synchronized void registerCallback(Callback callback, String fileName) {
        CALLBACKS.add(new AbstractMap.SimpleEntry<>(fileName, callback));
    }

    public static String getString(String fileName, String key, String defaultValue) {
        return PropUtils.getString(AppContextHolder.getAppContext(), fileName, key, defaultValue);
    }

    public static void onConfigChanged(String fileName) {
        final List<Map.Entry<String, Callback>> callbacks;
        synchronized (ConfigStore.class) {
            // Callbacks run on a copy taken under the lock, so they run without the lock held and
            // can register more without a ConcurrentModificationException; those added then hear
            // only later changes.
            callbacks = new ArrayList<>(CALLBACKS);
        }
        for (Map.Entry<String, Callback> entry : callbacks) {
            if (entry.getKey().equals(fileName)) {
                entry.getValue().onConfigChanged(fileName);
            }
        }
    }
}
