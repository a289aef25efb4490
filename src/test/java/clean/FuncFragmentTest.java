/*
 * Robolectric tests of the home grid in MainActivity's first tab: tile titles, subtitles, icons
 * and red dots, the screens and extras each tile starts, the ad rows and span sizes, the prop
 * files that change the list or the dots, a localized card name, and rebuilding the view. setUp
 * clears the native ad loader and backdates the first install by 50 hours. start() builds the
 * activity and keeps the grid and its HomeFuncAdapter, whose data is a list of tile type ids.
 */
package clean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.view.AdManager;
import com.cleanerapp.filesgo.R;
import com.cleanerapp.filesgo.ui.main.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall default screen lets most tiles lay out without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class FuncFragmentTest {
    private Application app;
    private ActivityController<MainActivity> controller;
    private RecyclerView grid;
    private HomeFuncAdapter adapter;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdManager.getInstance().nativeAdLoader = null;
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - 50 * 3600_000L;
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        grid = controller.get().findViewById(R.id.rv_func);
        adapter = (HomeFuncAdapter) grid.getAdapter();
    }

    private void idle() {
        // Runs the main looper's posted tasks, then forces a layout so that view holders exist for
        // the adapter's current data before tiles are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        if (grid != null) grid.layout(0, 0, grid.getWidth(), grid.getHeight());
    }

    private View tile(int type) {
        // Throws if that tile's position is not laid out, so off-screen tiles need a scroll first.
        return grid.findViewHolderForAdapterPosition(adapter.getData().indexOf(type)).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean dot(View tile) {
        View v = tile.findViewById(R.id.main_func_red);
        // A tile without a red-dot view counts as having no dot.
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    private void writeProp(String file, String text) throws Exception {
        // Writes the file where PropUtils looks for it, creating the folder first, so the fragment
        // reads it when it starts.
        File f = PropUtils.getPropFile(app, file);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
    }

    private Intent tap(int type) {
        tile(type).performClick();
        idle();
        // The next activity started through the application, or null if the tap opened nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void gridShowsTilesTemperatureFooterAndRedDotGoesAfterTap() {
        // Battery temperature comes in tenths of a degree, so 412 shows as 41.2℃ in the CPU
        // subtitle.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 412));
        start();
        View cpu = tile(101);
        assertEquals("CPU Cooler", text(cpu, R.id.tv_func));
        assertEquals("41.2\u2103CPU overheating", text(cpu, R.id.tv_sub_title));
        assertEquals(R.drawable.ic_func_cpu, shadowOf(((ImageView) cpu.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("Free up memory", text(tile(102), R.id.tv_sub_title));
        for (int p = 0; p < adapter.getData().size(); p++) {
            RecyclerView.ViewHolder h = grid.findViewHolderForAdapterPosition(p);
            // Only types 106, 114 and 120 may show a red dot; positions with no laid-out holder
            // are skipped.
            if (h != null) assertEquals("dot on " + adapter.getData().get(p), Arrays.asList(106, 114, 120).contains(adapter.getData().get(p)), dot(h.itemView));
        }
        grid.scrollToPosition(adapter.getItemCount() - 1);
        idle();
        // An install 50 hours old reads as 3 days.
        assertEquals("Protecting your phone for 3 days",
                ((TextView) grid.getLayoutManager().findViewByPosition(adapter.getItemCount() - 1)).getText().toString());
        // a recycled tile shows only its own subtitle and one icon
        List<Integer> d = adapter.getData();
        // One holder bound in turn to three tiles must not keep an earlier tile's subtitle or top
        // drawable.
        BaseViewHolder h = adapter.createViewHolder(grid, adapter.getItemViewType(d.indexOf(109)));
        for (int t : new int[]{109, 114, 115}) adapter.bindViewHolder(h, d.indexOf(t));
        assertEquals("", text(h.itemView, R.id.tv_sub_title));
        assertNull(((TextView) h.itemView.findViewById(R.id.tv_func)).getCompoundDrawables()[1]);
        adapter.bindViewHolder(h, d.indexOf(114));
        assertNull(((ImageView) h.itemView.findViewById(R.id.iv_icon)).getDrawable());
        grid.scrollToPosition(adapter.getData().indexOf(106));
        idle();
        assertTrue(dot(tile(106)));
        // Tapping the app-lock tile clears only its own dot; tile 120 keeps its dot.
        tap(106);
        assertFalse(dot(tile(106)));
        assertTrue(dot(tile(120)));
    }

    @Test
    public void tilesStartTheirScreensWithExtras() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("861234");
        start();
        // Each row holds a tile type, the started activity's simple class name, and an extra key
        // with its expected value, or null to skip the extra check.
        Object[][] cases = {
                {101, "CpuScanActivity", "from", 1},
                {102, "NotificationBoostActivity", null, null},
                {103, "NotificationCleanActivity", null, null},
                {104, "RubbishCleanScanActivity", "key_statistic_constants_from_source", "AdvancedFeatures"},
                {106, "AppLockPasswordActivity", null, null},
                {107, "AppManagerActivity", "key_intent_from_code", 100},
                {108, "AppManagerActivity", "key_intent_from_code", 102},
                {110, "AppManagerActivity", "key_intent_from_code", 101},
                {116, "SavePowerActivity", "from", "HomePage"},
                {120, "CallAssistantPermissionGuideActivity", "from_source", "AdvancedFeatures"},
        };
        // Tile 103 shows a "new" badge until it has been tapped.
        assertEquals("new", text(tile(103), R.id.main_func_new));
        for (Object[] c : cases) {
            Intent i = tap((Integer) c[0]);
            assertEquals(c[1], i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            if (c[2] != null) assertEquals(c[3], i.getExtras().get((String) c[2]));
        }
        assertNull(tile(103).findViewById(R.id.main_func_new));
        assertEquals("https://novel.example/", tap(114).getDataString());
        // The ad URL must carry the IMEI as the device id twice, the encoded md, a nonce of one
        // digit followed by five zeros, a timestamp and a 40-hex-digit SHA-1 signature.
        assertTrue(tap(115).getStringExtra("TUI_A_AD_URL").matches("https://engine\\.lvehaisen\\.com/index/activity\\?appKey=.*"
                + "&device_id=861234&md=[^&]+&nonce=\\d00000&timestamp=\\d+&signature=[0-9a-f]{40}&deviceId=861234"));

        // Tile 105 starts its screen for a result with request code 32 and the Menu source.
        tile(105).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(32, scan.requestCode);
        assertEquals("Menu", scan.intent.getStringExtra("AD_FROM_SOURCE"));

        // Tile 111 queues a system download instead of starting an activity.
        tap(111);
        assertEquals("https://downloads.example/security/661017.apk",
                shadowOf(shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0)).getUri().toString());

        tap(109);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Menu"));

        // With every permission PermissionManager lists granted, tile 120 skips the guide and
        // opens block settings.
        shadowOf(app).grantPermissions(PermissionManager.getInstance().permissions.toArray(new String[0]));
        assertEquals("org.brilaria.inland.call.CallBlockSettingsActivity", tap(120).getComponent().getClassName());

        // The settings icon opens SettingActivity and clears the unvisited flag.
        controller.get().findViewById(R.id.iv_right).performClick();
        assertEquals("com.cleanerapp.filesgo.ui.setting.SettingActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MainActivity.sSettingsUnvisited);
    }

    @Test
    public void drawerAdRowGoesOnDislikeAndFloatingRowFollowsResumePause() {
        start();
        List<Integer> data = adapter.getData();
        int i = data.indexOf(116);
        // The drawer ad row 301 follows 116 and the floating row 119. Ordinary tiles take one
        // span, while the ad and the footer take both.
        assertEquals(Arrays.asList(116, 119, 301), data.subList(i, i + 3));
        View ad = tile(301);
        assertEquals("Ad unit_318_drawer", text(ad, R.id.tv_native_ad_title));
        assertEquals("Ad unit_119_floating", text(tile(119), R.id.item_value_TextView));
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        assertEquals(Arrays.asList(1, 1, 2, 2), Arrays.asList(spans.getSpanSize(i), spans.getSpanSize(i + 1),
                spans.getSpanSize(i + 2), spans.getSpanSize(adapter.getItemCount() - 1)));
        // Dislike removes the ad from the adapter data. Pausing drops row 119, and resuming puts
        // it back right after 116.
        ad.findViewById(R.id.img_native_dislike).performClick();
        idle();
        assertFalse(data.contains(301));
        controller.pause();
        assertFalse(data.contains(119));
        controller.resume();
        idle();
        assertEquals(119, (int) data.get(i + 1));
    }

    @Test
    public void funcListAndRedDotFollowTheirProps() throws Exception {
        // With no prop file, index 0 yields 4 even with a default of 0.
        assertEquals(4, FuncFragment.parseRedDotConfig(app, 0, 0));
        writeProp("func_notification_red_point.prop", "advanced_features_red_dot_show=1,,x");
        // After "1,,x" is written, index 0 reads 1, while the empty field, the non-number and an
        // index past the end all fall back to the default 9.
        assertEquals(Arrays.asList(1, 9, 9, 9), Arrays.asList(FuncFragment.parseRedDotConfig(app, 0, 9),
                FuncFragment.parseRedDotConfig(app, 1, 9), FuncFragment.parseRedDotConfig(app, 2, 9),
                FuncFragment.parseRedDotConfig(app, 5, 9)));
        // With these card entries and the app manager switched off, eight tiles remain in this
        // order once the floating and ad rows are set aside.
        writeProp("advance_feature_card.prop", "privacy_security=0\nfree_novel=0\ntui_a=0");
        writeProp("app_manager.prop", "appmanager_switch=0");
        start();
        List<Integer> tiles = new ArrayList<>(adapter.getData());
        tiles.removeAll(Arrays.asList(119, 301));
        assertEquals(Arrays.asList(101, 102, 103, 104, 105, 120, 106, 109), tiles);
        // Under the new red-dot config, tile 102 shows a dot and tile 120 does not.
        assertTrue(dot(tile(102)));
        assertFalse(dot(tile(120)));
    }

    @Test
    @Config(qualifiers = "zh-rTW-w360dp-h2400dp")
    public void advancedCardTakesItsChineseNameWithoutTheHansTag() throws Exception {
        writeProp("advance_feature_card.prop", "privacy_security=1\ntest_name=Safe\ntest_name_zh=Anquan");
        start();
        assertEquals("Anquan", text(tile(111), R.id.tv_func));
    }

    @Test
    public void gridViewCanBeRebuiltWhileTheFragmentLives() {
        start();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        Fragment f = fm.getFragments().get(0);
        fm.beginTransaction().detach(f).commitNow();
        fm.beginTransaction().attach(f).commitNow();
        assertNotNull(f.getView().findViewById(R.id.rv_func));
    }
}
