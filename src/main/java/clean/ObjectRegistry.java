/*
 * Declares a process-wide static map from string keys to sets of objects.
 */
package clean;

import java.util.HashMap;
import java.util.Set;

public class ObjectRegistry {
    private static final HashMap<String, Set<Object>> registry = new HashMap<>();

    public static void register(Object user) {
    }
}
