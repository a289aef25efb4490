// Stand-in for the larger program's CPU cooler scan screen.
package com.cleanerapp.filesgo.ui.ui;

import com.baselib.ui.StandInActivity;

public class CpuScanActivity extends StandInActivity {
}
