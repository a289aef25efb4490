// Stand-in for the update SDK: a check reports that this is the latest version.
package com.nox;

import android.content.Context;
import android.widget.Toast;

public class UpdateHelper {

    public static void checkUpdate(Context context) {
        Toast.makeText(context, "Already the latest version", Toast.LENGTH_SHORT).show();
    }
}
