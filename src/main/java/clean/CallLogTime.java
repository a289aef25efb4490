package clean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** Time bounds of the call statistics (call log of the last 7 days, alive windows of today) and the call time text. */
public class CallLogTime {
    public static long getStartTime() {
        return System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7);
    }

    public static long getCutoffTime() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("HH:mm").format(time);
    }
}
