package clean;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/** Reads the device temperature from the sticky battery broadcast (tenths of a degree). */
public class TemperatureHelper {

    public static TemperatureInfo getTemperatureInfo(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null || !battery.hasExtra(BatteryManager.EXTRA_TEMPERATURE)) return null;
        return new TemperatureInfo(battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f);
    }
}
