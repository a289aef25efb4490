// Stand-in for the mediation SDK's native request options (i) and their builder (i.a).
package org.lorvaria.mediation.openapi;

import clean.AdType;

public class i {
    public static class a {
        public a(AdType type) {
        }

        public a a(int n) { return this; }

        public a d(int n) { return this; }

        public i a() { return new i(); }
    }
}
