package clean;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Hand-off to the analytics back end: logs each event and keeps it in {@link #events}. */
public class StatsReporter {
    public interface EventLogger {
        void logEvent(int eventId, Bundle params);
    }

    public static final List<Bundle> events = new ArrayList<>();

    private static final EventLogger LOGGER = (eventId, params) -> {
        synchronized (events) {
            events.add(params);
        }
        Log.i("StatsReporter", eventId + " " + params);
    };

    public static EventLogger getEventLogger() {
        return LOGGER;
    }
}
