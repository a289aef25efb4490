/*
 * Checks RewardVideoView's tracking and controls against a shadow VideoView. setUp resets the
 * static SspConfig switches and the static TrackingReporter.sent list, since both are shared
 * between tests. It then builds an offer with one tracker per stage and a listener that records
 * each callback by name. Playback is driven through the shadow: seeks plus one second of looper
 * time let the view's polling see each new position. Prepared, completion and error events are
 * fired by hand.
 */
package org.lorvaria.ssplib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoViewTest {
    private static final String URL = "https://cdn.example/ad.mp4";
    private final List<String> calls = new ArrayList<>();
    /**
     * Points at the static list itself, so clearing it in setUp also clears what TrackingReporter
     * collects.
     */
    private final List<String> sent = TrackingReporter.sent;
    /**
     * Passed to the prepared and error listeners, so the volume the view sets can be read back
     * from this player's shadow.
     */
    private final MediaPlayer player = new MediaPlayer();
    private RewardVideoView view;
    private VideoView video;
    private ShadowVideoView shadowVideo;
    private SspAdOffer offer;

    @Before
    public void setUp() {
        sent.clear();
        SspConfig.unclickableSources.clear();
        // A delay switch of "0" turns delayed impressions off, so the impression tracker fires as
        // soon as the offer is bound.
        SspConfig.delayImpressSwitch = "0";
        SspConfig.delayImpressTime = "0";
        ShadowMediaMetadataRetriever.addFrame(URL, 1, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        offer = new SspAdOffer("18", URL, 1920, 1080);
        offer.impressionTrackers().add("imp");
        offer.startTrackers().add("start?d=__DURATION__");
        offer.firstQuartileTrackers().add("q1?d=__DURATION__");
        offer.midpointTrackers().add("mid?d=__DURATION__");
        offer.thirdQuartileTrackers().add("q3?d=__DURATION__");
        offer.completeTrackers().add("complete?d=__DURATION__");
        offer.pauseTrackers().add("pause");
        offer.clickTrackers().add("click?x=__DOWN_X__&y=__UP_Y__");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        view = new RewardVideoView(screen);
        screen.setContentView(view);
        view.setOnVideoPlayListener(new RewardVideoView.VideoPlayListener() {
            public void onVideoFinished() { calls.add("finished"); }
            public void onAdClickedCallback() { calls.add("clicked"); }
            public void onImpressed() { calls.add("impressed"); }
            public void onCoverLoaded() { calls.add("cover"); }
        });
        video = view.findViewById(R.id.video_view);
        shadowVideo = shadowOf(video);
        // 8000 ms of duration puts the quartile marks at 2000, 4000 and 6000 ms.
        shadowVideo.setDuration(8000);
    }

    private void playTo(int ms) {
        video.seekTo(ms);
        // The one second of looper time lets the view's position polling run at least once after
        // the seek.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The first frame is read on a worker thread and set on the main looper. */
    private void awaitCover() throws InterruptedException {
        // Polls for at most 500 × 10 ms = 5 s of real time, draining the main looper each round so
        // the cover posted from the worker thread can arrive.
        for (int i = 0; i < 500 && !calls.contains("cover"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private int cover() {
        return view.findViewById(R.id.image_view).getVisibility();
    }

    private CircularRingView ring() {
        return view.findViewById(R.id.video_play_progress);
    }

    @Test
    public void boundOfferPlaysWithCoverAndReportsEachStageOnce() throws Exception {
        // The __IP__ macro in the start tracker is expected to be filled from Util.getIp().
        offer.startTrackers().set(0, "start?d=__DURATION__&ip=__IP__");
        view.bindAdOffer(offer);
        assertEquals(Arrays.asList("imp"), sent);
        view.prepareAndPlay();
        assertEquals(URL, shadowVideo.getVideoPath());
        assertTrue(video.isPlaying());
        // No callback right after prepareAndPlay shows that the cover is not read on the calling
        // thread.
        assertEquals("the video is not read on the main thread", Arrays.asList(), calls);
        awaitCover();
        assertEquals(View.VISIBLE, cover());
        assertNotNull(((ImageView) view.findViewById(R.id.image_view)).getDrawable());
        assertEquals(Arrays.asList("cover"), calls);

        shadowVideo.getOnPreparedListener().onPrepared(player);
        assertEquals(8000, ring().getMaxProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The cover hides within 200 ms of preparing.
        assertEquals(View.GONE, cover());

        // Positions 2600 and 4900 lie past marks already reported, and 6100 is the first position
        // at or past 6000 ms. Each quartile tracker must still fire once only: q1 at 2000, mid at
        // 4000, q3 at 6100.
        for (int ms : new int[]{2000, 2600, 4000, 4900, 6100, 7000}) playTo(ms);
        assertEquals(7000, ring().getProgress());
        shadowVideo.getOnCompletionListener().onCompletion(player);
        // __DURATION__ becomes whole seconds, so for this 8000 ms clip start gives 0, the
        // quartiles 2, 4 and 6, and complete 8.
        assertEquals(Arrays.asList("imp", "start?d=0&ip=" + Util.getIp(), "q1?d=2", "mid?d=4", "q3?d=6", "complete?d=8"), sent);
        assertEquals(Arrays.asList("cover", "finished"), calls);
        assertEquals(8000, ring().getProgress());
        assertEquals(View.VISIBLE, cover());
        playTo(7500);
        // The ring stays at 8000 after a seek to 7500, so polling has stopped once playback ended.
        assertEquals("polling stops at the end", 8000, ring().getProgress());
    }

    @Test
    public void videoErrorEndsThePlayLikeCompletion() throws Exception {
        view.bindAdOffer(offer);
        view.prepareAndPlay();
        awaitCover();
        // onError returns true and ends the play the way completion does: complete and finished
        // fire, but none of the quartiles.
        assertTrue(shadowVideo.getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        assertEquals(Arrays.asList("imp", "start?d=0", "complete?d=8"), sent);
        assertEquals(Arrays.asList("cover", "finished"), calls);
    }

    @Test
    public void clickIsGatedBySspConfigAndCarriesTheTouchPoints() {
        view.bindAdOffer(offer);
        View root = view.findViewById(R.id.video_root_view);
        // Source "18", the offer's first argument, is in the unclickable set, so a click sets no
        // clicked flag and sends no tracker.
        SspConfig.unclickableSources.add("18");
        root.performClick();
        assertFalse(offer.clicked);
        assertEquals(Arrays.asList("imp"), sent);

        SspConfig.unclickableSources.clear();
        offer.clickTrackers().set(0, "click?x=__DOWN_X__&y=__UP_Y__&ct=__CLICK_TIME__");
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 12, 22, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offer.clicked);
        assertEquals("imp", sent.get(0));
        // x is taken from the down event (10) and y from the up event (22), written as floats; ct
        // is a run of digits.
        assertTrue(sent.get(1), sent.get(1).matches("click\\?x=10\\.0&y=22\\.0&ct=\\d+"));
        assertEquals(Arrays.asList("clicked"), calls);
    }

    @Test
    public void impressionWaitsForTheConfiguredDelayOfItsSource() throws Exception {
        // For source "18" the switch entry is 1 and the delay entry is 3000 ms. The "1" and "118"
        // entries must not match source "18", or the wait would be off or 5000 ms.
        SspConfig.delayImpressSwitch = "1:0,18:1,118:0";
        SspConfig.delayImpressTime = "118:5000,18:3000";
        view.bindAdOffer(offer);
        view.prepareAndPlay();
        awaitCover();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(Arrays.asList("start?d=0"), sent);
        // The impression is still not sent at 2900 ms; by 3100 ms the 3000 ms delay has passed, so
        // both the tracker and the impressed callback appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList("start?d=0", "imp"), sent);
        assertEquals(Arrays.asList("cover", "impressed"), calls);
    }

    @Test
    public void muteUnmuteAndPauseResume() throws Exception {
        view.bindAdOffer(offer);
        view.prepareAndPlay();
        awaitCover();
        shadowVideo.getOnPreparedListener().onPrepared(player);
        View voiced = view.findViewById(R.id.video_volume_voiced), mute = view.findViewById(R.id.video_volume_mute);
        // The voiced icon mutes (volume 0) and shows the mute icon; the mute icon restores volume
        // 1 and shows the voiced icon again.
        voiced.performClick();
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(View.VISIBLE, mute.getVisibility());
        mute.performClick();
        assertEquals(1f, shadowOf(player).getRightVolume(), 0f);
        assertEquals(View.VISIBLE, voiced.getVisibility());

        view.pauseAndShowCover();
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, cover());
        playTo(2000);
        // Seeking to 2000 ms while paused sends no q1, so polling is stopped during a pause.
        assertEquals("no polling while paused", Arrays.asList("imp", "start?d=0", "pause"), sent);
        view.resumeVideo();
        playTo(2100);
        view.pauseAndShowCover();
        view.resumeVideo();
        view.pausePlayer();
        assertFalse(video.isPlaying());
        // The second pause and resume and the pausePlayer() call add nothing: start and pause fire
        // only once, and q1 appears only after resumeVideo() and a seek to 2100 ms.
        assertEquals("start and pause trackers fire once", Arrays.asList("imp", "start?d=0", "pause", "q1?d=2"), sent);
    }

    @Test
    public void removedViewStopsPolling() throws Exception {
        view.bindAdOffer(offer);
        view.prepareAndPlay();
        awaitCover();
        ((ViewGroup) view.getParent()).removeView(view);
        playTo(2000);
        assertEquals(Arrays.asList("imp", "start?d=0"), sent);
    }
}
