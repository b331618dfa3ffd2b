/*
 * Backs a reward video ad screen: it inflates the layout once, exposes its close, volume and video
 * views, and drives an AdResourceDisplay obtained from OblatixAdResourceLoader. onAdLoaded starts
 * the load and forwards each load and playback callback to the given PlayerListener, keeping the
 * loaded display in videoPlayer. The lifecycle methods share the preload, isLoaded and isReleased
 * flags. While preload is true, pause and resume do nothing, and play clears it. release marks the
 * view so that a display arriving later is released at once.
 */
package com.oblatix.adsdk.biz.loader.view.template.reward

import android.content.Context
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.loader.view.PlayerListener
import com.oblatix.adsdk.biz.loader.view.RewardAdView
import com.oblatix.adsdk.biz.loader.view.template.ratioview.RatioDatumMode
import com.oblatix.adsdk.biz.loader.view.template.ratioview.RatioFrameLayout
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.res.AdResourceDisplay
import com.oblatix.adsdk.res.AdResourceDisplayParam
import com.oblatix.adsdk.res.AdVideoLoadListener
import com.oblatix.adsdk.res.OblatixAdResourceLoader

class RewardVideoAdView(val activity: Context, var preload: Boolean) : RewardAdView {
    override val rootView: View
    private val videoContainer: RatioFrameLayout
    private val adVideo: TextureView
    private val ivClose: ImageView
    private val ivVolume: ImageView
    private val tvCountdown: TextView

    /**
     * Null until a load succeeds and again after release; every player call goes through ?. so
     * calls made meanwhile do nothing.
     */
    private var videoPlayer: AdResourceDisplay? = null
    /**
     * Set once loadVideo has been started, not when it succeeds; release only touches the player
     * after that.
     */
    private var isLoaded = false
    private var isReleased = false

    init {
        rootView =
            LayoutInflater.from(activity).inflate(R.layout.reward_video_ad_view, null, false)

        videoContainer = rootView.findViewById(R.id.video_container)
        adVideo = rootView.findViewById(R.id.ad_video)
        ivClose = rootView.findViewById(R.id.iv_close)
        ivVolume = rootView.findViewById(R.id.iv_volume)
        tvCountdown = rootView.findViewById(R.id.tv_countdown)
    }

    override fun getRewardCloseView(): View {
        return ivClose
    }

    override fun getVoiceSwitchView(): View {
        return ivVolume
    }

    override fun getVideoCurrentPosition(): Long {
        // Integer division by 1000 truncates, so 15999 gives 15; with no player the result is 0.
        return (videoPlayer?.currentPosition ?: 0).toLong() / 1000
    }

    override fun getVideoDuration(): Long {
        return (videoPlayer?.duration ?: 0).toLong() / 1000
    }

    override fun getVideoRemainder(): Long {
        val remainder = getVideoDuration() - getVideoCurrentPosition()
        // Clamped at zero, e.g. duration 30 and position 31 gives 0 rather than -1.
        return if (remainder < 0) 0 else remainder
    }

    override fun getVideoPlayView(): View {
        return adVideo
    }

    override fun onAdLoadFail() {
        adLog("$TAG, onAdLoadFail")
    }

    override fun onAdLoaded(url: String, listener: PlayerListener) {
        adLog("$TAG, onAdLoaded")
        isReleased = false

        // Caching is requested only when the view is not preloading at load time.
        OblatixAdResourceLoader.loadVideo(adVideo, url, object : AdVideoLoadListener {
            override fun onVideoLoadSuccess(display: AdResourceDisplay, width: Int, height: Int) {
                adLog("$TAG, onVideoLoadSuccess, width: $width, height: $height")
                // If release() ran before this callback, the arriving display is released and
                // dropped, and the listener is never told it is ready.
                if (isReleased) {
                    display.release()
                    return
                }
                // Releases a display from an earlier onAdLoaded before replacing it.
                videoPlayer?.release()

                videoPlayer = display

                videoContainer.setRatio(RatioDatumMode.DATUM_WIDTH, width, height)
                listener.onPlayerReady()
            }

            override fun onVideoLoadFail(code: Int, msg: String) {
                adLog("$TAG, onVideoLoadFail")
                listener.onPlayerError(code, msg)
            }

            override fun onAdVideoPlayStart(display: AdResourceDisplay) {
                adLog("$TAG, onAdVideoPlayStart")
                listener.onPlayerStart()
            }

            override fun onAdVideoPlayEnd(display: AdResourceDisplay) {
                adLog("$TAG, onAdVideoPlayEnd")
                listener.onPlayerEnded()
            }

            override fun onAdVideoPlayFail(code: Int, msg: String) {
                adLog("$TAG, onAdVideoPlayFail")
                listener.onPlayerError(code, msg)
            }
        }, AdResourceDisplayParam(
            useCache = !preload
        ))

        isLoaded = true
    }

    override fun pause() {
        adLog("$TAG, pause preload: $preload")
        // While preloading, lifecycle pauses are ignored; play() ends that mode.
        if (!preload) {
            videoPlayer?.pause()
        }
    }

    override fun play() {
        adLog("$TAG, play preload: $preload")
        preload = false
        videoPlayer?.play()
    }

    override fun release() {
        adLog("$TAG, release isLoaded: $isLoaded")
        isReleased = true
        if (isLoaded) {
            try {
                videoPlayer?.release()
                videoPlayer = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun resume() {
        adLog("$TAG, resume preload: $preload")
        if (!preload) {
            videoPlayer?.play()
        }
    }

    override fun stopTick() {
        adLog("$TAG, stopTick")
        // Goes through pause(), so it does nothing while preload is still true.
        pause()
    }

    override fun switchVoice() {
        // changeVolume's result is read as the new mute state; with no player it is false and the
        // volume-on icon is shown.
        val isMute = videoPlayer?.changeVolume() ?: false
        adLog("$TAG, switchVoice, isMute: $isMute")
        ivVolume.setImageResource(if (isMute) R.drawable.icn_volume_off else R.drawable.icn_volume_on)
    }

    override fun updateCountDown(remainder: Long) {
        adLog("$TAG, updateCountDown remainder: $remainder")
        // Negative remainders are shown as 0 seconds.
        if (remainder >= 0) {
            tvCountdown.text = "${remainder}秒"
        } else {
            tvCountdown.text = "0秒"
        }
    }

    companion object {
        const val TAG = "RewardVideoAdView"
    }
}
