// Stand-in for the apus ad SDK's placement descriptor (d.a), made by d.a(name, extra) and given a unit id by a(unitId).
package com.apusapps.cnlibs.ads;

public class d {
    public static a a(String name, String extra) {
        return new a();
    }

    public static class a {
        public a a(String unitId) {
            return this;
        }
    }
}
