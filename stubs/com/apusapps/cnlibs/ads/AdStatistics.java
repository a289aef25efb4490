// Stand-in for the apus ad SDK's AdStatistics: page show/leave events, logged when reported.
package com.apusapps.cnlibs.ads;

import android.util.Log;

public class AdStatistics {
    public static class Event {
        private final String page, name;
        private String action = "";

        public Event(String page, String name) {
            this.page = page;
            this.name = name;
        }

        public Event pageShow() { return onShow(); }

        public Event pageLeave(boolean hasAd, String reason) { return onHide(hasAd, reason); }

        public Event onShow() { action = "show"; return this; }

        public Event onHide(boolean hasAd, String reason) { action = "leave hasAd=" + hasAd; return this; }

        public void report() {
            Log.i("AdStatistics", page + "/" + name + ": " + action);
        }
    }
}
