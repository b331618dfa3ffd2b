/*
 * Loads one splash ad, shows it in the host container and runs a skip and countdown flow around
 * it. loadAd picks a video or image load, and every loader callback implemented here ends in
 * loadSuccess or loadFail. Those two share loadOut and totalTimeout as a gate, so only the first
 * result is reported. On success the view is attached, the listener is told, the click-eye view is
 * prepared and a timer starts; skip and timer share isAdStop, so only one of them ends the ad.
 */
package com.oblatix.adsdk.biz.loader.api

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.oblatix.adsdk.R
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.core.SplashClickEyeManager
import com.oblatix.adsdk.biz.detector.AdDetectorListener
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.config.SplashAdLoadConfig
import com.oblatix.adsdk.biz.loader.view.SplashAdView
import com.oblatix.adsdk.biz.loader.view.template.splash.ImageSplashAdView
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.res.AdResourceDisplay
import com.oblatix.adsdk.res.AdResourceLoadListener
import com.oblatix.adsdk.res.AdVideoDownloadListener
import com.oblatix.adsdk.res.AdVideoLoadListener
import com.oblatix.adsdk.res.OblatixAdResourceLoader
import com.oblatix.adsdk.res.VideoResourcePlayer

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * loaderListener is mutable because failure and clear set it to null, so later callbacks reach no
 * one.
 */
class SplashApiAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val config: SplashAdLoadConfig,
    private val isColdSplash: Boolean,
    private var loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?,
    private val adVideoDownloadListener: AdVideoDownloadListener?
) : BaseTaskManager(), OblatixAdLoader, AdVideoLoadListener, AdResourceLoadListener {

    companion object {
        private const val TAG = "SplashApiAdLoader"
    }

    /**
     * Built eagerly at construction, so its image and video views exist before loadAd hands them
     * to the resource loader.
     */
    private val splashAdView: SplashAdView = ImageSplashAdView(
        activity,
        detectorListener,
        config,
        advertisementInfo
    )

    /**
     * loadIn marks that loading has started and loadOut that a result has been reported; together
     * they make loading start once and report once.
     */
    private var loadIn = false
    private var loadOut = false

    // 已经请求成功
    private var isLoadSuccess = false

    // 广告是否被停止（结束），跳过，或者倒计时结束
    private var isAdStop = false

    /**
     * Kept so stopCountDown can cancel the timer before it fires.
     */
    private var countDownDisposable: Disposable? = null
    /**
     * Once set by totalTimeout(), late success or failure results are dropped, and clear reports
     * no failure.
     */
    private var totalTimeout = false

    /**
     * Set only when a video loads; for image ads it stays null, so pause, play and release do
     * nothing.
     */
    private var adResourceDisplay: AdResourceDisplay? = null

    override fun loadAd() {
        adLog("$TAG, load ad, loadIn: $loadIn, loadOut: $loadOut, valid: $valid, adInfo: ${advertisementInfo.adInfo()}")
        // A repeat call, or a call after the loader became invalid, does nothing.
        if (loadIn || !valid) {
            return
        }

        SplashClickEyeManager.loadSplashClickEyeImg(activity,advertisementInfo)

        loadIn = true
        loaderListener?.onAdLoadStart()

        // 加载广告
        adLog("$TAG, loadSplash")
        // Only hasVideo == 1 takes the video path; any other value loads an image sized to the
        // container's current width and height.
        if (advertisementInfo.hasVideo == 1) {
            // 加载视频
            OblatixAdResourceLoader.loadSplashVideo(
                splashAdView.getAdVideoView(),
                advertisementInfo,
                this,
                adVideoDownloadListener
            )
        } else {
            // 加载图片
            OblatixAdResourceLoader.loadSplashImage(
                activity,
                splashAdView.getAdImageView(),
                advertisementInfo,
                adContainer.width,
                adContainer.height,
                this
            )
        }
    }

    /**
     * Removes any existing children first, so the container holds only this ad view.
     */
    private fun addAdView() {
        val view = splashAdView.rootView
        adContainer.removeAllViews()
        adContainer.addView(view)
    }

    private fun loadSuccess(
        countDown: Int,
        width: Int,
        height: Int,
        isFullScreen: Boolean,
        skipListener: View.OnClickListener? = null
    ) {
        // Drops the result if one was already reported or the global timeout has passed.
        if (loadOut || totalTimeout) {
            return
        }
        loadOut = true
        // 将自身视图添加到 adContainer
        addAdView()
        isLoadSuccess = true
        loaderListener?.onAdLoadSuccess(splashAdView.getAdSdkContainer())
        loadSplashClickEyeAdView(isFullScreen, width, height, countDown)
        splashAdView.onAdLoaded(
            isFullScreen,
            true,
            advertisementInfo.isOblatixAd,
            width,
            height,
            countDown,
            advertisementInfo.contentShowFlag,
            advertisementInfo.clickAreaLimitFlag,
            advertisementInfo.adTip
        )

        // 设置跳过点击
        splashAdView.getAdSkipView().setOnClickListener { view ->
            adLog("$TAG, onAdSkip")
            // A tap after the ad has already stopped, by an earlier skip or the countdown, only
            // reports close.
            if (isAdStop) {
                loaderListener?.onSplashAdClose()
                return@setOnClickListener
            }
            // Click-eye info is recorded before the caller's skip action runs; for video that
            // action releases the player.
            setSplashClickEyeInfo()
            isAdStop = true
            skipListener?.onClick(view)
            loaderListener?.onAdSkip()
        }

        // 开始倒计时，结束后回调 onAdCountDownFinish
        val observable =
            Observable.timer(countDown.toLong(), TimeUnit.MILLISECONDS)
        // Fires once after countDown milliseconds, for example 5000 for openScreenDuring 5. It
        // ends the ad only if skip has not already done so.
        countDownDisposable = subscribeAsync(observable, { _ ->
            if (isAdStop.not()) {
                setSplashClickEyeInfo()
                isAdStop = true
                loaderListener?.onAdCountDownFinish()
            }
        })
    }

    /**
     * Same one-shot gate as loadSuccess; after reporting it drops the listener and releases the
     * loader.
     */
    private fun loadFail(errorCode: Int, errorMsg: String) {
        if (loadOut || totalTimeout) {
            return
        }
        loadOut = true
        splashAdView.onAdLoadFail()
        loaderListener?.onAdLoadFail(errorCode, errorMsg)
        loaderListener = null
        release()
    }

    /**
     * Reports failure only while valid with loading in progress, but always drops the listener.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        adLog("$TAG, adLoadFail, code: $errorCode, msg: $errorMsg")
        if (valid && loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(errorCode, errorMsg)
        }
        loaderListener = null
    }

    /**
     * Only sets the flag and sends no callback.
     */
    override fun totalTimeout() {
        adLog("$TAG, totalTimeout, 全局超时")
        totalTimeout = true
    }

    /**
     * Reports any pending failure while the listener is still set, then detaches it, releases the
     * view, cancels resource tasks and releases the loader.
     */
    override fun clear() {
        if (valid.not()) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut, totalTimeout: $totalTimeout")
        // 非超时清除且加载未结束时回调失败
        if (!totalTimeout && loadIn && loadOut.not()) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        loaderListener = null
        splashAdView.release()
        clearTask()
        release()
    }

    /**
     * The video view may be null and is then skipped; the image view task is always cleared.
     */
    private fun clearTask() {
        splashAdView.getAdVideoView()?.let { OblatixAdResourceLoader.clearTask(it) }
        OblatixAdResourceLoader.clearTask(splashAdView.getAdImageView())
        adResourceDisplay?.release()
    }

    /**
     * Only removes views; it neither cancels the countdown nor releases resources.
     */
    override fun closeAd() {
        adLog("$TAG, closeAd")
        adContainer.removeAllViews()
    }

    /**
     * Pause and resume reach playback only when a video player is held.
     */
    override fun hostPause() {
        super.hostPause()
        adResourceDisplay?.pause()
    }

    override fun hostResume() {
        super.hostResume()
        adResourceDisplay?.play()
    }

    private fun loadSplashClickEyeAdView(
        isFullScreen: Boolean,
        width: Int, height: Int,
        countDown: Int
    ) {
        SplashClickEyeManager.loadSplashClickEyeAdView(
            activity,
            adContainer,
            config,
            advertisementInfo,
            isFullScreen,
            width, height,
            countDown,
            isColdSplash,
            detectorListener
        )
    }

    /**
     * Reads the container height at call time, which is when skip or countdown ends the ad.
     */
    private fun setSplashClickEyeInfo() {
        SplashClickEyeManager.setSplashClickEyeInfo(
            activity,
            splashAdView,
            advertisementInfo,
            splashAdView.getAdSdkContainer().height,
            isColdSplash
        )
    }

    /**
     * Disposing the timer keeps onAdCountDownFinish from firing; the view's own tick is stopped
     * too.
     */
    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        countDownDisposable?.dispose()
        splashAdView.stopTick()
    }

    /**
     * Video load failure goes through the same one-shot failure gate.
     */
    override fun onVideoLoadFail(errorCode: Int, errorMsg: String) {
        adLog("$TAG, onVideoLoadFail, code: $errorCode, msg: $errorMsg")
        loadFail(errorCode, errorMsg)
    }

    override fun onVideoLoadSuccess(player: VideoResourcePlayer, width: Int, height: Int) {
        adLog("$TAG, onVideoLoadSuccess, width: $width, height: $height")
        adResourceDisplay = player
        // openScreenDuring is scaled by 1000 to milliseconds, so 3 gives 3000.
        val countDown = advertisementInfo.openScreenDuring * 1000
        splashAdView.getAdVideoView()?.visibility = View.VISIBLE
        splashAdView.getAdVideoVolumeView()?.visibility = View.VISIBLE
        // changeVolume returns the new mute state, which picks the icon shown.
        splashAdView.getAdVideoVolumeView()?.setOnClickListener {
            val isMute = player.changeVolume()
            adLog("$TAG, onAdVideoVolumeViewClick, isMute: $isMute")
            splashAdView.getAdVideoVolumeView()?.setImageResource(if (isMute) R.drawable.icn_volume_off else R.drawable.icn_volume_on)
        }
        // 默认静音
        splashAdView.getAdVideoVolumeView()?.performClick()
        // Video is always treated as full screen, and skipping releases the player.
        loadSuccess(countDown, width, height, true) {
            player.release()
        }
    }

    /**
     * Play start and end need no handling here.
     */
    override fun onAdVideoPlayStart(player: VideoResourcePlayer) {

    }

    /**
     * A playback failure after success is ignored, because loadOut is already set.
     */
    override fun onAdVideoPlayFail(errorCode: Int, errorMsg: String) {
        adLog("$TAG, onAdVideoPlayFail, code: $errorCode, msg: $errorMsg")
        loadFail(errorCode, errorMsg)
    }

    override fun onAdVideoPlayEnd(player: VideoResourcePlayer) {

    }

    override fun onResourceLoadSuccess(width: Int, height: Int, adInfo: AdvertisementInfo?) {
        // Only template type 2 counts as full screen; any other value is shown as non-full-screen.
        val isFullScreen = advertisementInfo.getAdTemplateType() == 2
        val countDown = advertisementInfo.openScreenDuring * 1000
        adLog("$TAG, onResourceLoadSuccess, width: $width, height: $height, isFullScreen: $isFullScreen")
        loadSuccess(countDown, width, height, isFullScreen)
    }

    override fun onResourceLoadFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo?) {
        adLog("$TAG, onResourceLoadFail, code: $errorCode, msg: $errorMsg")
        // 始终返回加载失败和错误码
        loadFail(errorCode, errorMsg)
    }
}
