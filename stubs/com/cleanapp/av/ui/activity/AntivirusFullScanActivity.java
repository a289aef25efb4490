// Stand-in for the antivirus module's full-scan screen.
package com.cleanapp.av.ui.activity;

import com.baselib.ui.StandInActivity;

public class AntivirusFullScanActivity extends StandInActivity {
}
