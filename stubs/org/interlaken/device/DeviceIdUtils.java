// Stand-in for the device-id library: the phone's IMEI when the app may read it.
package org.interlaken.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceIdUtils {

    public static List<String> getImeis(Context context) {
        List<String> imeis = new ArrayList<>();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            if (imei != null) imeis.add(imei);
        } catch (SecurityException ignored) {
        }
        return imeis;
    }
}
