/*
 * Robolectric tests of the popup activity that appears after a call ends. Each test simulates a
 * call with ring, takes the intent the app started, builds the popup from it and checks its views
 * and buttons. The first test blocks and then unblocks a contact's number, reusing one launch
 * intent for a second popup, so the toggle label has to come from the stored blacklist. The second
 * test covers an unknown number: cancelling the block dialog, closing the popup, and the dial,
 * add-contact and settings buttons.
 */
package org.brilaria.inland.call;

import static org.brilaria.inland.call.CallBlockingTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import clean.CallLogTime;

import com.ads.lib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallAssistantActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = boot();
        // Creating the service registers its phone state listener, as CallBlockingTest checks.
        // That listener is what turns ring's state changes into the popup launch.
        Robolectric.buildService(CallAssistantService.class).create();
    }

    /** The popup the hang-up launched. */
    private CallAssistantActivity popup(Intent launched) {
        // Checks that the intent targets the popup before building it, so a wrong launch fails
        // here instead of at a later view lookup.
        assertEquals(CallAssistantActivity.class.getName(), launched.getComponent().getClassName());
        // setup() takes the activity through create, start and resume. idle then runs the
        // main-looper work the popup posted, so the filled-in views are ready before the
        // assertions.
        CallAssistantActivity a = Robolectric.buildActivity(CallAssistantActivity.class, launched).setup().get();
        idle();
        return a;
    }

    /**
     * title and toast are string resource ids. The dialog title is checked before the positive
     * button is pressed, and idle lets the posted result produce the toast and finish the popup.
     */
    private void confirm(CallAssistantActivity a, int title, int toast) {
        a.mInterceptLayout.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(title), shadowOf(d).getTitle());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void contactsCallShowsTheNameAndTheBlockToggles() {
        addContact(app, "Alice", "13800138001");
        ring(app, "13800138001");
        Intent launched = shadowOf(app).getNextStartedActivity();
        CallAssistantActivity a = popup(launched);
        assertEquals("Alice", a.mNameNumber.getText().toString());
        assertTrue(a.mContactImg.getDrawable() instanceof CircleBitmapDrawable);
        // The shown time must equal CallLogTime.formatTime of the timestamp on the current record
        // held by the CallInfoHolder singleton.
        assertEquals(CallLogTime.formatTime(CallInfoHolder.getInstance().getCurrentRecord().getTimestamp()), a.mCallTime.getText().toString());
        // A known contact gets no add-contact button.
        assertEquals(View.GONE, a.mAddContactLayout.getVisibility());
        assertEquals(View.VISIBLE, a.mAdContainer.getVisibility());
        assertEquals("Ad unit_call_assistant_main", ((TextView) a.findViewById(R.id.textview_title)).getText().toString());
        assertEquals(app.getString(R.string.call_intercept), a.mInterceptText.getText().toString());
        confirm(a, R.string.dialog_add_black_title, R.string.call_assistant_add_black_toast_success);

        // A second popup built from the same call now reads the stored blacklist, so its label
        // switches to the cancel text.
        a = popup(launched);
        assertEquals(app.getString(R.string.call_intercept_cancel), a.mInterceptText.getText().toString());
        confirm(a, R.string.dialog_remove_black_title, R.string.call_assistant_remove_black_toast_success);
        // Adding and then removing the number leaves the in-memory blacklist empty.
        assertTrue(CallInterceptManager.getInstance(app).blacklistNumbers.isEmpty());
    }

    @Test
    public void strangersPopupShowsTheNumberAndItsButtonsOpenTheirScreensOrCancel() {
        ring(app, "13900139000");
        Intent launched = shadowOf(app).getNextStartedActivity();
        CallAssistantActivity a = popup(launched);
        a.mInterceptLayout.performClick();
        assertEquals("OK", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button finishes the popup without blacklisting anything.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        assertTrue(CallInterceptManager.getInstance(app).blacklistNumbers.isEmpty());

        a = popup(launched);
        assertEquals("13900139000", a.mNameNumber.getText().toString());
        // Close finishes the popup and starts nothing. The remaining clicks still run on this
        // finishing instance, and the shadow records what they start.
        a.mClose.performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());

        a.mDialLayout.performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the raw number as a tel: URI, with no formatting.
        assertEquals("tel:13900139000", dial.getDataString());
        a.mAddContactLayout.performClick();
        // The insert-contact screen receives the number prefilled as the phone extra.
        assertEquals("13900139000", shadowOf(a).getNextStartedActivity().getStringExtra(ContactsContract.Intents.Insert.PHONE));
        a.mSetting.performClick();
        assertEquals(CallBlockSettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
