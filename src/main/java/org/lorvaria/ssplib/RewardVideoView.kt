/*
 * Plays a reward video ad for one SspAdOffer inside an inflated layout, with a cover image, a
 * progress ring and mute toggles, and reports tracking events through the offer's macros and
 * TrackingReporter. bindAdOffer must run before anything that reads mAdOffer: it records the
 * impression now or defers it, wires the click listener and sizes the video area. prepareAndPlay
 * then sets the video path, starts the cover loader and begins playback. While the video plays,
 * progressHandler polls the position once a second to fire quartile reports and the deferred
 * impression, and pause, completion, error and detach stop that poll. Each tracker kind goes out
 * at most once per view instance, guarded by its own flag.
 */
package org.lorvaria.ssplib

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.VideoView
import clean.AdManager
import clean.DisplayUtil

class RewardVideoView : FrameLayout {
    private lateinit var mainView: View
    private var playListener: VideoPlayListener? = null
    /**
     * Set when the player is prepared; until then handleMute and handleUnmute change only the
     * icons.
     */
    private var mediaPlayer: MediaPlayer? = null
    private lateinit var mAdOffer: SspAdOffer
    private var firstQuartilePending: Boolean = true
    private var midpointPending: Boolean = true
    private var thirdQuartilePending: Boolean = true
    /**
     * Becomes true once the player is prepared and false again in pauseAndShowCover. While it is
     * false the cover loader makes the cover visible, and while it is true startPlayback hides the
     * cover.
     */
    private var imagePending: Boolean = false
    /**
     * Set true only by onAdClicked; once set, onPrepared no longer hides the cover.
     */
    private var completed: Boolean = false
    private var playStateCallback: AdInteractionCallback? = null
    private var impressDelayPending = false//是否已经安排延迟上报展示
    private var startTracked = false//是否已经发送过开始上报
    private var firstQuartileTracked = false//是否已经发送过1/4播放的上报
    private var midpointTracked = false//是否已经发送过1/2播放的上报
    private var thirdQuartileTracked = false//是否已经发送过3/4播放的上报
    private var completeTracked = false//是否已经发送过播放完成的上报
    private var pauseTracked = false//是否已经发送过播放暂停的上报

    /**
     * Runs on the looper of the thread that builds the view. Message 0 is the one-second progress
     * poll and TRACK_IMPRESS is the deferred impression.
     */
    private val progressHandler = Handler(Handler.Callback {
        when (it.what) {
            0 -> {
                //这里发送上报
                val currentPosition = findViewById<VideoView>(R.id.video_view).currentPosition
                // Position and duration are both in milliseconds, so 10000 of 40000 gives 0.25.
                // VideoView reports a duration of -1 before it is prepared, so early polls give a
                // non-positive percent that matches no band.
                val currentPercent =
                    currentPosition.toDouble() / findViewById<VideoView>(R.id.video_view).duration
                setProgress(currentPosition)

                // Scheduled on the first poll only, since impressDelayPending is never cleared, so
                // the delay is counted from playback start rather than from binding.
                if (!impressDelayPending && isDelayedImpressEnabled()) {
                    if (SdkDebug.DEBUG) {
                        Log.d(
                            TAG, ": 需要延迟${getCloudDelayImpressTrackTime()}之后上报展示"
                        )
                    }
                    impressDelayPending = true
                    it.target.sendEmptyMessageDelayed(
                        TRACK_IMPRESS,
                        getCloudDelayImpressTrackTime()
                    )
                }
                when {
                    (currentPercent >= 0.25) && (currentPercent < 0.5) && firstQuartilePending -> {
                        // A band fires only on a poll that lands inside it. With a 40000 ms video,
                        // the poll at 10000 ms gives 0.25 and reports the first quartile, and
                        // later polls in the band find the pending flag already false.
                        playStateCallback?.onFirstQuartile()
                        // The pending flag stops the callback from repeating while the position
                        // stays in this band. The tracked flag keeps the tracker report to one per
                        // view.
                        if (!firstQuartileTracked) {
                            firstQuartileTracked = true
                            mAdOffer.run {
                                AdManager.fillTimestamp(this, "__TS__")
                                AdManager.fillIp(Util.getIp(), this, "__IP__")
                                // The macro gets whole seconds played, truncated, so 10900 ms
                                // becomes "10".
                                replaceMacro("__DURATION__", (currentPosition / 1000).toString())
                                TrackingReporter.report(
                                    this, firstQuartileTrackers()
                                )
                            }
                        }
                        firstQuartilePending = false
                    }
                    (currentPercent >= 0.5) && (currentPercent < 0.75) && midpointPending -> {
                        playStateCallback?.onMidpoint()
                        if (!midpointTracked) {
                            midpointTracked = true
                            mAdOffer.run {
                                AdManager.fillTimestamp(this, "__TS__")
                                AdManager.fillIp(Util.getIp(), this, "__IP__")
                                replaceMacro("__DURATION__", (currentPosition / 1000).toString())
                                TrackingReporter.report(
                                    this, midpointTrackers()
                                )
                            }
                        }
                        midpointPending = false
                    }
                    (currentPercent >= 0.75) && (currentPercent < 1) && thirdQuartilePending -> {
                        // This band stops short of 1, so reaching the full duration is left to
                        // handlePlayFinished and the completion trackers.
                        playStateCallback?.onThirdQuartile()
                        if (!thirdQuartileTracked) {
                            thirdQuartileTracked = true
                            mAdOffer.run {
                                AdManager.fillTimestamp(this, "__TS__")
                                AdManager.fillIp(Util.getIp(), this, "__IP__")
                                replaceMacro(
                                    "__DURATION__", (currentPosition / 1000).toString()
                                )
                                TrackingReporter.report(
                                    this, thirdQuartileTrackers()
                                )
                            }
                        }
                        thirdQuartilePending = false
                    }
                }
                if (SdkDebug.DEBUG) {
                    Log.d(TAG, "currentPercent =: $currentPercent")
                }
                // The poll re-posts itself and stops only when removeMessages(0) runs in
                // pausePlayback, handlePlayFinished or onDetachedFromWindow.
                it.target.sendEmptyMessageDelayed(0, 1000)// 每秒轮询一次播放进度
            }
            TRACK_IMPRESS -> {//延迟之后上报展示
                if (SdkDebug.DEBUG) {
                    Log.d(
                        TAG,
                        "TRACK_IMPRESS: 开始播放之后，延迟一段时间了，现在上报展示"
                    )
                }
                mAdOffer.run {
                    // mainView is this view itself, because inflate with a root attaches the
                    // layout and returns that root, so the cast holds.
                    recordImpression(mainView as ViewGroup, false)
                    // onImpressed is called only on this deferred path; the immediate impression
                    // in bindAdOffer does not call it.
                    playListener?.onImpressed()
                }
            }
        }
        // Returning false lets the Handler fall through to its own handleMessage, which is not
        // overridden here.
        false
    })

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Every constructor ends here, so the layout and its listeners exist before bindAdOffer is
     * called.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initViews()
    }

    //设置点击上报
    private fun recordTouchDown(ev: MotionEvent?) {
        // Fills the down coordinates, both view-relative and raw screen values, into the offer's
        // macros. ev must not be null, because the ev!! below throws for null.
        mAdOffer.let {
            it.replaceMacro(it.downXMacro(), ev?.x.toString())
            it.replaceMacro(it.downYMacro(), ev?.y.toString())
            it.replaceMacro(it.downRawXMacro(), ev?.rawX.toString())
            it.replaceMacro(it.downRawYMacro(), ev?.rawY.toString())

            AdManager.fillTimestamp(it, it.downTimeMacro())
            it.setDownPosition(ev!!.x, ev.y)
            // The generic __X__ and __Y__ macros take the down position, not the up position.
            it.replaceMacro("__X__", ev.x.toString())
            it.replaceMacro("__Y__", ev.y.toString())
        }
    }

    //设置点击上报
    private fun recordTouchUp(ev: MotionEvent?) {
        // Fills the up coordinates and three times: the up time and click time through
        // fillTimestamp, and the up time in whole seconds, where 12999 ms would give "12".
        mAdOffer.let {
            it.replaceMacro(it.upXMacro(), ev?.x.toString())
            it.replaceMacro(it.upYMacro(), ev?.y.toString())
            it.replaceMacro(it.upRawXMacro(), ev?.rawX.toString())
            it.replaceMacro(it.upRawYMacro(), ev?.rawY.toString())

            AdManager.fillTimestamp(it, it.upTimeMacro())
            it.replaceMacro(it.upTimeSecondsMacro(), (System.currentTimeMillis() / 1000).toString())
            AdManager.fillTimestamp(it, it.clickTimeMacro())
            it.setUpPosition(ev!!.x, ev.y)
        }
    }

    private fun setProgress(progress: Int) {
        // The ring counts milliseconds, matching the maximum set from the video duration in
        // onPrepared.
        findViewById<CircularRingView>(R.id.video_play_progress).setProgress(progress, true)
    }

    private fun setProgressMax(maxProgress: Int) {
        findViewById<CircularRingView>(R.id.video_play_progress).setMaxProgress(maxProgress)
    }


    private fun initViews() {
        mainView = LayoutInflater.from(context).inflate(
            R.layout.reward_video_view, this
        )
        findViewById<ImageView>(R.id.center_play_button).visibility = View.GONE
        findViewById<FrameLayout>(R.id.video_root_view).setOnTouchListener(object :
            View.OnTouchListener {
            // Returning false lets the touch reach the click listener set in bindAdOffer, so the
            // down and up macros are filled before that click is reported.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (SdkDebug.DEBUG) {
                    Log.d(TAG, ": onTouch")
                }
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (SdkDebug.DEBUG) {
                            Log.d("SspLibAA", "MediaView -> ACTION_DOWN getRawX = " + event.rawX.toInt())
                            Log.d(
                                "SspLibAA", "MediaView -> ACTION_DOWN getRawY = " + event.rawY.toInt()
                            )
                        }
                        recordTouchDown(event)
                    }
                    MotionEvent.ACTION_UP -> {
                        if (SdkDebug.DEBUG) {
                            Log.d("SspLibAA", "MediaView -> ACTION_UP getRawX = " + event.rawX.toInt())
                            Log.d("SspLibAA", "MediaView -> ACTION_DOWN getRawY = " + event.rawY.toInt())
                        }
                        recordTouchUp(event)
                    }
                }
                return false
            }

        })

        // Completion and errors both end in handlePlayFinished.
        findViewById<VideoView>(R.id.video_view).setOnCompletionListener(object :
            MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                if (SdkDebug.DEBUG) {
                    Log.d(TAG, ": onCompletion")
                }
                handlePlayFinished()
            }
        })

        findViewById<VideoView>(R.id.video_view).setOnPreparedListener(object :
            MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer?) {
                // Kept for volume control. After each prepare the player starts unmuted.
                mediaPlayer = mp
                handleUnmute()
                setProgressMax(findViewById<VideoView>(R.id.video_view).duration)
                if (SdkDebug.DEBUG) {
                    Log.d(TAG, "setOnPreparedListener: ")
                }
                imagePending = true
                // The cover is hidden 200 ms later unless the ad was already clicked.
                if (!completed) hideImage()
            }
        })

        findViewById<VideoView>(R.id.video_view).setOnErrorListener(object :
            MediaPlayer.OnErrorListener {
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                if (SdkDebug.DEBUG) {
                    Log.d(TAG, "video play error: ")
                }
                handlePlayFinished()
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and does not call the completion listener.
                return true
            }
        })
        //静音操作
        findViewById<ImageView>(R.id.video_volume_voiced).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                handleMute()
            }
        })
        //开启声音操作
        findViewById<ImageView>(R.id.video_volume_mute).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                handleUnmute()
            }
        })

    }

    //设置视频展示的宽高
    private fun adjustVideoLayout() {
        DisplayUtil.init(context)
        val widthPixels: Int = DisplayUtil.screenWidth
        val heightPixels: Int = DisplayUtil.screenHeight
        mAdOffer.let {
            val layoutParams = RelativeLayout.LayoutParams(widthPixels, heightPixels)
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            it.let { it1 ->
                val mediaWidth = it1.videoWidth()
                val mediaHeight = it1.videoHeight()
                // Fits the video inside the screen size while keeping its aspect. A 1920 by 1080
                // video on a 1080 by 1920 screen has the wider ratio, so its height becomes 1080 /
                // 1920 * 1080 = 607. A 720 by 1280 video gets width 1920 / 1280 * 720 = 1080. A
                // zero video width or height leaves the area at full screen size.
                if (mediaWidth != 0 && mediaHeight != 0) {
                    val layoutRatio = widthPixels * 1.0f / heightPixels
                    val mediaRatio = mediaWidth * 1.0f / mediaHeight
                    if (mediaRatio > layoutRatio) {
                        layoutParams.height = (widthPixels * 1.0f / mediaWidth * mediaHeight).toInt()
                    } else {
                        layoutParams.width =
                            (heightPixels * 1.0f / mediaHeight * mediaWidth).toInt()
                    }
                }
                findViewById<FrameLayout>(R.id.video_main).layoutParams = layoutParams
            }
        }
    }

    private fun onAdClicked() {
        AdReporter.reportClick(context, mAdOffer)
        mAdOffer.onClicked()
        playStateCallback?.onVideoClicked()
        playListener?.onAdClickedCallback()
        // Setting this after the callbacks keeps the cover up if preparation finishes later.
        completed = true
    }

    private fun getCloudDelayImpressTrackTime(): Long {
        val delayImpressTime = SspConfig.delayImpressTimeConfig()
        // An exact "0" turns off every delay before any entry is read.
        if (TextUtils.equals(delayImpressTime, "0")) return 0
        // Entries are "sourceId:delayMs" pairs split by commas, and the first entry for the source
        // id wins: with "1:0,18:3000" the source "18" gets 3000 and the source "1" gets 0. An entry
        // without exactly one colon is skipped, and a non-numeric delay throws NumberFormatException.
        delayImpressTime.split(",").forEach {//1:0,18:0
            if (it.startsWith(mAdOffer.sourceId() + ":")) {
                it.split(":").run {
                    if (this.size == 2) {
                        return this[1].toLong()
                    }
                }
            }
        }
        // With no matching entry there is no delay.
        return 0
    }


    private fun hideImage() {
        postDelayed({
            findViewById<ImageView>(R.id.image_view).visibility = GONE
        }, 200)
    }

    private fun handleMute() {
        // Before onPrepared mediaPlayer is null, so only the icons change.
        mediaPlayer?.setVolume(0F, 0F)
        findViewById<ImageView>(R.id.video_volume_voiced).visibility = View.GONE
        findViewById<ImageView>(R.id.video_volume_mute).visibility = View.VISIBLE
    }

    private fun handleUnmute() {
        mediaPlayer?.setVolume(1F, 1F)
        findViewById<ImageView>(R.id.video_volume_voiced).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.video_volume_mute).visibility = View.GONE
    }

    /**
     * 视频播放完成之后
     */
    private fun handlePlayFinished() {
        // Called from both the completion and the error listener. The completion trackers go out
        // at most once, but onVideoFinished runs on every call.
        findViewById<ImageView>(R.id.image_view).visibility = View.VISIBLE
        if (!completeTracked) {
            completeTracked = true
            mAdOffer.run {
                AdManager.fillTimestamp(this, "__TS__")
                AdManager.fillIp(Util.getIp(), this, "__IP__")
                replaceMacro(
                    "__DURATION__", (findViewById<VideoView>(R.id.video_view).duration / 1000).toString()
                )
                TrackingReporter.report(
                    this, completeTrackers()
                )
            }
        }
        setProgress(findViewById<VideoView>(R.id.video_view).duration)
        playStateCallback?.onVideoCompleted()//激励视频完成
        // Stopping the poll here keeps any quartile from firing after the finish.
        if (progressHandler.hasMessages(0)) {
            progressHandler.removeMessages(0)
        }
        playListener?.onVideoFinished()
    }

    private fun loadFirstFrame() = Thread {
        // Each call starts a new thread, and the finally block releases the retriever whether or
        // not the read succeeded.
        val mmr = MediaMetadataRetriever()
        try {
            // This reads the video on a worker thread, and the cover is set on the view's thread.
            // It shows only while the video is not prepared yet. Any failure is swallowed, so the
            // cover is not shown and onCoverLoaded is not called.
            mmr.setDataSource(mAdOffer.videoUrl(), HashMap())
            val bitmap = mmr.frameAtTime
            post {
                // The cover is made visible only while the video is not yet prepared.
                if (!imagePending) findViewById<ImageView>(R.id.image_view).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.image_view).setImageBitmap(bitmap)
                playListener?.onCoverLoaded()
            }
        } catch (ex: Exception) {
            // ignore
        } finally {
            mmr.release()
        }
    }.start()

    private fun startPlayback() {
        if (imagePending) hideImage()
        // The first call sends the start trackers, and any later call counts as a resume.
        if (startTracked) {
            playStateCallback?.onVideoResumed()//激励视频播放
        } else {
            startTracked = true
            handlePlayStart()
        }
        // The ring restarts at 0 on every start, resumes included, and the next poll sets the real
        // position.
        resetProgress()
        findViewById<VideoView>(R.id.video_view).start()// VideoView开始播放视频
        // The first poll runs at once, with no delay.
        progressHandler.sendEmptyMessage(0)
        playStateCallback?.onVideoStarted()//激励视频开始播放回调
    }

    private fun handlePlayStart() {
        mAdOffer.run {
            AdManager.fillTimestamp(this, "__TS__")
            AdManager.fillIp(Util.getIp(), this, "__IP__")
            // The start report carries a duration of 0 seconds.
            replaceMacro("__DURATION__", "0")
            TrackingReporter.report(
                this, startTrackers()
            )
            setPlayState("OK")
        }
    }

    private fun pausePlayback() {
        findViewById<VideoView>(R.id.video_view).pause()
        playStateCallback?.onVideoPaused()
        // Pause trackers go out only for the first pause of this view, but the pause callback runs
        // on every pause.
        if (!pauseTracked) {
            pauseTracked = true
            mAdOffer.run {
                TrackingReporter.report(
                    this, pauseTrackers()
                )
            }
        }
        if (progressHandler.hasMessages(0)) progressHandler.removeMessages(0)
    }

    private fun resetProgress() {
        setProgress(0)
    }


    private fun isDelayedImpressEnabled(): Boolean {
        // Uses the same "sourceId:value" format as the delay config, but the last matching entry
        // wins, and a source with no entry compares the whole string. With "1:0,18:1", source "1"
        // gives "0" and false, while source "5" compares "1:0,18:1" to "0" and gives true.
        var delayImpressSwitch = SspConfig.delayImpressSwitchConfig()
        delayImpressSwitch.split(",").forEach {//1:0,18:0
            if (it.startsWith(mAdOffer.sourceId() + ":")) {
                it.split(":").run {
                    if (this.size == 2) {
                        delayImpressSwitch = this[1]
                    }
                }
            }
        }
        return !TextUtils.equals(delayImpressSwitch, "0")
    }

    /*
     准备并进行视频
     */
    fun prepareAndPlay() {
        // mAdOffer must already be set through bindAdOffer.
        val videoView = findViewById<VideoView>(R.id.video_view)
        videoView.setVideoPath(mAdOffer.videoUrl())
        val parent = videoView.parent as ViewGroup
        // The surface is fixed to the parent's current size.
        videoView.holder.setFixedSize(parent.width, parent.height)
        loadFirstFrame()//提取视频的第一帧，用在封面展示
        // Playback is requested before the player is prepared, and VideoView starts once
        // preparation ends.
        startPlayback()
    }

    fun bindAdOffer(sspAdOffer: SspAdOffer) {
        // Replaces any earlier offer. Each call also registers a new click listener and recomputes
        // the layout, while the tracked flags keep their values.
        mAdOffer = sspAdOffer
        // When the deferred impression is off for this source, the impression is recorded at bind
        // time.
        if (!isDelayedImpressEnabled()) {
            if (SdkDebug.DEBUG) {
                Log.d(TAG, ": view渲染之后立即上报")
            }
            mAdOffer.recordImpression(mainView as ViewGroup, false)

        }

        findViewById<FrameLayout>(R.id.video_root_view).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // A click is reported only when the config marks the source as clickable.
                if (SspConfig.isClickable(mAdOffer.sourceId())) {
                    onAdClicked()
                }
            }
        })
        adjustVideoLayout()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A removed view stops polling the progress.
        progressHandler.removeMessages(0)
    }

    //进行pause，并附带封面
    fun pauseAndShowCover() {
        // The cover is shown first. pausePlayback runs only while the video plays, so otherwise no
        // pause trackers or callback are sent, and clearing imagePending means a later
        // startPlayback leaves the cover visible.
        findViewById<ImageView>(R.id.image_view).visibility = View.VISIBLE
        if (findViewById<VideoView>(R.id.video_view).isPlaying) pausePlayback()
        imagePending = false
    }

    fun resumeVideo() {
        // Starting only when not playing avoids a second poll chain.
        if (!findViewById<VideoView>(R.id.video_view).isPlaying) startPlayback()
    }

    fun pausePlayer() {
        // Pauses only the VideoView: no pause trackers, no callback, and the progress poll keeps
        // running.
        findViewById<VideoView>(R.id.video_view)?.pause()
    }

    /*
        视频播放监听接口（重要）
     */
    interface VideoPlayListener {
        /**
         * Called each time handlePlayFinished runs, on completion or on error.
         */
        fun onVideoFinished()
        fun onAdClickedCallback()
        /**
         * Called only when the impression was deferred.
         */
        fun onImpressed()
        /**
         * Called on the view's thread after the cover bitmap is set.
         */
        fun onCoverLoaded()
    }

    fun setOnVideoPlayListener(listener: VideoPlayListener) {
        // Only one listener is kept, and a new call replaces the earlier one.
        this.playListener = listener
    }

    companion object {
        private const val TAG = "RewardVideoView"
        /**
         * Kept distinct from 0, which is the progress poll message.
         */
        private const val TRACK_IMPRESS = 1
    }
}
