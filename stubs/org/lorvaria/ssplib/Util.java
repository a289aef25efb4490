// Stand-in for the SSP library's Util: the device's current IP address for the trackers' __IP__ macro.
package org.lorvaria.ssplib;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class Util {
    /** The first non-loopback IPv4 address of an interface that is up, or "" when there is none. */
    public static String getIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) continue;
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) return address.getHostAddress();
                }
            }
        } catch (SocketException | NullPointerException e) {
            // no interfaces to read
        }
        return "";
    }
}
