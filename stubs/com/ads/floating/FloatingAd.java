// Stand-in for the floating-ads module's FloatingAd: the request config of the home floating ad (unit id
// from FloatingAdConfig) and its show/hide statistics.
package com.ads.floating;

import com.apusapps.cnlibs.ads.AdStatistics;
import com.apusapps.cnlibs.ads.d;
import com.apusapps.cnlibs.ads.g;

public class FloatingAd implements g {
    private final AdStatistics.Event statistics = new AdStatistics.Event("home", "floating_ad");

    public AdStatistics.Event getStatistics() {
        return statistics;
    }

    @Override
    public String a() {
        return FloatingAdConfig.getInstance(clean.AppContextHolder.getContext()).getPositionId();
    }

    @Override
    public String b() {
        return "";
    }

    @Override
    public String c() {
        return "floating_ad";
    }

    @Override
    public boolean g() {
        return false;
    }

    @Override
    public d.a h() {
        return d.a(c(), null).a(a());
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
        return 0;
    }
}
