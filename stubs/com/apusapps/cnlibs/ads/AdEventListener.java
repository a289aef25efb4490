// Stand-in for the apus ad SDK's AdEventListener: the public form of the event listener j.
package com.apusapps.cnlibs.ads;

public interface AdEventListener {
    void onEvent(String event, String s1, String s2, String s3, String s4, String s5, boolean flag);
}
