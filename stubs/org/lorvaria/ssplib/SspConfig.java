// Stand-in for the SSP library's cloud config: delayed-impression switch and delays ("sourceId:value"
// pairs, "0" = off) and whether a source's ads are clickable; settable through the fields.
package org.lorvaria.ssplib;

import java.util.HashSet;
import java.util.Set;

public class SspConfig {
    public static String delayImpressSwitch = "0";
    public static String delayImpressTime = "0";
    public static final Set<String> unclickableSources = new HashSet<>();

    public static String delayImpressSwitchConfig() {
        return delayImpressSwitch;
    }

    public static String delayImpressTimeConfig() {
        return delayImpressTime;
    }

    public static boolean isClickable(String sourceId) {
        return !unclickableSources.contains(sourceId);
    }
}
