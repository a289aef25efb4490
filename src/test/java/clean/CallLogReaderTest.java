/*
 * Robolectric tests for call-log reading and the call statistics built from it. setUp boots the
 * app through CallBlockingTest.boot and registers CallLogProvider, so rows inserted through the
 * content resolver land in a working call log. call() adds a row for one number with a start date
 * and a duration in seconds, and event() finds the first reported stats bundle with a given
 * trigger action. Seeded times are relative to now and to local midnight.
 */
package clean;

import static org.brilaria.inland.call.CallBlockingTest.boot;
import static org.brilaria.inland.call.CallBlockingTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.os.Bundle;
import android.provider.CallLog;

import com.android.providers.contacts.CallLogProvider;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.brilaria.inland.call.CallAssistantManager;
import org.brilaria.inland.call.CallAssistantService;
import org.brilaria.inland.call.PrefsStore;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallLogReaderTest {
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private Application app;
    private final long now = System.currentTimeMillis();
    /**
     * Start of today in the default time zone, so seeded times can be placed on today or on
     * earlier days.
     */
    private final long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();

    @Before
    public void setUp() {
        app = boot();
        Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
    }

    private void call(long date, long seconds) {
        ContentValues v = new ContentValues();
        v.put("number", "13900139000");
        v.put("date", date);
        v.put("duration", seconds);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
    }

    /**
     * Returns null when no event with that action was reported, so the assertions then fail with a
     * NullPointerException.
     */
    private static Bundle event(String action) {
        for (Bundle b : StatsReporter.events) if (action.equals(b.getString("trigger_action_s"))) return b;
        return null;
    }

    @Test
    public void serviceStartReportsCallsThatEndedWhileTheProcessWasAlive() {
        long start = midnight + 1000;
        PrefsStore.setLongPref(app, "sp_k_c_a_p_s_s", start);
        PrefsStore.setLongPref(app, "sp_k_c_a_p_a_s", 1_800_000);
        call(start + 60_000, 30);
        call(start + 1_800_000, 60);
        // Eight days back, outside the seven days the reader covers.
        call(now - 8 * DAY, 0);

        Robolectric.buildService(CallAssistantService.class).create();
        idle();
        assertEquals("1_2_1", event("call_hang_up_effective_times").getString("result_code_s"));
        assertEquals(1_800_000, event("call_process_alive_time").getLong("page_duration_l"));
        assertEquals(List.of(start + "_" + (start + 1_800_000)), PrefsStore.getStringListPref(app, "sp_k_c_a_p_a_s_l"));
        assertEquals(0, PrefsStore.getLongPref(app, "sp_k_c_a_p_a_s", -1));
        assertTrue(PrefsStore.getLongPref(app, "sp_k_c_a_p_s_s", 0) >= now);
    }

    @Test
    public void readerTakesTheLastSevenDaysWithPermissionAndWindowsBeforeTodayAreDropped() {
        call(now - 8 * DAY, 0);
        call(now - 6 * DAY, 30);
        shadowOf(app).denyPermissions(Manifest.permission.READ_CALL_LOG);
        // Without READ_CALL_LOG the reader returns an empty list instead of failing.
        assertTrue(CallLogReader.readCallLogs(app).isEmpty());
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        // Only the call from 6 days ago falls within the last seven days; the reader lists its
        // date plus its 30 s duration in milliseconds.
        assertEquals(List.of(String.valueOf(now - 6 * DAY + 30_000)), CallLogReader.readCallLogs(app));

        // This window runs from 2 h to 1 h before midnight, entirely on an earlier day, and the
        // stored list must be empty after reporting.
        PrefsStore.setStringListPref(app, "sp_k_c_a_p_a_s_l", List.of((midnight - 7_200_000) + "_" + (midnight - 3_600_000)));
        PrefsStore.setLongPref(app, "sp_k_c_a_p_s_s", now);
        CallAssistantManager.reportCallStats(app);
        idle();
        assertEquals("2_1_0", event("call_hang_up_effective_times").getString("result_code_s"));
        assertTrue(PrefsStore.getStringListPref(app, "sp_k_c_a_p_a_s_l").isEmpty());
    }
}
