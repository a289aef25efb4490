// Stand-in for the battery-saver module's screen and its on/off switch (a preference).
package com.batterysave.activity;

import android.content.Context;
import android.content.Intent;

import com.baselib.ui.StandInActivity;

import clean.SpUtils;

public class SavePowerActivity extends StandInActivity {

    public static boolean isEnabled(Context context) {
        return SpUtils.getBoolean(context, "save_power_enabled", false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        SpUtils.putBoolean(context, "save_power_enabled", enabled);
    }

    public static void start(Context context, String from) {
        context.startActivity(new Intent(context, SavePowerActivity.class).putExtra("from", from));
    }
}
