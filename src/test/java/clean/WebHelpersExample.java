/*
 * Prints, rather than asserts, what JsBridge and UrlHelper return for a handful of inputs, so
 * their results can be read by eye.
 */
package clean;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Runnable example (not one of the tests): calls JsBridge as a page's bridge and UrlHelper as a WebViewClient would. */
@RunWith(RobolectricTestRunner.class)
public class WebHelpersExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsBridge bridge = new JsBridge(app);
        System.out.println("getInfo() = " + bridge.getInfo());
        System.out.println("isPackageInstalled(self) = " + bridge.isPackageInstalled(app.getPackageName()));
        System.out.println("isPackageInstalled(com.example.none) = " + bridge.isPackageInstalled("com.example.none"));
        new java.io.File(app.getCacheDir(), "page.tmp").createNewFile();
        bridge.cacheClean();
        // cacheClean deletes on the shared pool, not on this thread. The fixed half-second wait
        // gives it time to finish before the cache folder is listed.
        Thread.sleep(500);
        System.out.println("cache after cacheClean() = " + java.util.Arrays.toString(app.getCacheDir().list()));
        // The links cover a dial link, mail with a query, a wtai call link, a map link, a market
        // link, and intent: links with and without a host part.
        for (String url : new String[]{"tel:10086", "mailto:a@b.com?subject=Hi", "wtai://wp/mc;10010", "geo:0,0?q=cafe",
                "intent://scan/#Intent;scheme=zxing;package=com.google.zxing.client.android;end", "market://details?id=com.example",
                "intent:#Intent;scheme=foo;package=com.example.app;end"}) {
            boolean handled = UrlHelper.openUrl(app, url);
            // This is null when openUrl started nothing. Each url's intent is taken before the
            // next url is tried, so results don't mix.
            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            System.out.println(url + " -> " + handled + ", " + started);
        }
        System.out.println("extractHost = " + UrlHelper.extractHost("https://www.example.com/a/b?c=1"));
        System.out.println("stripScheme = " + UrlHelper.stripScheme(" https://example.com/x "));
    }
}
