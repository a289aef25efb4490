// Stand-in for the apus ad SDK's obfuscated ad object (i): the plain ad a loader (l) answers with.
package com.apusapps.cnlibs.ads;

public class i extends AdFacade {
    i(String unitId) {
        super(unitId);
    }
}
