// Stand-in for the notification cleaner module's screen.
package com.lib.notification;

import com.baselib.ui.StandInActivity;

public class NotificationCleanActivity extends StandInActivity {
}
