/*
 * Tests the screen that lists blocked calls. The test inserts three rows into the IC table, opens
 * the screen and reads its visible texts in order. This checks that records are grouped under day
 * headers and that a contact's name replaces its number. It then clears the list through a
 * confirmation dialog and reopens the screen to prove the rows are gone from storage.
 */
package org.brilaria.inland.call;

import static org.brilaria.inland.call.CallBlockingTest.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CallBlockRecordActivityTest {
    /** Texts of the visible TextViews under v, in layout order, after laying v out on a 720x1280 screen. */
    private static List<String> texts(View v) {
        // The RecyclerView creates and binds item views only during layout, so without measure and
        // layout it would have no children to read.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Skips GONE and INVISIBLE subtrees together with all of their children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty TextViews are skipped, so blank labels do not appear in the expected list.
        if (v instanceof TextView && ((TextView) v).length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void recordsAreGroupedUnderTheirDayAndClearedAfterConfirm() throws Exception {
        Application app = boot();
        addContact(app, "Alice", "13800138001");
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        for (String[] r : new String[][]{{"13800138001", "2024/05/01 08:15"}, {"13900139000", "2024/05/02 09:00"},
                {"13900139000", "2024/05/02 21:30"}}) {
            ContentValues v = new ContentValues();
            v.put("number", r[0]);
            // itTime is stored as epoch milliseconds, parsed in the default time zone.
            v.put("itTime", f.parse(r[1]).getTime());
            CallInterceptManager.getInstance(app).database.insert("IC", null, v);
        }
        CallBlockRecordActivity a = Robolectric.buildActivity(CallBlockRecordActivity.class).setup().get();
        idle();
        // Each day header is followed by name or number and time pairs. The two records from the
        // same day share one header.
        assertEquals(List.of("2024/05/01", "Alice", "08:15", "2024/05/02", "13900139000", "09:00", "13900139000", "21:30"),
                texts(a.recyclerView));

        a.clearButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming dismisses the dialog, and the list is empty after idle.
        assertFalse(dialog.isShowing());
        assertTrue(texts(a.recyclerView).isEmpty());
        a.clearButton.performClick();
        // A second clear on the empty list shows no new dialog: the latest dialog is still the old
        // object.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // A new activity queries the database again, so an empty list here means the rows were
        // deleted, not just hidden.
        a = Robolectric.buildActivity(CallBlockRecordActivity.class).setup().get();
        idle();
        assertTrue(texts(a.recyclerView).isEmpty());
    }
}
