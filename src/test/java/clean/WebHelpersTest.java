/*
 * Checks JsBridge's device info, package lookup and cache cleaning, and how UrlHelper turns links
 * into started activities or fallbacks. Cache cleaning finishes on the shared ThreadPool, so each
 * test waits with drainThreadPool before looking at the folders. Links go through the helper open,
 * which asserts openUrl's return value and hands back the one intent it started, or null.
 */
package clean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class WebHelpersTest {
    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
    }

    /** Returns once all three pool threads run these barrier tasks, so every task queued before them has finished. */
    private static void drainThreadPool() throws Exception {
        // There are four parties: the three tasks and this thread. So await returns only while all
        // three tasks are running at once. A pool with fewer free threads would keep them queued,
        // and the 10-second timeout would throw.
        CyclicBarrier barrier = new CyclicBarrier(4);
        for (int i = 0; i < 3; i++) {
            ThreadPool.getInstance().execute(() -> {
                // Once this thread times out the barrier is broken, and each waiting task just
                // ends, so its pool thread is freed.
                try { barrier.await(); } catch (Exception ignored) { }
            });
        }
        barrier.await(10, TimeUnit.SECONDS);
    }

    @Test
    public void jsBridgeDescribesTheDeviceChecksPackagesAndCleansTheCache() throws Exception {
        JsBridge bridge = new JsBridge(app);
        JSONObject info = new JSONObject(bridge.getInfo());
        int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        // The four fields are joined into one string, so a failure shows them all at once. desp is
        // only checked for containing Android, and versionCode is read from the package manager
        // rather than fixed.
        assertEquals(app.getPackageName() + " 35 " + versionCode + " true", info.getString("packageName") + " "
                + info.getString("sdk") + " " + info.getString("versionCode") + " " + info.getString("desp").contains("Android"));

        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        // Registers a second package with the shadow package manager, so the positive lookup
        // doesn't rest on the app itself.
        shadowOf(app.getPackageManager()).installPackage(other);
        assertTrue(bridge.isPackageInstalled("com.example.other"));
        assertFalse(bridge.isPackageInstalled("com.example.none"));

        File page = new File(app.getCacheDir(), "web/page.tmp");
        page.getParentFile().mkdirs();
        page.createNewFile();
        // Both cache folders get a file, one of them inside a subfolder. The expected empty
        // listings mean the web subfolder is removed too, and the external cache is cleaned as
        // well as the internal one.
        new File(app.getExternalCacheDir(), "ext.tmp").createNewFile();
        bridge.cacheClean();
        drainThreadPool();
        assertArrayEquals(new String[0], app.getCacheDir().list());
        assertArrayEquals(new String[0], app.getExternalCacheDir().list());
    }

    @Test
    public void cacheCleanRunsAtMostOncePerMinuteAndPage() throws Exception {
        JsBridge bridge = new JsBridge(app);
        // The first clean on this bridge starts its limit. A second call on the same bridge soon
        // after is expected to do nothing, so the new file stays. A fresh JsBridge cleans at once,
        // so the limit is kept per bridge object.
        bridge.cacheClean();
        drainThreadPool();
        File page = new File(app.getCacheDir(), "page.tmp");
        page.createNewFile();
        bridge.cacheClean();
        drainThreadPool();
        assertTrue(page.exists());
        new JsBridge(app).cacheClean();
        drainThreadPool();
        assertFalse(page.exists());
    }

    private Intent open(String url, boolean handled) {
        // The url is the assertion message, so a failure names the link that broke.
        assertEquals(url, handled, UrlHelper.openUrl(app, url));
        return shadowApp.getNextStartedActivity();
    }

    @Test
    public void linksOpenTheAppsForTheirSchemes() {
        // Only these two flags are compared. They are masked out of whatever other flags the
        // intent carries.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
        Intent tel = open("tel:10086", true);
        assertEquals(Intent.ACTION_VIEW + " tel:10086 " + flags, tel.getAction() + " " + tel.getData() + " " + (tel.getFlags() & flags));
        // A wtai call link is expected to become a tel: link holding the number after the
        // semicolon.
        assertEquals("tel:10010", open("wtai://wp/mc;10010", true).getDataString());
        assertEquals("geo:0,0?q=cafe", open("geo:0,0?q=cafe", true).getDataString());

        // The mailto parts are expected to map onto an ACTION_SEND intent of type message/rfc822.
        // The address goes into EXTRA_EMAIL as an array, the body into EXTRA_TEXT, and cc and
        // subject into their own extras.
        Intent mail = open("mailto:a@b.com?cc=c@d.com&subject=Hi&body=Text", true);
        assertEquals(Intent.ACTION_SEND + " message/rfc822 [a@b.com] Hi Text c@d.com", mail.getAction() + " " + mail.getType() + " "
                + Arrays.toString(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)) + " " + mail.getStringExtra(Intent.EXTRA_SUBJECT) + " "
                + mail.getStringExtra(Intent.EXTRA_TEXT) + " " + mail.getStringExtra(Intent.EXTRA_CC));

        // The component= part is expected to be dropped, leaving no component on the started
        // intent. The data is rebuilt from the scheme= part and the host, the package is kept, and
        // CATEGORY_BROWSABLE is added.
        Intent scan = open("intent://scan/#Intent;scheme=zxing;package=com.google.zxing.client.android;component=com.x/.Evil;end", true);
        assertEquals("zxing://scan/ com.google.zxing.client.android null", scan.getData() + " " + scan.getPackage() + " " + scan.getComponent());
        assertTrue(scan.hasCategory(Intent.CATEGORY_BROWSABLE));

        assertEquals("example.com", UrlHelper.extractHost("https://www.example.com/a/b?c=1"));
        assertEquals("example.com/x", UrlHelper.stripScheme(" http://example.com/x "));
    }

    @Test
    public void unresolvedLinksFallBackToTheMarket() throws Exception {
        // With checkActivities on, starting an intent that nothing resolves throws. The market
        // link still reports handled but starts nothing, while an unresolved https link returns
        // false to the caller.
        shadowApp.checkActivities(true);
        assertNull(open("market://details?id=com.example", true));
        assertNull(open("https://example.com/page", false));

        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        IntentFilter marketLinks = new IntentFilter(Intent.ACTION_VIEW);
        marketLinks.addDataScheme("market");
        marketLinks.addCategory(Intent.CATEGORY_DEFAULT);
        marketLinks.addCategory(Intent.CATEGORY_BROWSABLE);
        // Registers an activity that accepts browsable market: views, so market links now resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, marketLinks);
        assertEquals("market://details?id=com.example", open("market://details?id=com.example", true).getDataString());
        // An intent: link whose package has nothing to open it is expected to fall back to a
        // browsable market search for that package name.
        Intent search = open("intent://scan/#Intent;scheme=zxing;package=com.google.zxing.client.android;end", true);
        assertEquals("market://search?q=pname:com.google.zxing.client.android", search.getDataString());
        assertTrue(search.hasCategory(Intent.CATEGORY_BROWSABLE));
    }
}
