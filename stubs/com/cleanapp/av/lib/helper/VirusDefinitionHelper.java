// Stand-in for the antivirus module's definition updater: an update reports the definitions as current.
package com.cleanapp.av.lib.helper;

import android.content.Context;
import android.widget.Toast;

public class VirusDefinitionHelper {

    private final Context context;
    private String fromSource;

    public VirusDefinitionHelper(Context context) {
        this.context = context;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public void update() {
        Toast.makeText(context, "Virus definitions are up to date (" + fromSource + ")", Toast.LENGTH_SHORT).show();
    }
}
