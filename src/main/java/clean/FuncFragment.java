/*
 * Hosts the advanced-features tab: a two-column grid of function cards whose data items are
 * integer type codes, plus native ad slots and a footer. buildFuncList chooses the cards from
 * remote prop switches. onItemClick maps the clicked code to an activity, a helper call or a
 * download, and usually marks that card's red dot and redraws it. Ads come from two routes: a
 * drawer loader started when the view is built, and a floating-ad request on each resume that
 * pausing tears down again. An EventBus subscription and a temperature reading feed the
 * notification and CPU cards.
 */
package clean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.floating.FloatingAd;
import com.ads.floating.FloatingAdConfig;
import com.ads.floating.FloatingWindowManager;
import com.ads.view.AdManager;
import com.apusapps.cnlibs.ads.AdEventListener;
import com.apusapps.cnlibs.ads.AdFacade;
import com.apusapps.cnlibs.ads.AdLoadCallback;
import com.apusapps.cnlibs.ads.NativeAdRequestor;
import com.baselib.ui.views.recyclerview.stickyrecyclerview.StableGridLayoutManager;
import com.baselib.utils.AppInfoUtils;
import com.batterysave.activity.SavePowerActivity;
import com.cleanapp.av.lib.helper.VirusDefinitionHelper;
import com.cleanapp.av.ui.activity.AntivirusFullScanActivity;
import com.cleanapp.config.AppConfig;
import com.cleanerapp.filesgo.R;
import com.cleanerapp.filesgo.ui.boost.NotificationBoostActivity;
import com.cleanerapp.filesgo.ui.cleaner.appmanager.AppManagerActivity;
import com.cleanerapp.filesgo.ui.lock_wallpaper.LockSelectWallpaperActivity;
import com.cleanerapp.filesgo.ui.main.MainActivity;
import com.cleanerapp.filesgo.ui.setting.SettingActivity;
import com.cleanerapp.filesgo.ui.ui.CpuScanActivity;
import com.cleanerapp.filesgo.ui.ui.TuiAActivity;
import com.cleanerapp.filesgo.utils.DownloadUtils;
import com.cleanerapp.filesgo.utils.EncryptUtils;
import com.cleanerapp.filesgo.utils.TemperatureUtils;
import com.google.android.gms.common.util.CollectionUtils;
import com.kot.applock.activity.AppLockPasswordActivity;
import com.nox.UpdateHelper;
import com.rubbish.scanner.base.RubbishCleanScanActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.lorvaria.mediation.openapi.NativeAdLoader;
import org.interlaken.device.DeviceIdUtils;
import org.json.JSONObject;
import org.brilaria.inland.call.CallAssistantPermissionGuideActivity;
import org.brilaria.inland.call.CallBlockSettingsActivity;

public class FuncFragment extends BaseFragment implements View.OnClickListener, NativeAdCallback,
        BaseMultiTypeAdapter.ChildClickListener, BaseMultiTypeAdapter.ItemClickListener, BaseMultiTypeAdapter.AdLoadListener {

    private static final String TAG = "FuncFragment";
    private static final boolean DEBUG = false;

    /**
     * Type codes are stored as the adapter's data items. onItemClick switches on them, and
     * notifyItemChanged finds a card's position by looking up its code with indexOf.
     */
    private static final int FUNC_TYPE_CPU = 101;
    private static final int FUNC_TYPE_MEMORY = 102;
    private static final int FUNC_TYPE_NOTIFICATION = 103;
    private static final int FUNC_TYPE_RUBBISH = 104;
    private static final int FUNC_TYPE_VIRUS = 105;
    private static final int FUNC_TYPE_APP_LOCK = 106;
    private static final int FUNC_TYPE_UN_INSTALL = 107;
    private static final int FUNC_TYPE_FICTION = 108;
    private static final int FUNC_TYPE_VIRUS_DATA_UPDATE = 109;
    private static final int FUNC_TYPE_APP_RESET = 110;
    private static final int FUNC_EXPERT_DOWNLOAD = 111;
    private static final int FUNC_TYPE_GAME = 112;
    private static final int FUNC_TYPE_UPDATE = 113;
    private static final int FUNC_FREE_NOVEL = 114;
    private static final int FUNC_TYPE_TUI_A = 115;
    private static final int FUNC_TYPE_BATTERY = 116;
    private static final int FUNC_TYPE_PHONE_WALLPAPER = 118;
    private static final int FUNC_TYPE_CALL_MANAGER = 120;
    /**
     * Code of the native ad item; onDislikeClick compares against it before dropping the ad
     * loader.
     */
    private static final int FUNC_TYPE_AD = 301;

    private View rootView;
    private RecyclerView recyclerView;

    private HomeFuncAdapter adapter;

    private AdFacade mNativeAd;

    /**
     * Id of the last download started from the expert-download card, or 0 while none has been
     * started. A new click cancels the previous download before starting another.
     */
    private long downloadId = 0L;
    /**
     * Created afresh by each showFloatingAds call that passes its config checks. The resume and
     * pause handlers report show and hide statistics through it.
     */
    private FloatingAd mFloatingAds;
    /**
     * Set when the floating-ad request loads during the current resume. It is reset at pause,
     * after its value has been passed to the hide report.
     */
    private boolean mAdShowedInResume = false;

    public FuncFragment() {
    }

    public static FuncFragment newInstance() {
        return new FuncFragment();
    }

    /**
     * initViews must run first because refreshTemperature and the ad callbacks write into the
     * adapter it creates. initTuiAData runs only here, so the signed TuiA parameters carry the
     * timestamp from when the view was built.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater
            , ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_func_new, container, false);
        initViews(rootView);
        refreshTemperature();
        loadDrawerAd();
        initTuiAData();
        return rootView;
    }


    /**
     * Asks the shared AdManager for a native ad with this fragment as callback. A result arrives
     * in onLoaded, which hands the loader to the adapter; a failure arrives in the empty onFailed.
     */
    private void loadDrawerAd() {
        AdManager.getInstance().loadNativeAd(318, getContext(), "Drawer", this, 30);
    }

    /**
     * Shows the floating window and starts a fresh floating-ad request. When floating ads are
     * enabled, it then reports a show through the FloatingAd just created; the report is issued
     * once the request has been started.
     */
    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        FloatingWindowManager.getInstance().show(getActivity(), 1);
        showFloatingAds();
        if (FloatingAdConfig.getInstance(getContext()).isEnabled(2)) {
            if (mFloatingAds != null) {
                mFloatingAds.getStatistics().onShow().report();
            }
        }
    }

    /**
     * Returns without requesting if the config flag check fails or the position id is empty. In
     * that case mFloatingAds keeps whatever object an earlier resume created.
     */
    private void showFloatingAds() {
        if (!FloatingAdConfig.getInstance(getContext()).isEnabled(2)) {
            if (DEBUG) Log.d(TAG, "showAds: non standard ads enable is closed");
            return;
        }

        if (TextUtils.isEmpty(FloatingAdConfig.getInstance(getContext()).getPositionId())) {
            if (DEBUG) Log.d(TAG, "showAds: positionID is empty");
            return;
        }

        mFloatingAds = new FloatingAd();
        // The event listener does nothing; only the load callback below acts on the result.
        NativeAdRequestor requestor = new NativeAdRequestor(getContext(), mFloatingAds, new AdEventListener() {
            @Override
            public void onEvent(String str, String s, String s1, String s2, String s3, String s4, boolean b) {
            }
        });
        requestor.load(0L, 0L, new AdLoadCallback() {
            @Override
            public void onAdLoaded(AdFacade facade, boolean cached) {
                // The facade is kept in mNativeAd so onFragmentPause can destroy it. If the
                // adapter does not exist yet, the facade is stored but mAdShowedInResume stays
                // false.
                mNativeAd = facade;
                if (adapter == null)
                    return;
                adapter.setAdFacade(facade);
                // Records that an ad was delivered during this resume, which the hide report in
                // onFragmentPause passes on.
                mAdShowedInResume = true;
            }

            // A failed request clears the facade the adapter holds.
            @Override
            public void onAdFailed(String msg) {
                adapter.setAdFacade(null);
            }
        });
    }

    /**
     * Tears down in a fixed order: destroy the loaded facade, remove the ad item from the grid,
     * report the hide with whether an ad arrived during this resume, then clear that flag for the
     * next resume.
     */
    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }

        if (adapter != null) {
            adapter.removeAdItem();
        }

        if (FloatingAdConfig.getInstance(getContext()).isEnabled(2)) {
            if (mFloatingAds != null) {
                mFloatingAds.getStatistics().onHide(mAdShowedInResume, null).report();
            }
        }
        mAdShowedInResume = false;
    }

    /**
     * Builds a two-column grid whose cards come from buildFuncList and whose red-dot setting comes
     * from parseRedDotConfig, with index 0 and fallback 0. A footer shows the number of days since
     * install. Item and child clicks return to this fragment, and the header's settings icon goes
     * through onClick.
     */
    private void initViews(View rootView) {

        recyclerView = rootView.findViewById(R.id.rv_func);
        recyclerView.setLayoutManager(new StableGridLayoutManager(getContext(), 2));
        adapter = new HomeFuncAdapter(buildFuncList(), parseRedDotConfig(getContext(), 0, 0));
        adapter.setAdLoadListener(this);
        recyclerView.setAdapter(adapter);

        // The scroll listener only calls through to the superclass and adds nothing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });

        View footView = getLayoutInflater().inflate(R.layout.func_foot_view, null, false);
        TextView appInstallDate = footView.findViewById(R.id.tv_app_install_date);
        appInstallDate.setText(getString(R.string.app_install_date, AppInfoUtils.getInstallDays(AppContextHolder.getContext())));
        adapter.addFooterView(footView);

        adapter.setOnItemClickListener(this);
        adapter.setOnChildClickListener(this);
        rootView.findViewById(com.ads.lib.R.id.iv_right).setOnClickListener(this);

        // Registration depends on having an activity, matching the same check in onDestroyView.
        // Because this runs on every view creation, a recreated view registers again after the
        // earlier unregister.
        if (getActivity() != null) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.ads.lib.R.id.iv_right:
                MainActivity.sSettingsUnvisited = false;
                Intent setIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(setIntent);
                EventReporter.logEvent("AdvancedFeatures", "Settings", null);
                break;
        }
    }

    /**
     * Reads the card's type code from the adapter data at the clicked position. Branches that
     * build an Intent leave the start to the shared call at the end. Branches that launch through
     * helpers or startActivity themselves leave intent null. Most branches also store true under a
     * red-dot preference key and call notifyItemChanged so the card redraws.
     */
    @Override
    public void onItemClick(BaseMultiTypeAdapter parentAdapter, View view, int position) {
        if (getActivity() == null) return;

        Intent intent = null;

        int type = this.adapter.getData().get(position);

        switch (type) {
            case FUNC_TYPE_CPU:
                EventReporter.logEvent("AdvancedFeatures", "Cpu Cooler", null);
                intent = new Intent(getActivity(), CpuScanActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("key_statistic_constants_from_source", "HomePage");
                intent.putExtra("temp", -1.0F);
                intent.putExtra("from", 1);
                EventReporter.logEvent(null, "toolsCPU", "page");
                break;
            case FUNC_TYPE_MEMORY:
                // The preference is written before notifyItemChanged, so a rebind that reads it
                // already sees true.
                SpUtils.putBoolean(getActivity(), "sp_key_fun_memory_red_dot", true);
                intent = new Intent(getActivity(), NotificationBoostActivity.class);
                EventReporter.logEvent(null, "toolsRAM", "page");
                adapter.notifyItemChanged(this.adapter.getData().indexOf(FUNC_TYPE_MEMORY));
                break;
            case FUNC_TYPE_NOTIFICATION:
                // The notification cleaner opens through a helper, so intent stays null. The
                // NotificationNewGoneEvent posted here comes back to onNotificationNewGone and
                // redraws this same card.
                MainActivity.sFromNotificationCleaner = true;
                NotificationUtils.openNotificationCleaner(getActivity());
                EventBus.getDefault().post(new NotificationNewGoneEvent());
                EventReporter.logEvent("AdvancedFeatures", "Notification Cleaner", null);
                SpUtils.putBoolean(getContext(), "first_enter_nc_func", true);
                break;
            case FUNC_TYPE_RUBBISH:
                SpUtils.putBoolean(getActivity(), "sp_key_fun_rublish_red_dot", true);
                EventReporter.logEvent("AdvancedFeatures", "Junk Files", null);
                intent = new Intent(getActivity(), RubbishCleanScanActivity.class);
                intent.putExtra("key_statistic_constants_from_source", "AdvancedFeatures");
                adapter.notifyItemChanged(this.adapter.getData().indexOf(FUNC_TYPE_RUBBISH));
                break;
            case FUNC_TYPE_VIRUS:
                SpUtils.putBoolean(getActivity(), "sp_key_fun_scan_red_dot", true);
                EventReporter.logEvent("AdvancedFeatures", "Full Scan", null);

                EventReporter.logAdEvent("Menu", "Full Scan", "FullScan", "3020004", AdManager.getBigAdUnitId(getActivity(),
                        315), "PV", "");
                // Started through the host activity with request code 32, so the result is
                // delivered to the activity. The early return skips the shared start at the end.
                Intent scanIntent = new Intent(getActivity(), AntivirusFullScanActivity.class);
                scanIntent.putExtra("AD_FROM_SOURCE", "Menu");
                getActivity().startActivityForResult(scanIntent, 32);
                adapter.notifyItemChanged(this.adapter.getData().indexOf(FUNC_TYPE_VIRUS));
                return;
            case FUNC_TYPE_APP_LOCK:
                SpUtils.putBoolean(getActivity(), "sp_key_fun_app_red_dot", true);
                AppLockPasswordActivity.start(getActivity());
                EventReporter.logEvent("AdvancedFeatures", "applock_open", null);
                adapter.notifyItemChanged(this.adapter.getData().indexOf(FUNC_TYPE_APP_LOCK));
                break;
            // The three app-manager cards open the same activity and differ only in
            // key_intent_from_code: 100 here, 102 for the fiction card and 101 for the reset card.
            case FUNC_TYPE_UN_INSTALL:
                SpUtils.putBoolean(getActivity(), "sp_key_fun_uninstall_red_dot", true);
                EventReporter.logEvent("AdvancedFeatures", "APP Manager", null);
                intent = new Intent(getActivity(), AppManagerActivity.class);
                intent.putExtra("key_intent_from_code", 100);
                adapter.notifyItemChanged(this.adapter.getData().indexOf(FUNC_TYPE_UN_INSTALL));
                break;
            case FUNC_TYPE_FICTION:
                SpUtils.putBoolean(getActivity(), "sp_key_fun_fiction_red_dot", true);
                EventReporter.logEvent("AdvancedFeatures", "APP Manager", null);
                intent = new Intent(getActivity(), AppManagerActivity.class);
                intent.putExtra("key_intent_from_code", 102);
                adapter.notifyItemChanged(this.adapter.getData().indexOf(FUNC_TYPE_FICTION));
                break;
            case FUNC_TYPE_VIRUS_DATA_UPDATE:
                SpUtils.putBoolean(getActivity(), "sp_key_fun_virus_red_dot", true);
                VirusDefinitionHelper virusDefinitionHelper = new VirusDefinitionHelper(getActivity());
                virusDefinitionHelper.setFromSource("Menu");
                virusDefinitionHelper.update();
                EventReporter.logEvent("AdvancedFeatures", "Virus Definition Update", null);
                adapter.notifyItemChanged(this.adapter.getData().indexOf(FUNC_TYPE_VIRUS_DATA_UPDATE));
                break;
            case FUNC_TYPE_APP_RESET:
                SpUtils.putBoolean(getActivity(), "sp_key_fun_reset_red_dot", true);
                EventReporter.logEvent("AdvancedFeatures", "APP Manager", null);
                intent = new Intent(getActivity(), AppManagerActivity.class);
                intent.putExtra("key_intent_from_code", 101);
                adapter.notifyItemChanged(this.adapter.getData().indexOf(FUNC_TYPE_APP_RESET));
                break;
            // The game card only redraws itself and opens nothing.
            case FUNC_TYPE_GAME:
                adapter.notifyItemChanged(this.adapter.getData().indexOf(FUNC_TYPE_GAME));
                break;
            case FUNC_TYPE_UPDATE:
                SpUtils.putBoolean(getActivity(), "sp_key_fun_update_red_dot", true);
                EventReporter.logEvent("AdvancedFeatures", "Update", null);
                UpdateHelper.checkUpdate(getActivity());
                adapter.notifyItemChanged(this.adapter.getData().indexOf(FUNC_TYPE_UPDATE));
                break;
            case FUNC_TYPE_BATTERY:
                SpUtils.putBoolean(getActivity(), "sp_key_fun_battery_red_dot", true);
                // Power saver is switched on first if it is off, then its screen is started with
                // source "HomePage".
                if (!SavePowerActivity.isEnabled(getActivity())) {
                    SavePowerActivity.setEnabled(getActivity(), true);
                }
                EventReporter.logEvent("AdvancedFeatures", "Power Saver", null);
                SavePowerActivity.start(getActivity(), "HomePage");
                this.adapter.notifyItemChanged(this.adapter.getData().indexOf(FUNC_TYPE_BATTERY));
                break;
            // Writes the same preference key as the fiction card. It opens the URL from
            // FreeNovelHelper as a VIEW intent in a new task; a failure to start is swallowed by
            // the try around startActivity below.
            case FUNC_FREE_NOVEL:
                EventReporter.logEvent("Advanced Features", "free_novel", null);
                SpUtils.putBoolean(getActivity(), "sp_key_fun_fiction_red_dot", true);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(FreeNovelHelper.Companion.getNovelUrl(AppContextHolder.getContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                adapter.notifyItemChanged(this.adapter.getData().indexOf(FUNC_FREE_NOVEL));
                break;
            case FUNC_EXPERT_DOWNLOAD:
                EventReporter.logEvent("Advanced_Features", "expert_download", null);
                EventReporter.logCardClick("card", "", "nametest", "AdvancedFeatures");

                // If the target package is installed, its launch intent is started. Otherwise any
                // earlier download from this fragment is cancelled and a new one is started, with
                // its id kept in downloadId. Exceptions from the download calls show a short toast
                // instead of propagating.
                if (PackageUtils.isInstalled(AppContextHolder.getContext(), "com.apus.security")) {
                    getActivity().startActivity(getActivity().getPackageManager().getLaunchIntentForPackage("com.apus.security"));
                } else {
                    try {
                        if (downloadId != 0L) {
                            DownloadUtils.cancelDownload(AppContextHolder.getContext(), downloadId);
                        }
                        downloadId = DownloadUtils.startDownload(AppContextHolder.getContext(),
                                "https://downloads.example/security/661017.apk");
                        Toast.makeText(AppContextHolder.getContext(), "\u6b63\u5728\u4e0b\u8f7d\u5e94\u7528", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(AppContextHolder.getContext(), "\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case FUNC_TYPE_CALL_MANAGER:
                SpUtils.putBoolean(getActivity(), "sp_key_fun_call_assistant_red_dot", true);
                // Without all required permissions the user is sent to the permission guide; with
                // them, straight to the call-blocking settings.
                if (!PermissionManager.getInstance().hasAllPermissions(AppContextHolder.getContext())) {
                    CallAssistantPermissionGuideActivity.launch(AppContextHolder.getContext(), "AdvancedFeatures");
                } else {
                    Intent callIntent = new Intent(AppContextHolder.getContext(), CallBlockSettingsActivity.class);
                    startActivity(callIntent);
                }
                EventReporter.logEvent("AdvancedFeatures", "call_assistant", null);
                adapter.notifyItemChanged(this.adapter.getData().indexOf(FUNC_TYPE_CALL_MANAGER));
                break;
            // The TuiA page is opened with the parameters prepared earlier by initTuiAData.
            case FUNC_TYPE_TUI_A:
                openTuiAd();
                SpUtils.putBoolean(getActivity(), "sp_key_fun_activity_red_dot", true);
                adapter.notifyItemChanged(this.adapter.getData().indexOf(FUNC_TYPE_TUI_A));
                break;
            case FUNC_TYPE_PHONE_WALLPAPER:
                startActivity(new Intent(getContext(), LockSelectWallpaperActivity.class));
                EventReporter.logEvent("advanced features", "phone_wallpaper", "");
                break;
            default:
                break;
        }
        // Exceptions from starting the activity, such as ActivityNotFoundException, are swallowed
        // so that one card cannot crash the tab.
        if (intent != null) {
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Default card order before buildFuncList filters it; the grid shows the remaining cards in
     * this order.
     */
    private Integer[] funcIds =
            {FUNC_TYPE_CPU, FUNC_TYPE_MEMORY, FUNC_TYPE_NOTIFICATION, FUNC_TYPE_RUBBISH
                    , FUNC_TYPE_VIRUS, FUNC_TYPE_BATTERY, FUNC_TYPE_CALL_MANAGER
                    , FUNC_TYPE_APP_LOCK, FUNC_TYPE_UN_INSTALL
                    , FUNC_TYPE_FICTION, FUNC_TYPE_VIRUS_DATA_UPDATE, FUNC_TYPE_APP_RESET, FUNC_EXPERT_DOWNLOAD, FUNC_FREE_NOVEL, FUNC_TYPE_TUI_A};

    /**
     * Copies funcIds into a mutable list and removes each card whose prop switch reads 0. The
     * privacy_security, free_novel, tui_a and appmanager_switch values all default to 0, so those
     * cards stay hidden unless a prop turns them on. With all four at 0, eight cards remain (CPU,
     * memory, notification, rubbish, virus, call manager, app lock and virus data update), which
     * fill four rows.
     */
    private List<Integer> buildFuncList() {
        List<Integer> data = new ArrayList<>(Arrays.asList(funcIds));
        PropUtils.getInt(AppContextHolder.getContext(), "recommend_fiction.prop", "f.e", 1);
        if (PropUtils.getInt(AppContextHolder.getContext(), "main_games_config.prop",
                "func_fragment_games_state", 1) != 1) {
            data.remove(Integer.valueOf(FUNC_TYPE_GAME));
        }
        int showExpertDownload = PropUtils.getInt(AppContextHolder.getContext(), "advance_feature_card.prop", "privacy_security", 0);
        if (showExpertDownload == 0) {
            // Removes by position using the index from indexOf. Each code removed below appears
            // once in funcIds and is removed at most once, so the index is valid.
            data.remove(data.indexOf(FUNC_EXPERT_DOWNLOAD));
        }
        showExpertDownload = PropUtils.getInt(AppContextHolder.getContext(), "advance_feature_card.prop", "free_novel", 0);
        if (showExpertDownload == 0) {
            data.remove(data.indexOf(FUNC_FREE_NOVEL));
        }

        showExpertDownload = PropUtils.getInt(AppContextHolder.getContext(), "advance_feature_card.prop", "tui_a", 0);
        if (showExpertDownload == 0) {
            data.remove(data.indexOf(FUNC_TYPE_TUI_A));
        }

        showExpertDownload = PropUtils.getInt(AppContextHolder.getContext(), "app_manager.prop",
                "appmanager_switch", 0);
        // One switch hides four cards together: uninstall, reset, fiction and battery.
        if (showExpertDownload == 0) {
            data.remove(data.indexOf(FUNC_TYPE_UN_INSTALL));
            data.remove(data.indexOf(FUNC_TYPE_APP_RESET));
            data.remove(data.indexOf(FUNC_TYPE_FICTION));
            data.remove(data.indexOf(FUNC_TYPE_BATTERY));
        }
        return data;
    }

    /**
     * imei and signatureParams are set by initTuiAData from the device's first IMEI and appended
     * to the URL by openTuiAd.
     */
    private String imei;
    private String signatureParams;
    /**
     * Last reported high-temperature state, kept so the event is posted only when the state flips.
     */
    private boolean highTemperature = false;

    /**
     * Logs a page-view show or leave on every visibility change. On becoming visible, it also logs
     * the tab show and re-reads the temperature for the CPU card.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        EventReporter.logPageView("functionpage", "1070010085", isVisibleToUser ? "pv_show" : "pv_leave", "MenuPage", "", "", "", "", "914570272", "");
        if (isVisibleToUser) {
            if (DEBUG) Log.d(TAG, ": setUserVisibleHint");
            EventReporter.logShow("Advanced Features", "Tab", "HomePage");
            refreshTemperature();
        }
    }

    /**
     * Fetches the temperature info once, caches it, and reads the current value from it on each
     * call. A positive reading is formatted, stripped of its unit character and parsed as a whole
     * number. Above 35 counts as high, so a formatted 36 turns the state on and 35 leaves it off.
     * Any exception, such as a formatted value that does not parse as an integer, skips the rest,
     * including the card refresh.
     */
    private void refreshTemperature() {
        try {
            // If no info can be obtained, the method returns early and the CPU card is not
            // redrawn.
            if (temperatureInfo == null) {
                temperatureInfo = TemperatureHelper.getTemperatureInfo(AppConfig.sContext);
                if (temperatureInfo == null) {
                    return;
                }
            }

            float temp = temperatureInfo.getTemperature();

            if (temp > 0) {
                String tempStr =
                        TemperatureUtils.formatTemperature(AppConfig.sContext, temp, 1)
                                .replace("\u2103", "");
                int actualTemp = Integer.valueOf(tempStr);
                boolean hightTemperature = actualTemp > 35;
                // TemperatureStateEvent is posted only when the state changes between normal and
                // high, not on every reading.
                if (hightTemperature != this.highTemperature) {
                    this.highTemperature = hightTemperature;
                    EventBus.getDefault().post(new TemperatureStateEvent(-1));
                }
            }


            // Readings of 0 or below still reach the adapter; they only skip the high-temperature
            // check.
            adapter.setCpuTemperature(temp);
            adapter.notifyItemChanged(this.adapter.getData().indexOf(FUNC_TYPE_CPU));
        } catch (Exception e) {
        }
    }

    /**
     * Receives the event posted by the notification-cleaner click, or by any other poster of that
     * type, and redraws the notification card.
     */
    @Subscribe
    public void onNotificationNewGone(NotificationNewGoneEvent event) {
        adapter.notifyItemChanged(this.adapter.getData().indexOf(FUNC_TYPE_NOTIFICATION));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registration condition in initViews so register and unregister stay paired.
        if (getActivity() != null) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Cached after the first successful lookup in refreshTemperature and reused for later
     * readings.
     */
    private TemperatureInfo temperatureInfo;

    /**
     * Returns how many of the two grid columns the item at position spans. View types 1 and 2 span
     * 1, so two cards sit side by side, and unknown types also span 1. Before the adapter exists
     * the result is 0.
     */
    private long getSpanSize(int position) {
        if (adapter == null) {
            return 0;
        }
        int type = adapter.getItemViewType(position);
        // view types 0 and 3 take the full row of the two-column grid
        switch (type) {
            case 0:
                return 2;
            case 1:
            case 2:
                return 1;
            case 3:
                return 2;
        }

        return 1;
    }

    public static int parseRedDotConfig(Context context, int redDotOpenFlag, int redDotCloseFlag) {
        // the prop holds comma-separated values, redDotOpenFlag picks one, redDotCloseFlag is the fallback
        String propVal = PropUtils.getString(context, "func_notification_red_point.prop", "advanced_features_red_dot_show", null);
        // Worked case: a prop of "1,0" read with index 0 yields 1. A null or empty prop, an empty
        // element, a non-numeric element or an index past the end (whose exception is swallowed)
        // leaves the fallback.
        int defaultVal = redDotCloseFlag;
        if (!TextUtils.isEmpty(propVal)) {
            try {
                String[] splits = propVal.split(",");
                if (!TextUtils.isEmpty(splits[redDotOpenFlag])) {
                    defaultVal = Integer.parseInt(splits[redDotOpenFlag]);
                }
            } catch (Exception ignore) {
            }
        }

        return defaultVal;
    }

    /**
     * Grid span callback from the adapter; narrows the private long result to int.
     */
    @Override
    public int getSpanSize(GridLayoutManager layoutManager, int position) {
        return (int) getSpanSize(position);
    }

    /**
     * Builds the signed query parameters for the TuiA page.
     */
    private void initTuiAData() {
        // Only the first IMEI is used. If there is none, or the first one is empty, nothing is
        // built and both imei and signatureParams stay unset.
        List<String> imeis = DeviceIdUtils.getImeis(getActivity());
        if (!CollectionUtils.isEmpty(imeis) && !TextUtils.isEmpty(imeis.get(0))) {
            Map<String, String> params = new HashMap<>();
            imei = imeis.get(0);
            params.put("imei", imei);
            params.put("api_version", "1.0.0");
            params.put("os", "Android");
            // The JSON of imei, api_version and os is passed through EncryptUtils.encrypt. An
            // empty result returns with imei already set but signatureParams still unset.
            JSONObject jsonObject = new JSONObject(params);
            String resultContent = jsonObject.toString();
            String md = EncryptUtils.encrypt(resultContent);
            if (DEBUG) Log.d(TAG, "initTuiAData: " + md);
            if (TextUtils.isEmpty(md)) {
                return;
            }
            String appSecret = "YOUR_APP_SECRET";
            long timestamp = System.currentTimeMillis();
            // The nonce is a multiple of 100000 from 100000 to 900000. Math.random()*9 lies in
            // [0,9), so adding 1 and truncating gives 1 to 9. A draw of 0.5 gives 5.5, which
            // truncates to 5, so the nonce is 500000.
            int nonce = 100000 * ((int) (1 + Math.random() * (9 - 1 + 1)));
            // The string to sign uses the unencoded md. The GBK URL encoding below applies only to
            // the md placed in the query.
            String signature = "appSecret=" + appSecret + "&md=" + md + "&nonce=" + nonce + "&timestamp=" + timestamp;

            try {
                // If the signing algorithm is unavailable, the method returns and signatureParams
                // stays unset.
                signature = EncryptUtils.sign(signature);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return;
            }

            // If GBK is unsupported, md goes into the query unencoded.
            try {
                md = URLEncoder.encode(md, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Begins with "&" so openTuiAd can append it directly after its own query parameters.
            signatureParams = "&md=" + md + "&nonce=" + nonce + "&timestamp=" + timestamp + "&signature=" + signature + "&deviceId=" + imei;

        }
    }

    /**
     * Builds the TuiA URL from a prop-configured root, falling back to the built-in default when
     * the prop is missing or empty. It appends fixed appKey and adslotId parameters, the device id
     * and the signed parameters. It then opens the URL in TuiAActivity, passing the
     * prop-configured name as the ad type.
     */
    private void openTuiAd() {
        if (DEBUG) Log.d(TAG, "TuiA  onClick: ");

        String name = PropUtils.getString(getActivity(), "tui_a_url_config.prop", "ad_dot_name", "TuIA");
        EventReporter.logClick("HomePage", name, "", "", "");
        final String defaultUrl = "https://engine.lvehaisen.com/index/activity";
        String rootAdUrl = PropUtils.getString(getActivity(), "tui_a_url_config.prop", "tui_a_ad_root_url", defaultUrl);
        if (TextUtils.isEmpty(rootAdUrl)) {
            rootAdUrl = defaultUrl;
        }
        String adUrl = rootAdUrl + "?appKey=YOUR_APP_KEY&adslotId=YOUR_AD_SLOT_ID&device_id="
                + imei + signatureParams;
        Intent tuiaIntent = new Intent(getActivity(), TuiAActivity.class);
        tuiaIntent.putExtra("TUI_A_AD_URL", adUrl);
        tuiaIntent.putExtra("ad_type", name);
        tuiaIntent.putExtra("money_cat_location", false);
        startActivity(tuiaIntent);
    }

    @Override
    public void onFailed() {

    }

    /**
     * Receives the drawer ad requested in loadDrawerAd; it is ignored if the adapter has not been
     * created.
     */
    @Override
    public void onLoaded(NativeAdLoader source) {
        if (adapter == null) return;
        adapter.setNativeAdLoader(source);
    }

    /**
     * Reads the type from the adapter passed in rather than the field. Only a press on the dislike
     * button of the ad item clears the native ad loader; other children are ignored.
     */
    @Override
    public void onDislikeClick(BaseMultiTypeAdapter adapter, View view, int position) {
        if (this.adapter == null)
            return;

        int type = (Integer) adapter.getData().get(position);

        int id = view.getId();
        if (type == FUNC_TYPE_AD && id == com.ads.lib.R.id.img_native_dislike)
            this.adapter.setNativeAdLoader(null);
    }
}
