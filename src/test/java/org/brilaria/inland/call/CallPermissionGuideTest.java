/*
 * Checks the call-assistant permission guide, both from the home tile source "AdvancedFeatures"
 * and from the "outside" source. launch() calls the real entry point and builds the started
 * activity, or returns null when the entry point chose not to start one. The tests then feed
 * permission results in by hand and check toasts, started components, preferences and the
 * finishing state. The outside source is gated by a last-shown timestamp and a shown count, both
 * kept in preferences. shownHoursAgo() rewrites that timestamp to step through the spacing rules.
 */
package org.brilaria.inland.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ads.lib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The permission guide, from the home tile ("AdvancedFeatures") and from outside. */
@RunWith(RobolectricTestRunner.class)
public class CallPermissionGuideTest {
    /**
     * Four result codes, one for each requested permission: 0 is PackageManager.PERMISSION_GRANTED
     * and -1 is PERMISSION_DENIED.
     */
    static final int[] GRANTED = {0, 0, 0, 0}, REFUSED = {-1, -1, -1, -1};
    Application app;

    @Before
    public void setUp() {
        app = CallBlockSettingsTest.init();
    }

    @After
    public void tearDown() {
        // PermissionState is a singleton that outlives each test, so observers that a test's
        // activities registered are removed here; otherwise they would be notified during the next
        // test.
        PermissionState.getInstance().deleteObservers();
    }

    /** launch as the callers do; the guide it started (opened), or null. */
    CallAssistantPermissionGuideActivity launch(String source) {
        CallAssistantPermissionGuideActivity.launch(app, source);
        Intent started = shadowOf(app).getNextStartedActivity();
        // A null return means the entry point decided not to show the guide, which the gating test
        // relies on.
        return started == null ? null : Robolectric.buildActivity(CallAssistantPermissionGuideActivity.class, started).setup().get();
    }

    @Test
    public void openAsksPermissionsAndGrantStartsAssistantAndSettings() {
        CallAssistantPermissionGuideActivity a = launch("AdvancedFeatures");
        // Tapping open writes the two boolean preferences and asks for all of PERMS with request
        // code 14, which is the code the tests later pass back to onRequestPermissionsResult.
        a.findViewById(R.id.call_guide_open).performClick();
        assertTrue(PrefsStore.getBooleanPref(app, "sp_k_c_a_m_e", false));
        assertTrue(PrefsStore.getBooleanPref(app, "key_block_remind_notify_switch_status", false));
        assertEquals(14, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(CallBlockSettingsTest.PERMS), Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));
        // The content is made INVISIBLE, not GONE, while the system permission dialog is up.
        assertEquals(View.INVISIBLE, a.findViewById(android.R.id.content).getVisibility());

        // The permissions are granted in the shadow as well, so the app really holds what the
        // GRANTED result codes report.
        shadowOf(app).grantPermissions(CallBlockSettingsTest.PERMS);
        a.onRequestPermissionsResult(14, CallBlockSettingsTest.PERMS, GRANTED);
        assertEquals("Permissions granted, call blocking is on", ShadowToast.getTextOfLatestToast());
        assertEquals(CallAssistantService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(CallBlockSettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertTrue(CallAssistantFacade.isCallAssistantEnabled(app));
    }

    @Test
    public void refusedToastsFailureAndOutsideOpensNoSettings() {
        CallAssistantPermissionGuideActivity a = launch("AdvancedFeatures");
        a.findViewById(R.id.call_guide_open).performClick();
        // Clearing the earlier launches first means the assertNull below concerns only what the
        // refused result starts.
        shadowOf(app).clearNextStartedActivities();
        a.onRequestPermissionsResult(14, CallBlockSettingsTest.PERMS, REFUSED);
        assertEquals("Permissions were not granted, call blocking cannot work", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(a.isFinishing());
        assertFalse(CallAssistantFacade.isCallAssistantEnabled(app));

        // Coming from outside, a granted result opens no settings screen, while the home-tile
        // source opens CallBlockSettingsActivity.
        a = launch("outside");
        shadowOf(app).grantPermissions(CallBlockSettingsTest.PERMS);
        a.onRequestPermissionsResult(14, CallBlockSettingsTest.PERMS, GRANTED);
        assertNull(shadowOf(app).getNextStartedActivity());
        a = launch("AdvancedFeatures");
        a.findViewById(R.id.call_guide_open).performClick();
        // With the permissions already held, the open button only toasts and finishes; it makes no
        // new request.
        assertEquals("Call blocking is on", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /** Moves the last "outside" show back in time by the given hours. */
    void shownHoursAgo(long hours) {
        // Only the timestamp moves back; the shown count stays, so each step tests the gap that
        // applies to the current count.
        PrefsStore.setLongPref(app, "sp_k_c_a_g_t_s", System.currentTimeMillis() - Duration.ofHours(hours).toMillis());
    }

    @Test
    public void fromOutsideShownThreeTimesSpacedOneThenThreeDays() {
        assertTrue(launch("outside") != null);
        assertNull(launch("outside"));
        shownHoursAgo(23);
        assertNull(launch("outside"));
        shownHoursAgo(25);
        assertTrue(launch("outside") != null);
        shownHoursAgo(71);
        assertNull(launch("outside"));
        shownHoursAgo(73);
        assertTrue(launch("outside") != null);
        shownHoursAgo(24 * 30);
        assertNull(launch("outside"));
        // The home-tile source skips the gate and does not add to the count, which is still 3
        // afterwards.
        assertTrue(launch("AdvancedFeatures") != null);
        assertEquals(3, PrefsStore.getIntPref(app, "sp_k_c_a_g_ts", 0));
    }
}
