// Stand-in for the larger program's app manager screen.
package com.cleanerapp.filesgo.ui.cleaner.appmanager;

import com.baselib.ui.StandInActivity;

public class AppManagerActivity extends StandInActivity {
}
