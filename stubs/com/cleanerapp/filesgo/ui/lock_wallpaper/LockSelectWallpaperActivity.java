// Stand-in for the larger program's lock-screen wallpaper picker.
package com.cleanerapp.filesgo.ui.lock_wallpaper;

import com.baselib.ui.StandInActivity;

public class LockSelectWallpaperActivity extends StandInActivity {
}
