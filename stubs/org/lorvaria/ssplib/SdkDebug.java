// Stand-in for the SSP library's SdkDebug: the debug-log switch.
package org.lorvaria.ssplib;

public class SdkDebug {
    public static boolean DEBUG = false;
}
