// Stand-in for the apus ad SDK's obfuscated ad event listener (j): the SDK's own event reports.
package com.apusapps.cnlibs.ads;

public interface j {
    void a(String event, String s1, String s2, String s3, String s4, String s5, boolean flag);
}
