/*
 * Each public method forwards its arguments, under its own method name, to send, which packs the
 * name and the values into a Bundle and passes it to StatsReporter's logger with event id 0.
 */
package clean;

import android.os.Bundle;

import java.util.Arrays;

/** Analytics events of the home and ad screens, handed to {@link StatsReporter} as name and values. */
public class EventReporter {
    private static void send(String name, Object... values) {
        Bundle params = new Bundle();
        params.putString("name_s", name);
        // Values are flattened to text, e.g. logClick("home", 3) stores name_s "logClick" and
        // values_s "[home, 3]", so the argument types are lost.
        params.putString("values_s", Arrays.toString(values));
        StatsReporter.getEventLogger().logEvent(0, params);
    }

    public static void logEvent(Object... v) { send("logEvent", v); }

    public static void logAdEvent(Object... v) { send("logAdEvent", v); }

    public static void logCardClick(Object... v) { send("logCardClick", v); }

    public static void logPageView(Object... v) { send("logPageView", v); }

    public static void logShow(Object... v) { send("logShow", v); }

    public static void logClick(Object... v) { send("logClick", v); }

    public static void reportAdImpression(Object... v) { send("reportAdImpression", v); }

    public static void reportAdClick(Object... v) { send("reportAdClick", v); }

    public static void reportCardShow(Object... v) { send("reportCardShow", v); }

    public static void reportAdEvent(Object... v) { send("reportAdEvent", v); }

    public static void report(Object... v) { send("report", v); }
}
