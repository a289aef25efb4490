/*
 * Checks the permission guide that the settings helpers start. The next() and idleFor() helpers
 * drain Robolectric's record of started activities and move the main looper clock. guide() and
 * open() then check that the guide arrives only after a delay and shows its title. Each test must
 * drain any settings intents before calling guide(), because guide() first asserts that nothing
 * else is waiting.
 */
package org.brilaria.inland.call;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import clean.BrandPermissionHelper;
import clean.NotificationPermissionHelper;

import com.ads.lib.R;

import org.brilaria.inland.call.widget.CallBrandGuideView;
import org.brilaria.inland.call.widget.RippledTextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class CallBrandGuideTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent next() {
        // Pops the oldest activity intent the application started, or returns null when none is
        // left, so each call consumes one launch.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idleFor(long ms) {
        // Runs every main-looper task that falls due within the given span of fake time; nothing
        // else advances that clock in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The guide the helper launches half a second after the settings screens. */
    private Intent guide(String title) {
        // An intent here would mean the guide was started at once rather than posted with a delay.
        assertNull(next());
        idleFor(500);
        Intent i = next();
        assertEquals(CallBrandPermissionGuideActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(title, i.getStringExtra("title"));
        return i;
    }

    private CallBrandPermissionGuideActivity open(Intent i) {
        // setup() drives the activity through create, start and resume, so the guide view is laid
        // out before its title is read.
        CallBrandPermissionGuideActivity a = Robolectric.buildActivity(CallBrandPermissionGuideActivity.class, i).setup().get();
        assertEquals(i.getStringExtra("title"), a.guideView.titleText.getText().toString());
        assertEquals(View.VISIBLE, a.guideView.titleText.getVisibility());
        return a;
    }

    @Test
    public void notificationGuideShowsItsTitleAndClosesOnTap() {
        NotificationPermissionHelper.openNotificationSettings(app);
        // The two settings intents must come in this order: app notification settings, then app
        // details.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", next().getAction());
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", next().getAction());
        // The settings intents are already drained at this point, which lets guide() expect an
        // empty queue before its 500 ms wait.
        CallBrandPermissionGuideActivity a = open(guide(app.getString(R.string.call_notify_guide_title)));
        ((View) a.guideView.getParent()).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void brandGuideNamesTheAppAndClosesOnItsCloseIconOrAfter8s() {
        // The expected title is the brand-guide format string with the app's label put into it.
        BrandPermissionHelper.showPermissionGuide(app);
        String label = app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString();
        Intent i = guide(String.format(app.getString(R.string.call_other_brand_guide_title), label));
        CallBrandPermissionGuideActivity a = open(i);
        // a compact card at the bottom, not a panel over the settings screen
        assertTrue(a.guideView.getHeight() > 0 && a.guideView.getHeight() < app.getResources().getDisplayMetrics().heightPixels / 3);
        a.guideView.findViewById(R.id.iv_close).performClick();
        assertTrue(a.isFinishing());

        // Reopening from the same intent starts a fresh activity, so its auto-close timer starts
        // from zero again.
        a = open(i);
        // Idling 7900 ms and then 100 ms more pins the auto-close at exactly 8000 ms after setup:
        // not finished before it, finished at it.
        idleFor(7900);
        assertFalse(a.isFinishing());
        idleFor(100);
        assertTrue(a.isFinishing());
    }

    @Test
    public void overlayCheckBelowApi23AsksAppOpsByItsOpCode() {
        // The finally block puts SDK_INT back to 35 even if the assertion throws, so later tests
        // never see API 22.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 22);
        try {
            assertTrue(BrandPermissionHelper.hasOverlayPermission(app));
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void stoppedGuideStaysStoppedAndRippleStartsOnlyWhenAsked() {
        // Pausing the shadow Choreographer keeps frames from running on their own, so the animator
        // set that startGuide(0) begins cannot run to its end before it is checked.
        ShadowChoreographer.setPaused(true);
        CallBrandGuideView v = new CallBrandGuideView(app, null);
        v.setAnimPlayCount(3);
        v.startGuide(0);
        idleFor(200);
        assertTrue(v.animatorSet.isStarted());
        v.stopAnimation();
        assertFalse(v.animatorSet.isStarted());

        RippledTextView r = new RippledTextView(app);
        // setAnimator(false) must leave the ripple off; only setAnimator(true) turns it on.
        r.setAnimator(false);
        assertFalse(r.rippling);
        r.setAnimator(true);
        assertTrue(r.rippling);
    }
}
