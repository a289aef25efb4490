// Stand-in for the apus ad SDK's obfuscated request config (g): a() is the unit id, the rest are layout hints.
package com.apusapps.cnlibs.ads;

public interface g {
    String a();

    String b();

    String c();

    boolean g();

    d.a h();

    int d();

    int e();

    int f();
}
