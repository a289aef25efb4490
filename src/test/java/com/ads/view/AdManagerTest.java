/*
 * Exercises the AdManager singleton: native ads cached per position, interstitials gated by
 * prop-file switches and new-user rules, queued top and home feed ads, failure reporting and
 * unit-id lookup. setUp clears what an earlier test may have left in the singleton and resets the
 * install time. Results come back through Cb, which records titles and failures in got, and
 * through StatsReporter.events, which events flattens to text. Loads finish on the main looper, so
 * every test idles it before checking.
 */
package com.ads.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import clean.AppContextHolder;
import clean.FeedAdCallback;
import clean.InterstitialAdCallback;
import clean.NativeAdCallback;
import clean.PropUtils;
import clean.StatsReporter;
import clean.TopAdCallback;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorvaria.mediation.openapi.NativeAdLoader;
import org.lorvaria.mediation.openapi.e;
import org.lorvaria.mediation.openapi.g;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final AdManager ads = AdManager.getInstance();
    private final List<Object> got = new ArrayList<>();
    private Application app;

    private final Cb cb = new Cb();

    /**
     * One object serves all four callback kinds, and the argument type picks which onLoaded runs.
     * The home ad path is the one expected to call onFailed with a code.
     */
    private class Cb implements NativeAdCallback, InterstitialAdCallback, TopAdCallback, FeedAdCallback {
        public void onLoaded(NativeAdLoader ad) { got.add(ad.getTitle()); }
        public void onLoaded(g ad) { got.add(ad.getTitle()); }
        public void onLoaded(e ad) { got.add(ad.e()); }
        public void onFailed() { got.add("failed"); }
        public void onFailed(String code) { got.add("failed " + code); }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        StatsReporter.events.clear();
        // 318 is the position the native-ad tests cache. The loop keeps polling until both queues
        // return null; when a top ad comes back, the home queue waits for the next round.
        ads.removeNativeAd(318);
        while (ads.pollTopAd() != null || ads.pollHomeAd() != null) ;
        // 48 hours back is old enough for result-page interstitials to load. The interstitial test
        // later moves the install to one hour back to get the new-user case.
        installedHoursAgo(48);
    }

    private void installedHoursAgo(long hours) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - hours * 3600_000L;
    }

    private void writeProp(String file, String text) throws Exception {
        // PropUtils decides where the file lives. Its folder is made first, so the write works on
        // a fresh files area.
        File f = PropUtils.getPropFile(app, file);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> events() {
        List<String> out = new ArrayList<>();
        // Each event is reduced to its name_s and values_s strings, so expected events can be
        // matched as plain text.
        for (Bundle b : StatsReporter.events) out.add(b.getString("name_s") + b.getString("values_s"));
        return out;
    }

    @Test
    public void drawerNativeAdIsCachedForItsPositionAndReported() {
        // With an empty unit id, the unit is expected to come from the position, giving
        // unit_318_drawer for 318. Position 302 has no such unit, as a later test shows.
        ads.loadNativeAd(318, app, "", cb, 1);
        idle();
        assertEquals(Arrays.asList("Ad unit_318_drawer"), got);
        assertEquals("Ad unit_318_drawer", ads.getNativeAd(318).getTitle());
        assertTrue(ads.hasNativeAd(318));
        assertFalse(ads.hasNativeAd(302));
        assertTrue(events().contains("reportAdEvent[functionpage, native:318, ad_request_result, MenuPage,"
                + " Placement native:318, native, Ad unit_318_drawer, , unit_318_drawer, ]"));
    }

    @Test
    public void cachedNativeAdStaysWhileFreshAndIsDroppedWhenExpiredOrReleased() {
        ads.loadNativeAd(318, app, "", cb, 1);
        // The second call comes before idling, while the first load is still pending, so only one
        // result arrives.
        ads.loadNativeAd(318, app, "", cb, 1);
        idle();
        assertEquals("a second load while one is loading is ignored", 1, got.size());
        g ad = ads.getNativeAd(318);
        // clearCache leaves a fresh ad alone, so the same object is still returned.
        ads.clearCache(318);
        assertSame(ad, ads.getNativeAd(318));

        // Advancing the looper clock 61 minutes is enough for clearCache to treat the cached ad as
        // expired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        ads.clearCache(318);
        assertFalse(ads.hasNativeAd(318));

        ads.loadNativeAd(318, app, "", cb, 1);
        idle();
        assertNotSame(ad, ads.getNativeAd(318));
        // After release, clearCache is expected to drop even a freshly loaded ad.
        ads.release();
        ads.clearCache(318);
        assertNull(ads.getNativeAd(318));
    }

    @Test
    public void interstitialIsGatedByAdSwitchAndNewUserProtection() throws Exception {
        ads.loadInterstitial(700, app, "", cb);
        idle();
        assertEquals(Arrays.asList("Interstitial unit_700_junk"), got);
        assertNotNull(ads.getInterstitialAd(700));

        // One hour since install counts as a new user. The result-page interstitial at 701 is held
        // back, while the home one at 707 still loads.
        installedHoursAgo(1);
        got.clear();
        ads.loadInterstitial(701, app, "", cb);
        ads.loadInterstitial(707, app, "", cb);
        idle();
        assertEquals("a new user gets no result-page interstitial, the home one still loads",
                Arrays.asList("Interstitial unit_707_home"), got);

        // Each load reads the prop file at the moment it is called, not at idle. 702 sees the
        // protect value, and 703 sees the replacement, and both load for the one-hour-old install.
        writeProp("new_user_result.prop", "result_inter_newuser_protect=0.5");
        ads.loadInterstitial(702, app, "", cb);
        writeProp("new_user_result.prop", "Result_pageAD=0");
        ads.loadInterstitial(703, app, "", cb);
        idle();
        assertEquals(Arrays.asList("Interstitial unit_707_home", "Interstitial unit_702_notify",
                "Interstitial unit_703_fullscan"), got);

        // ads_enable=0 in main_ads_config.prop is expected to stop the 704 load entirely, adding
        // nothing to got.
        writeProp("main_ads_config.prop", "ads_enable=0");
        ads.loadInterstitial(704, app, "", cb);
        idle();
        assertEquals("ads switched off", 3, got.size());
    }

    @Test
    public void emptyUnitIdFailsAndOnlyErrorCodeMinusOneIsReported() {
        // All three loads get an empty unit id, and each one fails. The native and interstitial
        // paths call onFailed(), and the home path calls onFailed("-1").
        ads.loadNativeAd(302, app, "", cb, 1);
        ads.loadInterstitial(708, app, "", cb);
        ads.loadHomeAd(app, "", cb, 1);
        idle();
        assertEquals(Arrays.asList("failed", "failed", "failed -1"), got);
        assertFalse(ads.hasNativeAd(302));
        // The -1 failure is expected in the report, with its code in the last field.
        assertTrue(events().contains(
                "reportAdEvent[CpuCooler, , ad_request_result, CpuCoolerResultPage, , native, Placement , , Ad , -1]"));

        StatsReporter.events.clear();
        // The fields land in fixed slots of the expected event. The second argument, "3", appears
        // nowhere in it.
        AdManager.reportAdRequest(302, "3", "id", "size", "title", "text");
        assertEquals(Arrays.asList(
                "reportAdEvent[CpuCooler, size, ad_request_result, CpuCoolerResultPage, text, native, title, , id, ]"), events());
    }

    @Test
    public void topAndHomeFeedAdsAreQueuedAndPolledInOrder() {
        // top_a is loaded with caching on (true, 2) and top_b with it off (false, -1). Callbacks
        // are expected in load order.
        ads.loadTopAd(app, cb, "top_a", true, 2);
        ads.loadTopAd(app, cb, "top_b", false, -1);
        ads.loadHomeAd(app, "home_a", cb, 1);
        idle();
        assertEquals(Arrays.asList("Ad top_a", "Ad top_b", "Ad home_a"), got);
        assertEquals("only a top ad asked to be cached is queued", 1, ads.getTopAdCount());
        assertEquals("Ad top_a", ads.pollTopAd().getTitle());
        assertNull(ads.pollTopAd());
        assertEquals(1, ads.getHomeAdCount());
        assertEquals("Ad home_a", ads.pollHomeAd().getTitle());
        assertEquals(0, ads.getHomeAdCount());
        // These three loads are expected to produce exactly two identical events.
        assertEquals(Collections.nCopies(2, "report[type_native_ad, HomeActivity, HomeActivityTopAds, 1, 0]"), events());
    }

    @Test
    public void bigAdUnitIdComesFromTheResultConfigRemoteCopyFirst() throws Exception {
        // Position 301 has a built-in unit, and 305 gives an empty string. Once
        // result_ads_config.prop holds the cpu key, its value is expected for 302.
        assertEquals("big_301_boost", AdManager.getBigAdUnitId(app, 301));
        assertEquals("", AdManager.getBigAdUnitId(app, 305));
        writeProp("result_ads_config.prop", "cpu_result_big_ads_unit_id=remote_302");
        assertEquals("remote_302", AdManager.getBigAdUnitId(app, 302));
    }
}
