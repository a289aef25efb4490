// Stand-in for the SSP library's SspAdOffer: one video offer (url, size, source id), its tracker url
// lists and the macro values a view fills in; impression and click report their trackers.
package org.lorvaria.ssplib;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SspAdOffer {
    private final String sourceId, videoUrl;
    private final int videoWidth, videoHeight;
    final Map<String, String> macros = new HashMap<>();
    private final List<String> start = new ArrayList<>(), firstQuartile = new ArrayList<>(),
            midpoint = new ArrayList<>(), thirdQuartile = new ArrayList<>(), complete = new ArrayList<>(),
            pause = new ArrayList<>(), impression = new ArrayList<>(), click = new ArrayList<>();
    public float downX, downY, upX, upY;
    public String playState;
    public boolean impressed, clicked;

    public SspAdOffer(String sourceId, String videoUrl, int videoWidth, int videoHeight) {
        this.sourceId = sourceId;
        this.videoUrl = videoUrl;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public String sourceId() { return sourceId; }

    public String videoUrl() { return videoUrl; }

    public int videoWidth() { return videoWidth; }

    public int videoHeight() { return videoHeight; }

    public List<String> startTrackers() { return start; }

    public List<String> firstQuartileTrackers() { return firstQuartile; }

    public List<String> midpointTrackers() { return midpoint; }

    public List<String> thirdQuartileTrackers() { return thirdQuartile; }

    public List<String> completeTrackers() { return complete; }

    public List<String> pauseTrackers() { return pause; }

    public List<String> impressionTrackers() { return impression; }

    public List<String> clickTrackers() { return click; }

    public void replaceMacro(String macro, String value) {
        macros.put(macro, value);
    }

    public String downXMacro() { return "__DOWN_X__"; }

    public String downYMacro() { return "__DOWN_Y__"; }

    public String downRawXMacro() { return "__DOWN_RAW_X__"; }

    public String downRawYMacro() { return "__DOWN_RAW_Y__"; }

    public String downTimeMacro() { return "__DOWN_TIME__"; }

    public String upXMacro() { return "__UP_X__"; }

    public String upYMacro() { return "__UP_Y__"; }

    public String upRawXMacro() { return "__UP_RAW_X__"; }

    public String upRawYMacro() { return "__UP_RAW_Y__"; }

    public String upTimeMacro() { return "__UP_TIME__"; }

    public String upTimeSecondsMacro() { return "__UP_TIME_S__"; }

    public String clickTimeMacro() { return "__CLICK_TIME__"; }

    public void setDownPosition(float x, float y) {
        downX = x;
        downY = y;
    }

    public void setUpPosition(float x, float y) {
        upX = x;
        upY = y;
    }

    public void setPlayState(String state) {
        playState = state;
    }

    public void recordImpression(ViewGroup view, boolean manual) {
        if (impressed) return;
        impressed = true;
        TrackingReporter.report(this, impression);
    }

    public void onClicked() {
        clicked = true;
    }
}
