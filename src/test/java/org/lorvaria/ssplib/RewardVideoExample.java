/*
 * Plays a rewarded-video ad view from start to end and prints what happens, instead of asserting
 * it. It builds an offer whose trackers carry placeholder macros and binds it to a
 * RewardVideoView. Playback is faked through the shadow VideoView: it prepares the player, seeks
 * in 1 s steps, taps the view and completes the video. Along the way it prints the listener
 * callbacks, the progress ring, whether the cover is shown, and every tracker URL collected in
 * TrackingReporter.sent.
 */
package org.lorvaria.ssplib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Runnable example of the rewarded-video view on an ad screen (not one of the tests):
 * mvn -q test -Dtest=RewardVideoExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoExample {

    @Test
    public void run() {
        String url = "https://cdn.example/reward.mp4";
        // Registers a frame for this URL so the view's first-frame cover can be read without a
        // real file.
        ShadowMediaMetadataRetriever.addFrame(url, 1, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        SspAdOffer offer = new SspAdOffer("18", url, 1280, 720);
        offer.impressionTrackers().add("https://track.example/imp");
        offer.startTrackers().add("https://track.example/start?ip=__IP__");
        offer.firstQuartileTrackers().add("https://track.example/q1?sec=__DURATION__");
        offer.midpointTrackers().add("https://track.example/mid?sec=__DURATION__");
        offer.thirdQuartileTrackers().add("https://track.example/q3?sec=__DURATION__");
        offer.completeTrackers().add("https://track.example/complete?sec=__DURATION__");
        // The click macros take the down and up touch points and a click time from the touch
        // events sent further down.
        offer.clickTrackers().add("https://track.example/click?x=__DOWN_X__&y=__DOWN_Y__&ux=__UP_X__&uy=__UP_Y__&ct=__CLICK_TIME__");

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RewardVideoView view = new RewardVideoView(screen);
        screen.setContentView(view);
        view.setOnVideoPlayListener(new RewardVideoView.VideoPlayListener() {
            public void onVideoFinished() { System.out.println("listener: video finished"); }
            public void onAdClickedCallback() { System.out.println("listener: ad clicked"); }
            public void onImpressed() { System.out.println("listener: impressed"); }
            public void onCoverLoaded() { System.out.println("listener: cover loaded"); }
        });

        view.bindAdOffer(offer);
        view.prepareAndPlay();
        VideoView video = view.findViewById(R.id.video_view);
        ShadowVideoView player = shadowOf(video);
        // The duration must be set before onPrepared fires, because the ring's maximum is read
        // from it.
        player.setDuration(12000);
        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        CircularRingView ring = view.findViewById(R.id.video_play_progress);
        // Seeks to 1000 through 11000 ms, idling 1 s each time so the view's polling sees every
        // new position; the ring is printed at 3000, 6000 and 9000 ms.
        for (int ms = 1000; ms < 12000; ms += 1000) {
            video.seekTo(ms);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (ms % 3000 == 0) System.out.println("ring " + ring.getProgress() + "/" + ring.getMaxProgress());
        }
        View root = view.findViewById(R.id.video_root_view);
        // A down at (140, 90) at time 0 and an up 80 ms later form one tap whose points and timing
        // fill the click macros.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 140, 90, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 140, 90, 0));
        // The click handling is posted, so the looper is drained before the completion is fired.
        shadowOf(Looper.getMainLooper()).idle();
        // The completion listener is fired by hand with no player.
        player.getOnCompletionListener().onCompletion(null);
        System.out.println("cover shown at the end: " + (view.findViewById(R.id.image_view).getVisibility() == View.VISIBLE));
        System.out.println("tracker pings:");
        for (String ping : TrackingReporter.sent) System.out.println("  " + ping);
    }
}
