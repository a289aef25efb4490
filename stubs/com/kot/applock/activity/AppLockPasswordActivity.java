// Stand-in for the app-lock module's password screen.
package com.kot.applock.activity;

import android.content.Context;
import android.content.Intent;

import com.baselib.ui.StandInActivity;

public class AppLockPasswordActivity extends StandInActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppLockPasswordActivity.class));
    }
}
