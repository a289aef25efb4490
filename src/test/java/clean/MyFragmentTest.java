/*
 * Drives the launcher to its second page and checks the cleaned-size and days labels, then checks
 * that its two rows start the expected activities. The install time and the app_sp total are set
 * before the activity is built, so the page has them on its first show. The later write to app_sp
 * is only seen after the page is left and shown again.
 */
package clean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cleanerapp.filesgo.R;
import com.cleanerapp.filesgo.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Test
    public void myPageShowsCleanedSizeAndDaysAndOpensItsRows() {
        Application app = RuntimeEnvironment.getApplication();
        // The install is put 50 hours back, and the page is expected to show "3 days" for it. So
        // two whole days plus two hours counts as three.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - 50 * 3600_000L;
        // 1536 KB is 1,572,864 bytes, and the label is expected to give it with one decimal as
        // "1.5MB".
        SharedPrefsHelper.putLong(app, "app_sp", "total_cleaned_size", 1536L * 1024);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_main);
        pager.setCurrentItem(1);
        // Runs the work posted to the main looper, so the page's labels are filled in before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView size = activity.findViewById(R.id.tv_size);
        assertEquals("1.5MB", size.getText().toString());
        assertEquals("3 days", ((TextView) activity.findViewById(R.id.tv_day)).getText().toString());

        // 2L << 30 is 2,147,483,648 bytes, expected as "2.0GB". Moving the pager away and back
        // makes the page read the value again, and the check needs no idle in between.
        SharedPrefsHelper.putLong(app, "app_sp", "total_cleaned_size", 2L << 30);
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        assertEquals("2.0GB", size.getText().toString());

        activity.findViewById(R.id.rl_customer_service).performClick();
        // getNextStartedActivity takes recorded intents off one at a time, so each click is
        // checked right after it.
        Intent service = shadowOf(app).getNextStartedActivity();
        assertEquals("com.cleanerapp.filesgo.ui.setting.CustomerServiceActivity", service.getComponent().getClassName());
        // The extra must be present as a boolean false. A missing extra returns null from get, and
        // null would fail this check.
        assertEquals(false, service.getExtras().get("from_settings"));
        activity.findViewById(R.id.rl_set).performClick();
        assertEquals("com.cleanerapp.filesgo.ui.setting.SettingActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
