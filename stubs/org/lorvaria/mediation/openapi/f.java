// Stand-in for the mediation SDK's interstitial request options (f) and their builder (f.a).
package org.lorvaria.mediation.openapi;

import clean.AdType;

public class f {
    public static class a {
        public a(AdType type) {
        }

        public a a(boolean b) { return this; }

        public f a() { return new f(); }
    }
}
