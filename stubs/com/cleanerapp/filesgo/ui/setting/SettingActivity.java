// Stand-in for the larger program's settings screen.
package com.cleanerapp.filesgo.ui.setting;

import com.baselib.ui.StandInActivity;

public class SettingActivity extends StandInActivity {
}
