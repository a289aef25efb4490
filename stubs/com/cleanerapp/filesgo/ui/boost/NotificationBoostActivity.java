// Stand-in for the larger program's memory boost screen.
package com.cleanerapp.filesgo.ui.boost;

import com.baselib.ui.StandInActivity;

public class NotificationBoostActivity extends StandInActivity {
}
