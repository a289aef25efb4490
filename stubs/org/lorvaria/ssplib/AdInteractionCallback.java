// Stand-in for the SSP library's AdInteractionCallback: playback and click events of a video ad.
package org.lorvaria.ssplib;

public interface AdInteractionCallback {
    void onVideoStarted();

    void onVideoResumed();

    void onVideoPaused();

    void onFirstQuartile();

    void onMidpoint();

    void onThirdQuartile();

    void onVideoCompleted();

    void onVideoClicked();
}
