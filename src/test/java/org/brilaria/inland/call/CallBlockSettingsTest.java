/*
 * Tests the block settings screen and the rules behind it. In its list, positions 1 to 3 are
 * switches, 4 is the blacklist header, and blacklist entries start at 5. The tests cover switch
 * state against granted permissions, adding a typed number through InputPhoneDialog, the entry
 * detail dialog, the phone pattern and normalization, and lookups through CallInterceptManager.
 * The static helpers init, idle and PERMS are also used by CallAssistantFacadeTest. The tall
 * screen qualifier keeps every row laid out, so view holders can be fetched by position.
 */
package org.brilaria.inland.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ads.lib.R;
import com.android.providers.contacts.ContactsProvider2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import clean.BlockDetailDialog;
import clean.CallBlockSettings;
import clean.ContactRecord;
import clean.InputPhoneDialog;
import clean.PhoneNumberFormatter;

/** Block settings, add by typing, a blacklist entry, and the phone and blacklist rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CallBlockSettingsTest {
    /**
     * The four permissions whose grant lets the first two switches show as on.
     */
    static final String[] PERMS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS};
    Application app;

    /** What the host gives every call test: a fresh process state, the contacts provider, AsyncTasks run in place. */
    static Application init() {
        // Drops the static CallInterceptManager so each test builds a new one.
        CallInterceptManager.instance = null;
        // AsyncTasks run on the calling thread, but their results still arrive through the main
        // looper, which is why the tests call idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(ContactsProvider2.class, "com.android.contacts");
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void setUp() {
        app = init();
    }

    @After
    public void tearDown() {
        PermissionState.getInstance().deleteObservers();
        CallManager.getInstance().deleteObservers();
    }

    static void idle() {
        // Also runs tasks delayed by up to 100 ms, unlike CallBlockingTest.idle, which runs only
        // tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void addContact(String name, String number) {
        ContentValues v = new ContentValues();
        v.put(Contacts.DISPLAY_NAME, name);
        long id = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver().insert(Contacts.CONTENT_URI, v));
        v = new ContentValues();
        v.put(Phone.CONTACT_ID, id);
        v.put(Phone.NUMBER, number);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, v);
    }

    static int add(String number) {
        // The -9 stays only if the callback never runs. Otherwise the result is 0 for a new entry,
        // 1 when the normalized number is already listed, and 2 for empty input, as
        // phonePatternAndBlacklistAddResults shows.
        int[] result = {-9};
        CallBlockSettings.addToBlacklist(RuntimeEnvironment.getApplication(), number, r -> result[0] = r);
        idle();
        return result[0];
    }

    static View row(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rv_settings);
        // Returns null past the end of the list so tests can assert that a row is absent. For a
        // position inside the count, the row must already be laid out, or the holder lookup yields
        // null.
        return position < rv.getAdapter().getItemCount() ? rv.findViewHolderForAdapterPosition(position).itemView : null;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static CompoundButton sw(Activity a, int position) {
        return row(a, position).findViewById(R.id.switch_button);
    }

    @Test
    public void blockSettingsShowAndSaveSwitchesAskPermissionsAndOpenRecords() {
        // The contact's number has spaces, yet row 5 shows the contact's name, so the match
        // ignores formatting.
        addContact("Alice", "138 0013 8000");
        assertEquals(0, add("13800138000"));
        ActivityController<CallBlockSettingsActivity> c = Robolectric.buildActivity(CallBlockSettingsActivity.class).setup();
        CallBlockSettingsActivity a = c.get();
        idle();
        assertEquals("Blacklist", text(row(a, 4), R.id.tv_title));
        assertEquals("Alice", text(row(a, 5), R.id.tv_phone));
        // With no permissions, all three switches start off.
        for (int i = 1; i <= 3; i++) assertFalse(sw(a, i).isChecked());

        sw(a, 1).performClick();
        // Switching on without permissions asks for them with request code 11.
        assertEquals(11, shadowOf(a).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(PERMS);
        // Pausing and resuming makes the screen read permissions again. Switches 1 and 2 turn on
        // and switch 3 keeps its stored off state.
        c.pause().resume();
        idle();
        assertTrue(sw(a, 1).isChecked());
        assertTrue(sw(a, 2).isChecked());
        assertFalse(sw(a, 3).isChecked());
        sw(a, 3).performClick();
        assertTrue(CallAssistantManager.isNoContactEnabled(app));
        add("13900000000");
        c.pause().resume();
        idle();
        // Turning switch 1 off disables the assistant. Switch 3 then shows off too, while the list
        // still shows the entry added meanwhile at position 6.
        sw(a, 1).performClick();
        idle();
        assertFalse(CallAssistantFacade.isCallAssistantEnabled(app));
        assertFalse(sw(a, 1).isChecked());
        assertFalse(sw(a, 3).isChecked());
        assertEquals("13900000000", text(row(a, 6), R.id.tv_phone));
        // Turning the module back on shows switch 3 from its stored on state, and the blacklist is
        // unchanged.
        sw(a, 1).performClick();
        idle();
        // the blacklist stays listed and the reminder shows its stored state
        assertEquals("Alice", text(row(a, 5), R.id.tv_phone));
        assertEquals("13900000000", text(row(a, 6), R.id.tv_phone));
        assertTrue(sw(a, 2).isChecked());
        assertTrue(sw(a, 3).isChecked());

        // The right-hand nav button opens the record screen.
        a.findViewById(R.id.rl_right).performClick();
        assertEquals(CallBlockRecordActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typedNumberIsValidatedAddedOnce() {
        shadowOf(app).grantPermissions(PERMS);
        CallBlockSettingsActivity a = Robolectric.buildActivity(CallBlockSettingsActivity.class).setup().get();
        idle();
        // The loop runs twice, and the second add of the same number must not create a second row.
        for (int i = 0; i < 2; i++) {
            a.findViewById(R.id.btn_add).performClick();
            Dialog select = ShadowDialog.getLatestDialog();
            select.findViewById(R.id.rl_phone).performClick();
            // Picking the phone option closes the chooser before the input dialog opens.
            assertFalse(select.isShowing());
            InputPhoneDialog input = (InputPhoneDialog) ShadowDialog.getLatestDialog();
            EditText et = input.findViewById(R.id.et_phone);
            // Ten digits are rejected with a toast, and the dialog stays open for a fix.
            et.setText("1390000000");
            input.findViewById(R.id.btn_add).performClick();
            assertEquals("Please enter a valid mobile number", ShadowToast.getTextOfLatestToast());
            assertTrue(input.isShowing());
            et.setText("13900000000");
            input.findViewById(R.id.btn_add).performClick();
            assertFalse(input.isShowing());
            idle();
            assertEquals("13900000000", text(row(a, 5), R.id.tv_phone));
            assertNull(row(a, 6));
        }
    }

    @Test
    public void entryDetailDialsAndDeletesAndRowDeleteAsksFirst() {
        shadowOf(app).grantPermissions(PERMS);
        addContact("Alice", "13800138000");
        add("13800138000");
        add("13900000000");
        // One stored blocked call for this number, which the detail dialog then counts as one
        // record.
        CallInterceptManager.getInstance(app).insertCallAsync("13800138000", null);
        CallBlockSettingsActivity a = Robolectric.buildActivity(CallBlockSettingsActivity.class).setup().get();
        idle();
        row(a, 5).performClick();
        BlockDetailDialog d = (BlockDetailDialog) ShadowDialog.getLatestDialog();
        // Lets the dialog's contact and record loads finish before it is checked.
        idle();
        assertEquals("Alice", text(d.getWindow().getDecorView(), R.id.tv_contact));
        assertEquals("13800138000", text(d.getWindow().getDecorView(), R.id.tv_phone));
        assertEquals(1, d.recordAdapter.getItemCount());
        d.findViewById(R.id.rl_dial).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800138000", dial.getDataString());

        row(a, 5).performClick();
        // Deleting from the detail dialog moves the next entry up to position 5.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_del).performClick();
        idle();
        assertEquals("13900000000", text(row(a, 5), R.id.tv_phone));
        assertNull(row(a, 6));

        // The row's own delete button asks for confirmation first, and only the positive button
        // removes the entry.
        row(a, 5).findViewById(R.id.fl_del).performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(row(a, 5));
        // A new intent makes the screen reload, and the list stays empty, so the delete was
        // stored.
        a.onNewIntent(new Intent());
        idle();
        assertNull(row(a, 5));
    }

    @Test
    public void phonePatternAndBlacklistAddResults() {
        InputPhoneDialog d = new InputPhoneDialog(Robolectric.buildActivity(Activity.class).setup().get());
        // Valid numbers are exactly eleven digits starting with 13 or 19. Prefixes, spaces and
        // letters disable the add button, because the dialog checks the raw text without
        // normalizing it.
        String[] good = {"13900000000", "19912345678"};
        String[] bad = {"12900000000", "1390000000", "+8613900000000", "139 0000 0000", "1390000000a"};
        for (String s : good) {
            d.phoneInput.setText(s);
            assertTrue(s, d.addButton.isEnabled());
        }
        for (String s : bad) {
            d.phoneInput.setText(s);
            assertFalse(s, d.addButton.isEnabled());
        }
        // Normalization strips the +86 or 0086 prefix and all separators.
        assertEquals("13800138000", PhoneNumberFormatter.normalizePhoneNumber("+86 138-0013-8000"));
        assertEquals("13800138000", PhoneNumberFormatter.normalizePhoneNumber("008613800138000"));
        assertEquals(0, add("13800138000"));
        // Both formatted forms normalize to the number already added, so each returns 1.
        assertEquals(1, add("+86 138-0013-8000"));
        assertEquals(1, add("0086 13800138000"));
        assertEquals(2, add(""));
    }

    @Test
    public void storedEntriesAreFoundAfterAnAddAndByAFormattedNumber() {
        add("13800138000");
        CallInterceptManager.getInstance(app).insertCallAsync("13800138000", null);
        // Building a new manager after the insert means the later lookups must come from stored
        // data, not from the old instance's memory.
        CallInterceptManager.instance = null;
        add("13900000000");
        boolean[] listed = new boolean[2];
        int[] records = {-1};
        CallInterceptManager m = CallInterceptManager.getInstance(app);
        m.isBlacklistedAsync("13800138000", r -> listed[0] = r);
        m.isBlacklistedAsync("+86 138-0013-8000", r -> listed[1] = r);
        // A formatted number finds the one record stored under its normalized form.
        m.queryCallsAsync("+86 138-0013-8000", l -> records[0] = l.size());
        idle();
        assertTrue(listed[0]);
        assertTrue(listed[1]);
        assertEquals(1, records[0]);
    }

    @Test
    public void navBarBadgeTakesTheThemeColour() {
        ContactRecord theme = new ContactRecord();
        // The theme's title field carries an ARGB colour string.
        theme.title = "#FF00AA00";
        CallAssistantManager.themeConfig = theme;
        CallBlockSettingsActivity a = Robolectric.buildActivity(CallBlockSettingsActivity.class).setup().get();
        // Cleared right after building so other tests see no theme.
        CallAssistantManager.themeConfig = null;
        // The badge background's colour equals the parsed value of the string.
        assertEquals(0xFF00AA00, ((GradientDrawable) a.navBar.badgeText.getBackground()).getColor().getDefaultColor());
    }
}
