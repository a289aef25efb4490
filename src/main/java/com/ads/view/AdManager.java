/*
 * Acts as one shared object that requests native and interstitial ads for numeric position ids,
 * keeps the results in per-position maps or first-in-first-out lists, and reports request and
 * result events through EventReporter. Each load method clamps its count, builds a config with the
 * i.a or f.a builder, attaches an anonymous listener and then starts the request. The listener
 * writes results back into this object's collections and forwards them to the caller's callback.
 * Interstitial loads and position-based native loads call clearCache first, then resolve their ids
 * from "juhe_result_ads_config.prop" through the key and default tables at the end. Callers read
 * results back with the poll, get, has and remove methods, and release() acts on the last loader
 * built by loadNativeAd.
 */
package com.ads.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import clean.AdError;
import clean.AdResponse;
import clean.AdSwitch;
import clean.AdType;
import clean.AppContextHolder;
import clean.EventReporter;
import clean.FeedAdCallback;
import clean.InterstitialAdCallback;
import clean.InterstitialAdListener;
import clean.NativeAdCallback;
import clean.NativeAdListener;
import clean.PropUtils;
import clean.TopAdCallback;

import com.baselib.utils.NewUserUtils;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.lorvaria.mediation.openapi.e;
import org.lorvaria.mediation.openapi.f;
import org.lorvaria.mediation.openapi.g;
import org.lorvaria.mediation.openapi.h;
import org.lorvaria.mediation.openapi.i;

public class AdManager {

    /**
     * Keyed by position id; in this class its entries are only ever removed, in clearCache.
     */
    private Map<Integer, TTNativeAd> ttNativeAds;
    /**
     * Filled by loadTopAd only when its cache flag is true, and drained from the front by
     * pollTopAd; a LinkedList makes removing the front cheap.
     */
    private List<g> topAds;
    /**
     * Holds only the loader built by loadNativeAd, so its busy check and release() apply to that
     * one loader; the loaders built in the other load methods are locals and are not kept.
     */
    public h nativeAdLoader;
    /**
     * Every non-null ad delivered to loadHomeAd's listener is appended here, and pollHomeAd hands
     * them out in arrival order.
     */
    private List<g> homeAds = new ArrayList();
    private Map<Integer, TTFeedAd> ttFeedAds = new ArrayMap();
    /**
     * Latest native ad per position id from loadNativeAd; a newer load for the same id overwrites
     * the entry.
     */
    private Map<Integer, g> nativeAds = new ArrayMap();
    /**
     * Latest interstitial object per position id; loadInterstitial's listener writes it and
     * getInterstitialAd reads it.
     */
    private Map<Integer, e> interstitialAds = new ArrayMap();
    private List<g> pendingAds = new ArrayList();

    private static Map<Integer, Object> resultMap = new HashMap();
    private static Map<Integer, Object> configMap = new HashMap();
    private static final Object LOCK = new Object();

    /**
     * Acts only on the loader held by loadNativeAd and leaves cached ads and other loaders alone;
     * before any native load has run the field is null and nothing happens.
     */
    public void release() {
        if (this.nativeAdLoader != null) {
            this.nativeAdLoader.d();
        }
    }


    /**
     * Created eagerly when the class is initialized, after the static maps above, so getInstance
     * never returns null and needs no lock.
     */
    private static AdManager INSTANCE = new AdManager();

    /**
     * Private, so getInstance is the only way to reach this object; the field initializers above
     * have already run when this body sets the remaining two collections.
     */
    private AdManager() {
        this.ttNativeAds = new ArrayMap();
        this.topAds = new LinkedList();
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Counts only top ads loaded with cache set to true; ads loaded with cache false are never
     * queued.
     */
    public int getTopAdCount() {
        return this.topAds.size();
    }

    public int getHomeAdCount() {
        return this.homeAds.size();
    }

    /**
     * Returns and removes the oldest queued home ad, so each ad is handed out once; returns null
     * when the queue is empty. Removing index 0 of the ArrayList shifts the remaining items down.
     */
    public g pollHomeAd() {
        if (!this.homeAds.isEmpty()) {
            g res = this.homeAds.get(0);
            this.homeAds.remove(0);
            return res;
        }
        return null;
    }

    /**
     * Same first-in-first-out hand-out as pollHomeAd, over the top-ad queue: with A then B loaded
     * and cached, the first call returns A, the second B, and the third null.
     */
    public g pollTopAd() {
        if (!this.topAds.isEmpty()) {
            g res = this.topAds.get(0);
            this.topAds.remove(0);
            return res;
        }
        return null;
    }

    //加载TOP广告
    public void loadTopAd(Context context, final TopAdCallback listener, String positionId, final boolean cache, int count) {
        // A negative count is treated as zero before it is passed to the builder's d().
        if (count < 0) {
            count = 0;
        }
        PropUtils.getString(AppContextHolder.getContext(), "main_ads_config.prop", "home_top_ad_code", "");
        // Config for this request: native type NATIVE_TYPE_156_100, with 1 passed to a() and the
        // clamped count passed to d(), then built by the final a().
        i adConfig = new i.a(AdType.NATIVE_TYPE_156_100)
                .a(1).d(count).a();
        // Kept in a local variable, so neither release() nor loadNativeAd's busy check sees this
        // loader.
        h nativeAdLoader = new h(context, "", positionId, adConfig);
        nativeAdLoader.a(new NativeAdListener() {

            @Override
            public void onAdShown(AdResponse adResponse) {
            }

            @Override
            public void onLoaded(g adInfo, boolean isPendingAd) {
                // A null result is dropped without telling the caller, so the callback gets
                // neither onLoaded nor onFailed for it.
                if (adInfo == null) {
                    return;
                }
                if (adInfo != null) {
                    // One success event is reported for each non-null ad, whether or not it is
                    // cached.
                    EventReporter.report("type_native_ad", "HomeActivity", "HomeActivityTopAds", 1, 0);
                    // With cache false the ad goes only to the callback; pollTopAd never returns
                    // it and getTopAdCount never counts it.
                    if (cache) {
                        topAds.add(adInfo);
                    }
                    if (listener != null) {
                        listener.onLoaded(adInfo);
                    }
                }
            }

            @Override
            public void onFailed(AdError adError, AdResponse adResponse) {
                // The caller learns only that the load failed: the error and response are not
                // passed on, and no event is reported.
                if (listener != null) {
                    listener.onFailed();
                }
            }

        });
        // Runs after the listener is attached; the listener is the only path by which results come
        // back into topAds.
        nativeAdLoader.a();
    }
    //加载HOME广告
    public void loadHomeAd(Context context, String positionId, final FeedAdCallback listener,int count) {
        // Negative counts become zero, as in loadTopAd, but here every loaded ad is queued in
        // homeAds because there is no cache flag.
        if (count < 0) {
            count = 0;
        }

        i adConfig = new i.a(AdType.NATIVE_TYPE_156_100)
                .a(1).d(count).a();
        h nativeAdLoader = new h(context, "", positionId, adConfig);
        nativeAdLoader.a(new NativeAdListener() {

            @Override
            public void onAdShown(AdResponse adResponse) {
            }

            @Override
            public void onLoaded(g adInfo, boolean isPendingAd) {
                if (adInfo == null) {
                    return;
                }
                // Queued before the callback runs, so a caller that polls from inside onLoaded
                // already finds this ad.
                homeAds.add(adInfo);
                if (listener != null) {
                    listener.onLoaded(adInfo);
                }
            }

            @Override
            public void onFailed(AdError adError, AdResponse adResponse) {
                if (listener != null) {
                    // Unlike the top-ad path, the caller receives the error's code.
                    listener.onFailed(adError.code);
                }
            }

        });
        nativeAdLoader.a();
    }

    //加载插屏广告
    public void loadInterstitial(final int positionId, Context context, String adUnitId, final InterstitialAdCallback listener) {
        // With the global switch off, the method returns before any lookup or clearCache, and the
        // callback is never called.
        if (!AdSwitch.getInstance().isEnabled()) {
            return;
        }
        // Positions 707 and 370 bypass the new-user filter, so shouldBlockInterstitial is never
        // consulted for them from here. Any other id can be dropped at this point, again without a
        // callback.
        if (707 != positionId && 370 != positionId && shouldBlockInterstitial(context, positionId)) {
            return;
        }
        // A stored interstitial for this id is dropped only when one of its b(), a() or c() checks
        // returns true; otherwise it stays until onLoaded overwrites it.
        clearCache(positionId);

        // The application context is used for the prop reads and is the context handed to the
        // loader, rather than the caller's context.
        Context appContext = context.getApplicationContext();

        // The ad unit id is read under the getPositionKey entry and the second loader argument
        // under the getStrategyKey entry, each with its table default. For 705 the keys are
        // "inter_cpu_result_ad_position_id" and "inter_cpu_result_ad_strategy".
        String defaultUnitId = getDefaultPosition(positionId);
        String unitId = PropUtils.getString(appContext, "juhe_result_ads_config.prop", getPositionKey(positionId), defaultUnitId);
        String defaultPosition = getDefaultUnitId(positionId);
        String position = PropUtils.getString(appContext, "juhe_result_ads_config.prop", getStrategyKey(positionId), defaultPosition);
        // An empty string from the prop read is replaced by the same table default.
        if (TextUtils.isEmpty(unitId)) {
            unitId = defaultUnitId;
        }
        if (TextUtils.isEmpty(position)) {
            position = defaultPosition;
        }

        // Interstitial config of type INTERSTITIAL_TYPE_2_3, with true passed to a() before the
        // final a() builds it.
        f adConfig = new f.a(AdType.INTERSTITIAL_TYPE_2_3)
                .a(true).a();
        e interstitialAdLoader = new e(appContext, unitId, position, adConfig);
        interstitialAdLoader.a(new InterstitialAdListener() {

            @Override
            public void onAdShown(AdResponse adResponse) {
                // The impression goes through the five-argument reportAdRequest with an empty
                // prodId, so the title, description and icon URL land in its clearMemSize, title
                // and content parameters. Ids without a case there report nothing.
                if (adResponse != null) {
                    reportAdRequest(positionId, "", adResponse.getTitle(), adResponse.getDescription(), adResponse.getIconUrl());
                }
            }

            @Override
            public void onLoaded(e adInfo, boolean isPendingAd) {
                // The object replaces any earlier one for this id. Its four strings are reported
                // with an empty error argument, so the six-argument overload leaves both failure
                // fields empty.
                if (adInfo != null) {
                    interstitialAds.put(positionId, adInfo);
                    String prodId = adInfo.f();
                    String clearMemSize = adInfo.g();
                    String title = adInfo.e();
                    String content = adInfo.d();
                    reportAdRequest(positionId, "", prodId, clearMemSize, title, content);
                    if (listener != null) {
                        listener.onLoaded(adInfo);
                    }
                }
            }

            @Override
            public void onFailed(AdError adError, AdResponse adResponse) {
                // The failure is reported only when a response object exists; the callback is told
                // of the failure either way. The call fills prodId, clearMemSize, title and
                // content with the response's title, icon URL, description and cover URL.
                if (adResponse != null) {
                    reportAdRequest(positionId, adError.code, adResponse.getTitle(), adResponse.getIconUrl(), adResponse.getDescription(), adResponse.getCoverUrl());
                }
                if (listener != null) {
                    listener.onFailed();
                }
            }

        });
        // Started with h(), whereas the native loaders in this class are started with a().
        interstitialAdLoader.h();
    }

    //过滤新用户插屏广告
    private boolean shouldBlockInterstitial(Context context, int positionId) {
        // Reads the "Result_pageAD" switch, default 1, and resets a negative value to 1; any value
        // other than 1 turns the filter off. For example, -3 becomes 1 and filtering applies,
        // while 0 disables it.
        int newUserSwitch = PropUtils.getInt(context.getApplicationContext(), "new_user_result.prop", "Result_pageAD", 1);
        if (newUserSwitch < 0) {
            newUserSwitch = 1;
        }
        if (newUserSwitch != 1) {
            return false;
        }
        boolean needFilter;
        // Only 370 and 700 to 706 are subject to the filter; any other id is never blocked here.
        switch (positionId) {
            case 370:
            case 700:
            case 701:
            case 702:
            case 703:
            case 704:
            case 705:
            case 706:
                needFilter = true;
                break;
            default:
                needFilter = false;
                break;
        }
        if (needFilter) {
            // Protection window in hours, default 24, passed to NewUserUtils.isWithinProtectHours;
            // a true result blocks the ad. For example, 703 with the switch at 1 is blocked while
            // that call returns true and allowed once it returns false.
            float newUserHour = PropUtils.getFloat(context.getApplicationContext(), "new_user_result.prop", "result_inter_newuser_protect", 24.0F);
            if (NewUserUtils.isWithinProtectHours(context.getApplicationContext(), newUserHour)) {
                return true;
            }
        }
        return false;
    }

    //加载原生广告
    public void loadNativeAd(final int positionId, Context context, String adUnitId, final NativeAdCallback listener,int count) {
        // Cache clearing for this position runs before the busy check below, so its entries are
        // dropped even when the method then returns early.
        clearCache(positionId);
        if (count < 0) {
            count = 0;
        }
        clearCache(positionId);
        Context appContext = context.getApplicationContext();

        // Same prop lookup and empty-value fallback as loadInterstitial, keyed by this position
        // id.
        String defaultUnitId = getDefaultPosition(positionId);
        String unitId = PropUtils.getString(appContext, "juhe_result_ads_config.prop", getPositionKey(positionId), defaultUnitId);
        String defaultPosition = getDefaultUnitId(positionId);
        String position = PropUtils.getString(appContext, "juhe_result_ads_config.prop", getStrategyKey(positionId), defaultPosition);
        if (TextUtils.isEmpty(unitId)) {
            unitId = defaultUnitId;
        }
        if (TextUtils.isEmpty(position)) {
            position = defaultPosition;
        }

        // Only one loader is held at a time. While c() on the held loader returns true, the
        // request is logged and dropped without calling the callback, even when it is for a
        // different position id.
        if (this.nativeAdLoader != null && this.nativeAdLoader.c()) {
            Log.d("AdsLoader", "nativeAdLoader isLoading");
            return;
        }

        i adConfig = new i.a(AdType.NATIVE_TYPE_156_100)
                .a(1).d(count).a();
        // Replaces the held loader, so a later release() or busy check acts on this one.
        this.nativeAdLoader = new h(appContext.getApplicationContext(), unitId, position, adConfig);
        this.nativeAdLoader.a(new NativeAdListener() {

            @Override
            public void onAdShown(AdResponse adResponse) {
                if (adResponse != null) {
                    reportAdRequest(positionId, "", adResponse.getTitle(), adResponse.getDescription(), adResponse.getIconUrl());
                }
            }

            @Override
            public void onLoaded(g adInfo, boolean isPendingAd) {
                // The newest ad for this id overwrites the previous one in nativeAds. It is
                // reported with the four strings read from it and then forwarded to the callback.
                if (adInfo != null) {
                    nativeAds.put(positionId, adInfo);
                    String prodId = adInfo.k();
                    String clearMemSize = adInfo.b();
                    String title = adInfo.m();
                    String content = adInfo.l();
                    reportAdRequest(positionId, "", prodId, clearMemSize, title, content);
                    if (listener != null) {
                        listener.onLoaded(adInfo);
                    }
                }
            }

            @Override
            public void onFailed(AdError adError, AdResponse adResponse) {
                if (adResponse != null) {
                    reportAdRequest(positionId, adError.code, adResponse.getTitle(), adResponse.getIconUrl(), adResponse.getDescription(), adResponse.getCoverUrl());
                }
                if (listener != null) {
                    listener.onFailed();
                }
            }

        });
        this.nativeAdLoader.a();
    }

    /**
     * Returns the stored ad without removing it, or null when none is stored. Besides
     * removeNativeAd and clearCache, an entry changes only when a later load for the same id
     * overwrites it.
     */
    public g getNativeAd(int positionId) {
        if (nativeAds != null && nativeAds.containsKey(positionId)) {
            return nativeAds.get(positionId);
        }
        return null;
    }

    /**
     * Takes the ad out of the map, so a following getNativeAd or hasNativeAd for the same id finds
     * nothing.
     */
    public g removeNativeAd(int positionId) {
        if (nativeAds != null && nativeAds.containsKey(positionId)) {
            return nativeAds.remove(positionId);
        }
        return null;
    }

    /**
     * True only when an entry exists for the id and its value is non-null.
     */
    public boolean hasNativeAd(int positionId) {
        if (nativeAds != null && nativeAds.containsKey(positionId)) {
            g adInfo = nativeAds.get(positionId);
            if (adInfo != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the interstitial without removing it. It stays until clearCache's checks drop it or
     * a new load for the id overwrites it.
     */
    public e getInterstitialAd(int positionId) {
        if (interstitialAds != null && interstitialAds.containsKey(positionId)) {
            return interstitialAds.get(positionId);
        }
        return null;
    }

    /**
     * The two tt map entries for the id are removed unconditionally. Native and interstitial
     * entries are removed only when one of their own checks returns true.
     */
    public void clearCache(int positionId) {
        if (ttFeedAds != null && ttFeedAds.containsKey(positionId)) {
            ttFeedAds.remove(positionId);
        }

        if (ttNativeAds != null && ttNativeAds.containsKey(positionId)) {
            ttNativeAds.remove(positionId);
        }

        if (nativeAds != null && nativeAds.containsKey(positionId)) {
            g adInfo = nativeAds.get(positionId);
            // Kept when i(), a() and h() all return false.
            if (adInfo != null && (adInfo.i() || adInfo.a() || adInfo.h())) {
                nativeAds.remove(positionId);
            }
        }
        if (interstitialAds != null && interstitialAds.containsKey(positionId)) {
            e interstitialAd = interstitialAds.get(positionId);
            if (interstitialAd != null && (interstitialAd.b() || interstitialAd.a() || interstitialAd.c())) {
                interstitialAds.remove(positionId);
            }
        }
    }

    /**
     * Gets the prop key for the id from getBigAdKey and reads it from "result_ads_config.prop"
     * with the per-id default. Ids outside the switch keep the initial default.
     */
    public static String getBigAdUnitId(Context context, int positionId) {
        String position = getBigAdKey(positionId);
        String defaultValue="";
        switch (positionId) {
            case 301:
                defaultValue = "";
                break;
            case 302:
                defaultValue = "";
                break;
            case 303:
                defaultValue = "";
                break;
            case 304:
                defaultValue = "";
                break;
            case 305:
                defaultValue = "";
                break;
            case 306:
                defaultValue = "";
                break;
            case 307:
                defaultValue = "";
                break;
            case 308:
                defaultValue = "";
                break;
            case 315:
                defaultValue = "";
                break;
            case 317:
                defaultValue = "";
                break;
        }
        return PropUtils.getString(context, "result_ads_config.prop", position, defaultValue);
    }

    /**
     * Maps result-page ids from 301 to 317 to their prop key names; for example 303 gives
     * "junk_result_big_ads_unit_id", and an unlisted id keeps the initial value.
     */
    private static String getBigAdKey(int positionId) {
        String position = "";
        switch (positionId) {
            case 301:
                position = "boost_result_big_ads_unit_id";
                break;
            case 302:
                position = "cpu_result_big_ads_unit_id";
                break;
            case 303:
                position = "junk_result_big_ads_unit_id";
                break;
            case 304:
                position = "battery_saver_big_unit_id";
                break;
            case 305:
                position = "";
                break;
            case 306:
                position = "special_clean_result_big_ads_unit_id";
                break;
            case 307:
                position = "notify_boost_unit_id";
                break;
            case 308:
                position = "notification_cleaner_result_big_unit_id";
                break;
            case 315:
                position = "full_scan_result_ads_unit_id";
                break;
            case 317:
                position = "";
                break;
        }
        return position;
    }

    /**
     * Sends one event for each listed id, with arguments in this order: feature name, content,
     * event name, page name, title, ad kind, prodId, an empty field, clearMemSize and another
     * empty field. The cases from 302 to 317 use "ad_request" with kind "native", and 700 to 707
     * use "ad_request_result" with kind "interstitial". 301, 306 and any unlisted id send nothing.
     */
    public static void reportAdRequest(int positionId, String prodId, String clearMemSize, String title, String content) {
        switch (positionId) {
            case 302:
                EventReporter.reportAdEvent("CpuCooler", content, "ad_request", "CpuCoolerResultPage", title, "native", prodId, "", clearMemSize, "");
                break;
            case 303:
                EventReporter.reportAdEvent("JunkFiles", content, "ad_request", "JunkFilesResultPage", title, "native", prodId, "", clearMemSize, "");
                break;
            case 304:
                EventReporter.reportAdEvent("ChargingAssistant", content, "ad_request", "ChargingAssistant", title, "native", prodId, "", clearMemSize, "");
                break;
            case 305:
                EventReporter.reportAdEvent("AntiVirus", content, "ad_request", "VirusResultPage", title, "native", prodId, "", clearMemSize, "");
                break;
            case 307:
                EventReporter.reportAdEvent("MemoryBoost", content, "ad_request", "MemoryBoostResultPage", title, "native", prodId, "", clearMemSize, "");
                break;
            case 308:
                EventReporter.reportAdEvent("NotifyCleaner", content, "ad_request", "NotifyCleanerResultPage", title, "native", prodId, "", clearMemSize, "");
                break;
            case 315:
                EventReporter.reportAdEvent("FullScan", content, "ad_request", "FullScanResultPage", title, "native", prodId, "", clearMemSize, "");
                break;
            case 317:
                EventReporter.reportAdEvent("RealTimeProtection", content, "ad_request", "RealTimeProtectionPage", title, "native", prodId, "", clearMemSize, "");
                break;
            case 700:
                EventReporter.reportAdEvent("JunkFiles", content, "ad_request_result", "JunkFilesTransitionPage", title, "interstitial", prodId, "", clearMemSize, "");
                break;
            case 701:
                EventReporter.reportAdEvent("AntiVirus", content, "ad_request_result", "AntiVirusTransitionPage", title, "interstitial", prodId, "", clearMemSize, "");
                break;
            case 702:
                EventReporter.reportAdEvent("NotifyCleaner", content, "ad_request_result", "NotifCleanerTransitionPage", title, "interstitial", prodId, "", clearMemSize, "");
                break;
            case 703:
                EventReporter.reportAdEvent("FullScan", content, "ad_request_result", "FullScanTransitionPage", title, "interstitial", prodId, "", clearMemSize, "");
                break;
            case 704:
                EventReporter.reportAdEvent("MemoryBoost", content, "ad_request_result", "MemoryBoostTransitionPage", title, "interstitial", prodId, "", clearMemSize, "");
                break;
            case 705:
                EventReporter.reportAdEvent("CpuCooler", content, "ad_request_result", "CpuTransitionPage", title, "interstitial", prodId, "", clearMemSize, "");
                break;
            case 706:
                EventReporter.reportAdEvent("ChargingAssistant", content, "ad_request_result", "ChargingAssistant", title, "interstitial", prodId, "", clearMemSize, "");
                break;
            case 707:
                EventReporter.reportAdEvent("HomeTransition", content, "ad_request_result", "HomePage", title, "interstitial", prodId, "", clearMemSize, "");
                break;
            default:
                break;
        }
    }

    /**
     * Result event whose parameters reach EventReporter in a different order from the
     * five-argument overload: clearMemSize second, content fifth, title seventh, then failMsg,
     * prodId and failCode. Compared with that overload, 318 and 319 are added, while 301 and 306
     * still send nothing.
     */
    public static void reportAdRequest(int positionId, String errMsg, String prodId, String clearMemSize, String title, String content) {
        // the error code is only passed on when it is "-1"
        String failCode = errMsg;
        // Trace: an errMsg of "-1" keeps failCode at "-1". An errMsg of "3", or the empty string
        // passed from onLoaded, leaves both failure fields empty.
        String failMsg;
        if ("-1".equals(errMsg)) {
            failMsg = "";
        } else {
            failCode = "";
            failMsg = "";
        }
        switch (positionId) {
            case 302:
                EventReporter.reportAdEvent("CpuCooler", clearMemSize, "ad_request_result", "CpuCoolerResultPage", content, "native", title, failMsg, prodId, failCode);
                break;
            case 303:
                EventReporter.reportAdEvent("JunkFiles", clearMemSize, "ad_request_result", "JunkFilesResultPage", content, "native", title, failMsg, prodId, failCode);
                break;
            case 304:
                EventReporter.reportAdEvent("ChargingAssistant", clearMemSize, "ad_request_result", "ChargingAssistant", content, "native", title, failMsg, prodId, failCode);
                break;
            case 305:
                EventReporter.reportAdEvent("AntiVirus", clearMemSize, "ad_request_result", "VirusResultPage", content, "native", title, failMsg, prodId, failCode);
                break;
            case 307:
                EventReporter.reportAdEvent("MemoryBoost", clearMemSize, "ad_request_result", "MemoryBoostResultPage", content, "native", title, failMsg, prodId, failCode);
                break;
            case 308:
                EventReporter.reportAdEvent("NotifyCleaner", clearMemSize, "ad_request_result", "NotifyCleanerResultPage", content, "native", title, failMsg, prodId, failCode);
                break;
            case 315:
                EventReporter.reportAdEvent("FullScan", clearMemSize, "ad_request_result", "FullScanResultPage", content, "native", title, failMsg, prodId, failCode);
                break;
            case 317:
                EventReporter.reportAdEvent("RealTimeProtection", clearMemSize, "ad_request_result", "RealTimeProtectionPage", content, "native", title, failMsg, prodId, failCode);
                break;
            case 318:
                EventReporter.reportAdEvent("functionpage", clearMemSize, "ad_request_result", "MenuPage", content, "native", title, failMsg, prodId, failCode);
                break;
            case 319:
                EventReporter.reportAdEvent("notifylist", clearMemSize, "ad_request_result", "NotifyCleanerListPage", content, "native", title, failMsg, prodId, failCode);
                break;
            case 700:
                EventReporter.reportAdEvent("JunkFiles", clearMemSize, "ad_request_result", "JunkFilesTransitionPage", content, "interstitial", title, failMsg, prodId, failCode);
                break;
            case 701:
                EventReporter.reportAdEvent("AntiVirus", clearMemSize, "ad_request_result", "AntiVirusTransitionPage", content, "interstitial", title, failMsg, prodId, failCode);
                break;
            case 702:
                EventReporter.reportAdEvent("NotifyCleaner", clearMemSize, "ad_request_result", "NotifCleanerTransitionPage", content, "interstitial", title, failMsg, prodId, failCode);
                break;
            case 703:
                EventReporter.reportAdEvent("FullScan", clearMemSize, "ad_request_result", "FullScanTransitionPage", content, "interstitial", title, failMsg, prodId, failCode);
                break;
            case 704:
                EventReporter.reportAdEvent("MemoryBoost", clearMemSize, "ad_request_result", "MemoryBoostTransitionPage", content, "interstitial", title, failMsg, prodId, failCode);
                break;
            case 705:
                EventReporter.reportAdEvent("CpuCooler", clearMemSize, "ad_request_result", "CpuTransitionPage", content, "interstitial", title, failMsg, prodId, failCode);
                break;
            case 706:
                EventReporter.reportAdEvent("ChargingAssistant", clearMemSize, "ad_request_result", "ChargingAssistant", content, "interstitial", title, failMsg, prodId, failCode);
                break;
            case 707:
                EventReporter.reportAdEvent("HomeTransition", clearMemSize, "ad_request_result", "HomePage", content, "interstitial", title, failMsg, prodId, failCode);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the prop key under which the ad unit id is stored for a position. Unlisted ids such
     * as 301 or 306 get the initial value, which the loaders still pass to PropUtils as the key.
     */
    public String getPositionKey(int positionId) {
        String position = "";
        switch (positionId) {
            case 302:
                position = "cpu_result_ad_position_id";
                break;
            case 303:
                position = "rubbish_clean_result_ad_position_id";
                break;
            case 304:
                position = "charging_result_ad_position_id";
                break;
            case 305:
                position = "anti_virus_result_ad_position_id";
                break;
            case 315:
                position = "full_scan_result_ad_position_id";
                break;
            case 317:
                position = "rtp_result_ad_position_id";
                break;
            case 318:
                position = "fun_fragment_ad_position_id";
                break;
            case 319:
                position = "notify_clean_list_ad_position_id";
                break;
            case 320:
                position = "fun_home_top_ad_position_id";
                break;
            case 326:
                position = "save_power_result_ad_position_id";
                break;
            case 327:
                position = "widget_booster_native_ad_position_id";
                break;
            case 340:
                position = "weixin_native_ad_position_id";
                break;
            case 370:
                position = "inter_applock_inter_ad_position_id";
                break;
            case 380:
                position = "inter_wallpaper_position_id";
                break;
            case 390:
                position = "inter_phone_wallpaper_position_id";
                break;
            case 400:
                position = "inter_set_phone_wallpaper_position_id";
                break;
            case 503:
                position = "save_power_inter_ad_position_id";
                break;
            case 507:
                position = "weixin_result_ad_position_id";
                break;
            case 508:
                position = "inter_weixin_result_ad_position_id";
                break;
            case 700:
                position = "inter_rubbish_clean_result_ad_position_id";
                break;
            case 701:
                position = "inter_anti_virus_result_ad_position_id";
                break;
            case 702:
                position = "inter_notify_clean_result_ad_position_id";
                break;
            case 703:
                position = "inter_full_scan_result_ad_position_id";
                break;
            case 704:
                position = "inter_notify_boost_result_ad_position_id";
                break;
            case 705:
                position = "inter_cpu_result_ad_position_id";
                break;
            case 706:
                position = "inter_charging_result_ad_position_id";
                break;
            case 707:
                position = "inter_home_ad_position_id";
                break;
            case 708:
                position = "inter_weather_detail_ad_position_id";
                break;
            case 307:
                position = "notify_boost_result_ad_position_id";
                break;
            case 308:
                position = "notify_clean_result_ad_position_id";
                break;
        }
        return position;
    }

    /**
     * Counterpart of getPositionKey for the same set of ids; the loaders read this key into the
     * second constructor argument. For example, 707 gives "inter_home_strategy".
     */
    public String getStrategyKey(int positionId) {
        String position = "";
        switch (positionId) {
            case 302:
                position = "cpu_result_ad_strategy";
                break;
            case 303:
                position = "rubbish_clean_result_ad_strategy";
                break;
            case 304:
                position = "charging_result_ad_strategy";
                break;
            case 305:
                position = "anti_virus_result_ad_strategy";
                break;
            case 315:
                position = "full_scan_result_ad_strategy";
                break;
            case 317:
                position = "rtp_result_ad_strategy";
                break;
            case 318:
                position = "fun_fragment_ad_strategy";
                break;
            case 319:
                position = "notify_clean_list_ad_strategy";
                break;
            case 320:
                position = "fun_home_top_ad_strategy";
                break;
            case 326:
                position = "save_power_ad_strategy";
                break;
            case 327:
                position = "widget_booster_native_strategy";
                break;
            case 340:
                position = "weixin_native_ad_strategy";
                break;
            case 370:
                position = "applock_inter_ad_strategy";
                break;
            case 380:
                position = "wallpaper_inter_ad_strategy";
                break;
            case 390:
                position = "phone_wallpaper_inter_ad_strategy";
                break;
            case 400:
                position = "set_phone_wallpaper_inter_ad_strategy";
                break;
            case 503:
                position = "save_power_inter_ad_strategy";
                break;
            case 507:
                position = "weixin_result_ad_strategy";
                break;
            case 508:
                position = "inter_weixin_result_ad_strategy";
                break;
            case 700:
                position = "inter_rubbish_clean_result_ad_strategy";
                break;
            case 701:
                position = "inter_anti_virus_result_ad_strategy";
                break;
            case 702:
                position = "inter_notify_clean_result_ad_strategy";
                break;
            case 703:
                position = "inter_full_scan_result_ad_strategy";
                break;
            case 704:
                position = "inter_notify_boost_clean_result_ad_strategy";
                break;
            case 705:
                position = "inter_cpu_result_ad_strategy";
                break;
            case 706:
                position = "inter_charging_result_ad_strategy";
                break;
            case 707:
                position = "inter_home_strategy";
                break;
            case 708:
                position = "inter_weather_detail";
                break;
            case 307:
                position = "notify_boost_clean_result_ad_strategy";
                break;
            case 308:
                position = "notify_clean_result_ad_strategy";
                break;
        }
        return position;
    }

    /**
     * Default for the value read under getStrategyKey. 707 and 708 have no case here, so like any
     * unlisted id they take the initial value.
     */
    public String getDefaultUnitId(int positionId) {
        String defaultText = "";
        switch (positionId) {
            case 302:
                defaultText = "";
                break;
            case 303:
                defaultText = "";
                break;
            case 304:
                defaultText = "";
                break;
            case 305:
                defaultText = "";
                break;
            case 315:
                defaultText = "";
                break;
            case 317:
                defaultText = "";
                break;
            case 318:
                defaultText = "";
                break;
            case 319:
                defaultText = "";
                break;
            case 320:
                defaultText = "";
                break;
            case 326:
                defaultText = "";
                break;
            case 327:
                defaultText = "";
                break;
            case 340:
                defaultText = "";
                break;
            case 370:
                defaultText = "";
                break;
            case 380:
                defaultText = "";
                break;
            case 390:
                defaultText = "";
                break;
            case 400:
                defaultText = "";
                break;
            case 503:
                defaultText = "";
                break;
            case 507:
                defaultText = "";
                break;
            case 508:
                defaultText = "";
                break;
            case 700:
                defaultText = "";
                break;
            case 701:
                defaultText = "";
                break;
            case 702:
                defaultText = "";
                break;
            case 703:
                defaultText = "";
                break;
            case 704:
                defaultText = "";
                break;
            case 705:
                defaultText = "";
                break;
            case 706:
                defaultText = "";
                break;
            case 307:
                defaultText = "";
                break;
            case 308:
                defaultText = "";
                break;
        }
        return defaultText;
    }

    /**
     * Default for the ad unit id read under getPositionKey. Its cases match getPositionKey's,
     * including 707 and 708.
     */
    public String getDefaultPosition(int positionId) {
        String defaultText = "";
        switch (positionId) {
            case 302:
                defaultText = "";
                break;
            case 303:
                defaultText = "";
                break;
            case 304:
                defaultText = "";
                break;
            case 305:
                defaultText = "";
                break;
            case 315:
                defaultText = "";
                break;
            case 317:
                defaultText = "";
                break;
            case 318:
                defaultText = "";
                break;
            case 319:
                defaultText = "";
                break;
            case 320:
                defaultText = "";
                break;
            case 326:
                defaultText = "";
                break;
            case 327:
                defaultText = "";
                break;
            case 340:
                defaultText = "";
                break;
            case 370:
                defaultText = "";
                break;
            case 380:
                defaultText = "";
                break;
            case 390:
                defaultText = "";
                break;
            case 400:
                defaultText = "";
                break;
            case 503:
                defaultText = "";
                break;
            case 507:
                defaultText = "";
                break;
            case 508:
                defaultText = "";
                break;
            case 700:
                defaultText = "";
                break;
            case 701:
                defaultText = "";
                break;
            case 702:
                defaultText = "";
                break;
            case 703:
                defaultText = "";
                break;
            case 704:
                defaultText = "";
                break;
            case 705:
                defaultText = "";
                break;
            case 706:
                defaultText = "";
                break;
            case 707:
                defaultText = "";
                break;
            case 708:
                defaultText = "";
                break;
            case 307:
                defaultText = "";
                break;
            case 308:
                defaultText = "";
                break;
        }
        return defaultText;
    }
}
