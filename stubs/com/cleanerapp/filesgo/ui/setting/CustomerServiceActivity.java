// Stand-in for the larger program's customer-service screen.
package com.cleanerapp.filesgo.ui.setting;

import android.content.Context;
import android.content.Intent;

import com.baselib.ui.StandInActivity;

public class CustomerServiceActivity extends StandInActivity {

    public static void start(Context context, boolean fromSettings) {
        context.startActivity(new Intent(context, CustomerServiceActivity.class).putExtra("from_settings", fromSettings));
    }
}
