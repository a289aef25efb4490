package clean;

import java.util.Map;

/** A set of module preference values (Boolean or Integer) saved or removed together. */
public interface PrefsConfig {
    Map<String, Object> getValues();
}
