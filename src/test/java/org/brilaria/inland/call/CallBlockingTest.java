/*
 * End-to-end tests of call blocking driven by simulated telephony states. EndCallShadow counts
 * hang-ups, boot resets the singletons and grants every permission, and ring sends a ringing state
 * and then an idle state. The tests cover starting and binding the service, blocking a blacklisted
 * number with its notification, no-contact mode, and the module-off path with the keyguard check.
 * The other call tests import the static helpers from here.
 */
package org.brilaria.inland.call;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import clean.CallBlockSettings;
import clean.PermissionManager;
import clean.StatsReporter;

import com.android.providers.contacts.ContactsProvider2;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelecomManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallBlockingTest.EndCallShadow.class)
public class CallBlockingTest {
    /** Counts the calls the app ends through TelecomManager.endCall. */
    @Implements(TelecomManager.class)
    public static class EndCallShadow extends ShadowTelecomManager {
        /**
         * Static, so it survives across instances; setUp resets it to zero before each test.
         */
        static int ended;

        @Implementation
        public boolean endCall() {
            ended++;
            // Returning true reports the hang-up as successful to the app.
            return true;
        }
    }

    private Application app;

    /** Fresh singletons, the contacts provider, all call permissions, AsyncTasks run inline. */
    public static Application boot() {
        Application app = RuntimeEnvironment.getApplication();
        CallInterceptManager.instance = null;
        CallAdManager.instance = null;
        // Clears the stats events kept in a static list, so events from earlier tests do not carry
        // over.
        StatsReporter.events.clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(ContactsProvider2.class, "com.android.contacts");
        // Grants every permission in PermissionManager's list, so the blocking paths are not
        // stopped by permission checks.
        shadowOf(app).grantPermissions(PermissionManager.getInstance().permissions.toArray(new String[0]));
        return app;
    }

    public static void idle() {
        // Runs only main-looper tasks that are already due, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void addContact(Context c, String name, String number) {
        ContentResolver r = c.getContentResolver();
        ContentValues v = new ContentValues();
        v.put("display_name", name);
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // An 8x8 PNG stored as the contact photo, which lets the popup test expect a
        // CircleBitmapDrawable.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        v.put("data15", photo.toByteArray());
        long id = ContentUris.parseId(r.insert(Contacts.CONTENT_URI, v));
        v = new ContentValues();
        v.put("contact_id", id);
        v.put("data1", number);
        r.insert(Phone.CONTENT_URI, v);
    }

    /** The telephony service reports a call from number: ringing, then hang-up. */
    public static void ring(Context c, String number) {
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        // Each state change is followed by idle, so the listener handles ringing before the idle
        // state arrives.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        idle();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        idle();
    }

    @Before
    public void setUp() {
        app = boot();
        EndCallShadow.ended = 0;
    }

    private List<String> blockedNumbers() {
        List<String> out = new ArrayList<>();
        // Ordered by id, so the list follows insertion order.
        try (Cursor c = CallInterceptManager.getInstance(app).database.query("IC", null, null, null, null, null, "id")) {
            while (c.moveToNext()) out.add(c.getString(c.getColumnIndex("number")));
        }
        return out;
    }

    private Notification blockNotification() {
        // The tag and id under which the app posts its blocked-call notification; null when none
        // is posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("END_CALL_TAG", 10104);
    }

    @Test
    public void startBindsTheServiceWhichListensToCallsAndKeepsAliveTime() {
        shadowOf(app).denyPermissions("android.permission.READ_PHONE_STATE");
        CallAssistantFacade.startCallAssistant(app);
        // Without READ_PHONE_STATE, starting the assistant starts no service.
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        CallAssistantFacade.startCallAssistant(app);
        Intent bound = shadowOf(app).getNextStartedService();
        assertEquals(CallAssistantService.class.getName(), bound.getComponent().getClassName());
        // The service is bound through its static connection as well as started.
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(CallAssistantService.serviceConnection));

        CallAssistantService service = Robolectric.buildService(CallAssistantService.class, bound).create().get();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        assertSame(service.phoneStateListener, shadowOf(tm).getListener());
        // Creating the service stores a start time. Ten minutes on its handler thread's looper
        // then store 600000 ms as the alive time.
        assertTrue(PrefsStore.getLongPref(app, "sp_k_c_a_p_s_s", 0) > 0);
        shadowOf(service.handlerThread.getLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(600000, PrefsStore.getLongPref(app, "sp_k_c_a_p_a_s", 0));
    }

    @Test
    public void blacklistedCallIsEndedRecordedAndNotified() {
        Robolectric.buildService(CallAssistantService.class).create();
        CallBlockSettings.addToBlacklist(app, "13800138000", null);
        idle();
        // The formatted caller number matches the plain blacklist entry, so the call is ended once
        // and the record is stored normalized.
        ring(app, "+86 138-0013-8000");

        assertEquals(1, EndCallShadow.ended);
        assertEquals(List.of("13800138000"), blockedNumbers());
        Notification n = blockNotification();
        assertEquals("1 calls blocked", n.extras.getString(Notification.EXTRA_TITLE));
        // The notification's full-screen intent opens the record screen.
        Intent open = shadowOf(n.fullScreenIntent).getSavedIntent();
        assertEquals(CallBlockRecordActivity.class.getName(), open.getComponent().getClassName());

        ring(app, "13800138000");
        // The blocked count in the title grows with each blocked call.
        assertEquals("2 calls blocked", blockNotification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void noContactBlockingPassesContactsAndEndsStrangers() {
        Robolectric.buildService(CallAssistantService.class).create();
        addContact(app, "Alice", "138 0013 8001");
        ring(app, "13900139000");
        // While no-contact mode is off, a stranger's call is not ended.
        assertEquals(0, EndCallShadow.ended);

        CallAssistantManager.setNoContactEnabled(app, true);
        // A contact whose number is stored with spaces still passes no-contact mode.
        ring(app, "13800138001");
        assertEquals(0, EndCallShadow.ended);
        assertTrue(blockedNumbers().isEmpty());

        // With reminders off, the stranger's call is still ended and recorded, but no notification
        // is posted.
        CallAssistantManager.setRemindNotifyEnabled(app, false);
        ring(app, "13900139000");
        assertEquals(1, EndCallShadow.ended);
        assertEquals(List.of("13900139000"), blockedNumbers());
        assertNull(blockNotification());
    }

    @Test
    public void moduleOffChecksNothingAndHangUpOpensThePermissionGuideUnlessLocked() {
        Robolectric.buildService(CallAssistantService.class).create();
        CallBlockSettings.addToBlacklist(app, "13800138000", null);
        idle();
        CallAssistantManager.setModuleEnabled(app, false);
        List<Boolean> results = new ArrayList<>();
        // With the module off, the check never calls back at all.
        CallBlockChecker.checkAndNotify(app, "13800138000", results::add);
        idle();
        assertTrue(results.isEmpty());

        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setKeyguardLocked(true);
        ring(app, "13800138000");
        // While the keyguard is locked, the hang-up starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(keyguard).setKeyguardLocked(false);
        ring(app, "13800138000");
        // Even with the number blacklisted, nothing is ended while the module is off; once
        // unlocked, the hang-up opens the permission guide.
        assertEquals(0, EndCallShadow.ended);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CallAssistantPermissionGuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
