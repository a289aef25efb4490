// Stand-in for the junk-file module's scan screen.
package com.rubbish.scanner.base;

import com.baselib.ui.StandInActivity;

public class RubbishCleanScanActivity extends StandInActivity {
}
