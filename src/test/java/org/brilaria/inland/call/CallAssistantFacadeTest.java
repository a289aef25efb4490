/*
 * Tests the facade's entry points. fillStatusBundle writes string flags and call-log figures into
 * a Bundle, and onConfigChanged reacts only to its own prop name. openSettings opens the settings
 * screen, whose listener fires when the user leaves it. The setup reuses
 * CallBlockSettingsTest.init and registers a call log provider. The teardown clears the static
 * listener and the observers on the PermissionState and CallManager singletons, so no test leaks
 * callbacks into the next.
 */
package org.brilaria.inland.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.ads.lib.R;
import com.android.providers.contacts.CallLogProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import clean.ConfigStore;
import clean.PropUtils;

/** The facade the rest of the program calls. */
@RunWith(RobolectricTestRunner.class)
public class CallAssistantFacadeTest {
    Application app;

    @Before
    public void setUp() {
        app = CallBlockSettingsTest.init();
        // Registers a call log provider so the status fill has a call log to query; with
        // permissions granted it reports a size of 0.
        Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
    }

    @After
    public void tearDown() {
        CallAssistantFacade.setAssistantListener(null);
        PermissionState.getInstance().deleteObservers();
        CallManager.getInstance().deleteObservers();
    }

    /**
     * Joins eleven values in a fixed order: the nine call_assistant_*_s keys, then target21 and
     * isMi. A missing key would append "null", so an equality check also proves every key is
     * present.
     */
    String flags(Bundle b) {
        StringBuilder s = new StringBuilder();
        for (String k : new String[]{"read_contact", "read_call_log", "call_phone", "read_phone_state", "answer_phone_calls",
                "module_enable", "remind_notify_enable", "no_contact_enable", "brand_permission_enable"}) {
            s.append(b.getString("call_assistant_" + k + "_s"));
        }
        return s.append(b.getString("call_target21_enable_s")).append(b.getString("call_isMi_enable_s")).toString();
    }

    @Test
    public void fillStatusBundleFlags() {
        Bundle b = new Bundle();
        CallAssistantFacade.fillStatusBundle(app, b);
        // With no permissions, only the ninth value, brand_permission_enable, is 1.
        assertEquals("00000000100", flags(b));
        // Without permissions the call log list holds only "-1", its size is -1, and the
        // reset-times key is left out entirely.
        assertEquals(Arrays.asList("-1"), b.getStringArrayList("call_log_list_sa"));
        assertEquals(-1, b.getInt("call_log_list_size_l"));
        assertFalse(b.containsKey("call_process_reset_times_l"));

        shadowOf(app).grantPermissions(CallBlockSettingsTest.PERMS);
        b = new Bundle();
        CallAssistantFacade.fillStatusBundle(app, b);
        CallBlockSettingsTest.idle();
        // After granting PERMS, the flags read 11011110100: contacts, call log, phone state,
        // answer calls, module, reminder and brand are 1; call_phone, no_contact, target21 and
        // isMi stay 0.
        assertEquals("11011110100", flags(b));
        assertEquals(0, b.getInt("call_log_list_size_l"));
        assertEquals(-1, b.getInt("call_process_reset_times_l"));
        assertTrue(CallAssistantFacade.isCallAssistantEnabled(app));
    }

    @Test
    public void configChangeOfCaPropResetsDefaults() throws Exception {
        CallAssistantManager.setModuleEnabled(app, false);
        // A change to an unrelated prop leaves the module flag at the false just stored.
        CallAssistantFacade.onConfigChanged(app, "other.prop");
        assertFalse(PrefsStore.getBooleanPref(app, "sp_k_c_a_m_e", true));
        // For this prop with no file present, the module flag goes back to its default of true.
        CallAssistantFacade.onConfigChanged(app, "c_a.prop");
        assertTrue(PrefsStore.getBooleanPref(app, "sp_k_c_a_m_e", false));

        File prop = PropUtils.getPropFile(app, "c_a.prop");
        prop.getParentFile().mkdirs();
        // Writes the prop file with both keys set to 0. Through ConfigStore this turns off both
        // the module and the reminder, even though the reminder was set on just before.
        try (FileWriter w = new FileWriter(prop)) {
            w.write("c.a.e=0\nc.b.r.e=0\n");
        }
        CallAssistantManager.setRemindNotifyEnabled(app, true);
        ConfigStore.onConfigChanged("c_a.prop");
        assertFalse(PrefsStore.getBooleanPref(app, "sp_k_c_a_m_e", true));
        assertFalse(PrefsStore.getBooleanPref(app, "key_block_remind_notify_switch_status", true));
    }

    @Test
    public void openSettingsAndListenerCalledWhenLeft() {
        int[] calls = {0};
        // An int array acts as a mutable counter, since a lambda can only capture effectively
        // final locals.
        CallAssistantFacade.setAssistantListener(() -> calls[0]++);
        CallAssistantFacade.openSettings(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CallBlockSettingsActivity.class.getName(), started.getComponent().getClassName());
        // NEW_TASK is needed because the activity is started from the Application context rather
        // than from an Activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        CallBlockSettingsActivity a = Robolectric.buildActivity(CallBlockSettingsActivity.class, started).setup().get();
        a.findViewById(R.id.rl_back).performClick();
        assertEquals(1, calls[0]);
        assertTrue(a.isFinishing());
        // A fresh activity from the same intent tests the system back path separately from the
        // on-screen back button. Both paths must call the listener and finish.
        a = Robolectric.buildActivity(CallBlockSettingsActivity.class, started).setup().get();
        a.onBackPressed();
        assertEquals(2, calls[0]);
        assertTrue(a.isFinishing());
    }
}
