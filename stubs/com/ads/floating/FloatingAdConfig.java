// Stand-in for the floating-ads module's FloatingAdConfig: whether an ad style is enabled
// (floating_ad_enable_<type>=1) and the unit id (floating_ad_position_id), from main_ads_config.prop.
package com.ads.floating;

import android.content.Context;

import clean.PropUtils;

public class FloatingAdConfig {
    private final Context context;

    private FloatingAdConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FloatingAdConfig getInstance(Context context) {
        return new FloatingAdConfig(context);
    }

    public boolean isEnabled(int type) {
        return PropUtils.getInt(context, "main_ads_config.prop", "floating_ad_enable_" + type, 0) == 1;
    }

    public String getPositionId() {
        return PropUtils.getString(context, "main_ads_config.prop", "floating_ad_position_id", "");
    }
}
