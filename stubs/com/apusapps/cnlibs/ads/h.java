// Stand-in for the apus ad SDK's obfuscated load callback (h): an ad (and whether it came from cache) or an error code.
package com.apusapps.cnlibs.ads;

public interface h {
    void a(i ad, boolean cached);

    void a(String errorCode);
}
