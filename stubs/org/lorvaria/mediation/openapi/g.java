// Stand-in for the mediation SDK's obfuscated native ad (g): ids, texts and its expired/destroyed/shown state.
package org.lorvaria.mediation.openapi;

import android.os.SystemClock;

public class g extends NativeAdLoader {
    static final long EXPIRE_MS = 60 * 60 * 1000L;
    private final long loadedAt = SystemClock.elapsedRealtime();
    boolean destroyed;

    g(String unitId, String position) {
        super(unitId, position);
    }

    public String k() { return unitId; }

    public String b() { return position; }

    public String m() { return getTitle(); }

    public String l() { return getText(); }

    /** Expired: loaded more than an hour ago. */
    public boolean i() { return SystemClock.elapsedRealtime() - loadedAt > EXPIRE_MS; }

    public boolean a() { return destroyed; }

    public boolean h() { return shown; }
}
