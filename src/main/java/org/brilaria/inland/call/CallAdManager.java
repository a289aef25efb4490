package org.brilaria.inland.call;

import android.content.Context;

import com.cleanerapp.filesgo.utils.DensityUtils;
import clean.LayoutMetrics;

import com.apusapps.cnlibs.ads.g;
import com.apusapps.cnlibs.ads.h;
import com.apusapps.cnlibs.ads.i;
import com.apusapps.cnlibs.ads.j;
import com.apusapps.cnlibs.ads.l;

import java.util.ArrayList;
import java.util.List;

public class CallAdManager {

    public static CallAdManager instance;

    public Context context;
    public l adLoader;
    public long requestStartTime;
    public List<i> cachedAds = new ArrayList();

    public static CallAdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CallAdManager.class) {
                if (instance == null) {
                    instance = new CallAdManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public CallAdManager(Context context) {
        this.context = context;
    }

    /**
     * 用于预加载广告
     */
    public void preloadAd() {
        requestAd(null);
    }

    /**
     * 请求广告
     */
    public void requestAd(h adListener) {
        if (!AssistantConfig.isEnabledFlag()) {
            return;
        } else {
            if (adListener == null) {
                new EventTracker().withTriggerAction("call_ad_preload").send();
            } else {
                new EventTracker().withTriggerAction("call_ad_request").send();
            }
            if (!cachedAds.isEmpty()) {
                i cachedAd = cachedAds.remove(0);
                if (cachedAd.e()) {
                    if (adListener != null) {
                        adListener.a(cachedAd, false);
                        new EventTracker().withTriggerAction("call_ad_fill").withEventInterval(0L).withFromSource("from_cache").withResultCode("200").send();
                    } else {
                        cachedAds.add(cachedAd);
                    }
                    return;
                }
            }

            adLoader = new l(context, new g() {
                @Override
                public String a() {
                    return AssistantConfig.getPrimaryValue();
                }

                @Override
                public String b() {
                    return AssistantConfig.getSecondaryValue();
                }

                @Override
                public String c() {
                    return "call_assistant";
                }

                @Override
                public boolean g() {
                    return false;
                }

                @Override
                public com.apusapps.cnlibs.ads.d.a h() {
                    return com.apusapps.cnlibs.ads.d.a("call_assistant_idle_main", null).a(a());
                }

                @Override
                public int d() {
                    return 0;
                }

                @Override
                public int e() {
                    return 0;
                }

                @Override
                public int f() {
                    return (int) ((LayoutMetrics.getScreenWidth(context) - DensityUtils.dpToPx(context, 292.0f)) / 2.0f);
                }
            }, new j() {
                @Override
                public void a(String str, String str2, String str3, String str4, String str5, String str6, boolean flag) {
                }
            });
            adLoader.a(0L, 0L, new h() {
                @Override
                public void a(i ad, boolean isNew) {
                    if (adListener != null) {
                        adListener.a(ad, isNew);
                        (new EventTracker.EventPresets()).adFill(System.currentTimeMillis() - requestStartTime, "from_request", "200").send();
                    } else {
                        cachedAds.add(ad);
                    }
                }

                @Override
                public void a(String errorCode) {
                    (new EventTracker.EventPresets()).adFill(System.currentTimeMillis() - requestStartTime, "from_request", errorCode).send();
                }
            });
            requestStartTime = System.currentTimeMillis();
            if (adListener == null) {
                (new EventTracker()).withTriggerAction("call_ad_preload_real").send();
            } else {
                (new EventTracker()).withTriggerAction("call_ad_request_real").send();
            }
        }
    }

    public void release() {
        if (adLoader != null) {
            adLoader.b();
        }
    }
}
