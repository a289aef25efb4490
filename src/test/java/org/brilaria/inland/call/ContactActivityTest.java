/*
 * Checks the flow that adds blocked numbers from the contacts. The settings screen's add dialog
 * starts ContactActivity for a result. ContactActivity loads ContactLoader pages of 10 into a
 * ContactAdapter as the list is scrolled, and returns the ticked numbers. The settings screen then
 * shows those numbers as new rows. A second test drives ContactAdapter directly to check the
 * load-more callback and how appended rows are ordered. Observers on the PermissionState and
 * CallManager singletons are removed after each test so they do not leak into the next one.
 */
package org.brilaria.inland.call;

import static org.brilaria.inland.call.CallBlockSettingsTest.idle;
import static org.brilaria.inland.call.CallBlockSettingsTest.row;
import static org.brilaria.inland.call.CallBlockSettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ads.lib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import clean.ContactAdapter;
import clean.ContactItem;
import clean.ContactLoader;

/** Adding numbers from the contacts, a page of 10 at a time (a tall screen: the first page does not fill it). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ContactActivityTest {

    @After
    public void tearDown() {
        PermissionState.getInstance().deleteObservers();
        CallManager.getInstance().deleteObservers();
    }

    @Test
    public void contactsPagedOnceEachAndTickedOnesAdded() {
        Application app = CallBlockSettingsTest.init();
        shadowOf(app).grantPermissions(CallBlockSettingsTest.PERMS);
        List<String> expected = new ArrayList<>();
        // The contacts are inserted from 25 down to 1 while the expected list runs from 1 up, so
        // the final check proves the loader sorts by name rather than by insertion order.
        for (int i = 25; i >= 1; i--) CallBlockSettingsTest.addContact(String.format("Contact %02d", i), "138000000" + String.format("%02d", i));
        for (int i = 1; i <= 25; i++) expected.add(String.format("Contact %02d", i));
        CallBlockSettingsActivity settings = Robolectric.buildActivity(CallBlockSettingsActivity.class).setup().get();
        settings.findViewById(R.id.btn_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_select).performClick();
        // Pages start at 1 and hold 10 contacts: with 25 contacts, page 1 has 10, page 3 starts at
        // Contact 21 and has 5, and page 4 is empty.
        assertEquals(10, ContactLoader.queryContacts(app, 1).size());
        assertEquals("Contact 21", ContactLoader.queryContacts(app, 3).get(0).getDisplayName());
        assertEquals(5, ContactLoader.queryContacts(app, 3).size());
        assertEquals(0, ContactLoader.queryContacts(app, 4).size());
        // Tapping rl_select in the add dialog started ContactActivity for a result; that intent is
        // reused to build the activity and later to deliver the result.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;

        ContactActivity a = Robolectric.buildActivity(ContactActivity.class, pick).setup().get();
        idle();
        RecyclerView rv = a.findViewById(R.id.rv_contact);
        ContactAdapter adapter = (ContactAdapter) rv.getAdapter();
        // The first entry is 20, not 10: on this tall screen one page does not fill the list, so a
        // second page loads right away.
        int[] sizes = {adapter.getItems().size(), 0, 0, 0};
        for (int i = 1; i < 4; i++) {
            // Each pass scrolls to the last row and gives the load-more 3 s of looper time. The
            // first pass brings page 3 (25 rows); later passes hit the empty page 4 and add
            // nothing.
            rv.smoothScrollToPosition(adapter.getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            sizes[i] = adapter.getItems().size();
        }
        assertEquals("[20, 25, 25, 25]", Arrays.toString(sizes));
        List<String> names = new ArrayList<>();
        for (ContactItem item : adapter.getItems()) names.add(item.name);
        // The exact list of 25 names also rules out a page being appended twice.
        assertEquals(expected, names);
        assertEquals("No more contacts", ((TextView) adapter.container.getChildAt(0)).getText().toString());

        // Adapter positions 20 and 24 are the 21st and 25th rows, that is Contact 21 and Contact
        // 25.
        rv.findViewHolderForAdapterPosition(20).itemView.performClick();
        rv.findViewHolderForAdapterPosition(24).itemView.performClick();
        a.findViewById(R.id.btn_add).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        // The result carries the ticked phone numbers, in list order, under the "contact" extra.
        assertEquals(Arrays.asList("13800000021", "13800000025"), result.getStringArrayListExtra("contact"));

        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, result);
        idle();
        // Delivering the result back to the settings activity makes the two picked contacts appear
        // at rows 5 and 6, named in tv_phone.
        assertEquals("Contact 21", text(row(settings, 5), R.id.tv_phone));
        assertEquals("Contact 25", text(row(settings, 6), R.id.tv_phone));
    }

    private static List<ContactItem> contacts(Activity a, String... names) {
        // Builds ContactItems from CallRecords that carry only a display name, which is enough for
        // the adapter to bind a row.
        List<ContactItem> items = new ArrayList<>();
        for (String n : names) {
            CallRecord r = new CallRecord();
            r.setDisplayName(n);
            items.add(new ContactItem(a, r));
        }
        return items;
    }

    @Test
    public void aListenerSetAfterAttachLoadsMoreAndAPageAppendsItsRows() {
        CallBlockSettingsTest.init();
        ContactActivity a = Robolectric.buildActivity(ContactActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_contact);
        ContactAdapter adapter = new ContactAdapter(a, contacts(a, "A", "B", "C"), rv);
        rv.setAdapter(adapter);
        adapter.setHeaderView(new android.view.View(a));
        int[] asked = {0};
        // The listener is attached after the adapter and header are in place; a single idle must
        // then ask for more exactly once, because three rows do not fill the screen.
        adapter.setLoadStateListener(refresh -> asked[0]++);
        idle();
        assertEquals(1, asked[0]);
        adapter.appendItems(contacts(a, "D", "E"));
        idle();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_contact);
            // Any child without a tv_contact view is recorded as "footer", so the expected list
            // shows the five rows in order with one such row after them.
            shown.add(t == null ? "footer" : t.getText().toString());
        }
        assertEquals("[A, B, C, D, E, footer]", shown.toString());
    }
}
