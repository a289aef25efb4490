// Stand-in for the larger program's TuiA web page screen.
package com.cleanerapp.filesgo.ui.ui;

import com.baselib.ui.StandInActivity;

public class TuiAActivity extends StandInActivity {
}
