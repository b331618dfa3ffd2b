/*
 * Loads one splash ad's creative into an ImageSplashAdView, then shows it on request and runs its
 * countdown, skip and close handling. A video is loaded when hasVideo is 1; otherwise an image
 * sized to the container is loaded. Control flows from loadAd to the resource loader callbacks on
 * this object, then to loadSuccess or loadFail, which report one outcome to the loader listener
 * and to the preload state. showRtbAd later attaches the view, starts the timer and wires skip,
 * and isAdStop makes the first of skip, timer end or resume-after-stop record click-eye info while
 * later ones only close. Bidding callbacks record a reason or price and forward reports to the
 * bidding listener, except when defaultAdv is 1.
 */
package com.oblatix.adsdk.rtb.splash

import android.app.Activity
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
import com.oblatix.adsdk.biz.manager.PreLoadAdLoader
import com.oblatix.adsdk.biz.manager.PreLoadState
import com.oblatix.adsdk.biz.manager.PreLoadStateListener
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.res.AdResourceDisplay
import com.oblatix.adsdk.res.AdResourceLoadListener
import com.oblatix.adsdk.res.AdVideoDownloadListener
import com.oblatix.adsdk.res.AdVideoLoadListener
import com.oblatix.adsdk.res.OblatixAdResourceLoader
import com.oblatix.adsdk.rtb.RTBBiddingAdListener
import com.oblatix.adsdk.util.AdUtils

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * Rtb开屏兜底(Api)广告：视频、图片加载
 */
class RtbSplashApiAdLoader(private val activity: Context,
                           private val advertisementInfo: AdvertisementInfo,
                           private var adContainer: ViewGroup?,
                           private val config: SplashAdLoadConfig,
                           private val isColdSplash: Boolean,
                           private var loaderListener: AdLoaderListener?,
                           private val detectorListener: AdDetectorListener?,
                           private val adVideoDownloadListener: AdVideoDownloadListener?,
                           private val biddingListener: RTBBiddingAdListener?,
                           private val isRTB: Boolean = true) : BaseTaskManager(), OblatixAdLoader,
    AdResourceLoadListener, AdVideoLoadListener, RTBBiddingAdListener, PreLoadAdLoader, PreLoadStateListener {
    /**
     * Every log line in this class is prefixed with this tag, which separates RTB from non-RTB
     * loads and, within RTB, ads whose defaultAdv is 1.
     */
    private val TAG = if (isRTB) {
        if (advertisementInfo.defaultAdv == 1) {
            "RTB_API(兜底)"
        } else {
            "RTB_API"
        }
    } else {
        "API(兜底)"
    }

    /**
     * Created lazily by getSplashAdView on the first load and reused afterwards; released in
     * loadFail and clear.
     */
    private var splashAdView: SplashAdView? = null

    /**
     * Set only for video creatives by onVideoLoadSuccess; paused and resumed with the host, and
     * released by clearTask or when a new player replaces it.
     */
    private var adResourceDisplay: AdResourceDisplay? = null
    private var isVideo: Boolean = false
    private var isLoadSuccess: Boolean = false
    /**
     * Makes onRtbAdShow run once, and once set, onBiddingAdLoss no longer reports losses.
     */
    private var isStartShow: Boolean = false

    /**
     * loadIn turns true when loadAd starts; loadOut turns true once a success or failure has been
     * reported, after which later load callbacks are ignored.
     */
    private var loadIn: Boolean = false
    private var loadOut: Boolean = false

    /**
     * Captured by loadSuccess and read at show time; they keep their defaults of false and 0 if
     * show happens before a successful load.
     */
    private var isFullScreen: Boolean = false
    private var width: Int = 0
    private var height: Int = 0
    /**
     * For video it releases the player when skip is clicked; it is null for images.
     */
    private var skipListener: View.OnClickListener? = null

    private var countDownDisposable: Disposable? = null
    /**
     * Set by stopCountDown so the next hostResume closes the ad instead of resuming playback;
     * isAdStop marks that end handling already ran once.
     */
    private var isStopCountDown: Boolean = false
    private var isAdStop: Boolean = false

    override fun isAdReady(): Boolean {
        return super<OblatixAdLoader>.isAdReady()
    }

    override fun loadAd() {
        adLog("$TAG, load ad, loadIn: $loadIn, loadOut: $loadOut, valid: $valid, adInfo: ${advertisementInfo.adInfo()}")

        // Repeated calls or an invalid loader (valid is inherited) start nothing, so load start is
        // reported once.
        if (loadIn || !valid) {
            return
        } else {
            loadIn = true
            loaderListener?.onRtbAdLoadStart(advertisementInfo)
        }

        try {
            val splashAdView = getSplashAdView()
            // Results return through this object's AdVideoLoadListener callbacks for video and
            // AdResourceLoadListener callbacks for images.
            if (advertisementInfo.hasVideo == 1) {
                OblatixAdResourceLoader.loadSplashVideo(splashAdView.adVideoView,
                    advertisementInfo, this, adVideoDownloadListener)

            } else {

                // The container is measured at load time, so the image is requested for the size
                // the container has now.
                val containerWidth = AdUtils.getSplashWidth(adContainer)
                val containerHeight = AdUtils.getSplashHeight(adContainer)
                adLog("$TAG, loadSplashImage containerWidth:$containerWidth containerHeight:$containerHeight")
                OblatixAdResourceLoader.loadSplashImage(activity.applicationContext,
                    splashAdView.adImageView,
                    advertisementInfo, containerWidth, containerHeight, this)
            }
            adLog("$TAG, loadSplash")
            // The click-eye image is preloaded for both creative types after resource loading has
            // been started.
            SplashClickEyeManager.loadSplashClickEyeImg(activity.applicationContext, advertisementInfo)
        } catch (e: Throwable) {
            // Any error is routed to adLoadFail, which reports only if this load is still in
            // flight.
            e.printStackTrace()
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "api loadAd error msg:" + e.message)
        }

    }

    private fun getSplashAdView(): SplashAdView {
        if (splashAdView == null) {
            adLog("$TAG, create ImageSplashAdView")
            splashAdView = ImageSplashAdView(activity.applicationContext, detectorListener, config, advertisementInfo)
        }
        return splashAdView!!
    }


    override fun hostPause() {
        adLog("$TAG, hostPause")
        super<OblatixAdLoader>.hostPause()
        // adResourceDisplay is null for images, so this only affects video.
        adResourceDisplay?.pause()
    }

    override fun hostResume() {
        adLog("$TAG, hostResume")
        super<OblatixAdLoader>.hostResume()
        // After stopCountDown, resuming closes the ad. The first time, it also records click-eye
        // info and sets isAdStop, so a later skip or timer end only closes.
        if (isStopCountDown) {
            if (isAdStop) {
                loaderListener?.onSplashAdClose()
            } else {
                setSplashClickEyeInfo()
                isAdStop = true
                loaderListener?.onSplashAdClose()
            }
        } else {
            adResourceDisplay?.play()
        }
    }

    override fun hostStart() {
        super<OblatixAdLoader>.hostStart()
    }

    override fun hostStop() {
        super<OblatixAdLoader>.hostStop()
    }

    override fun hostDestroy() {
        super<OblatixAdLoader>.hostDestroy()
    }

    override fun onResourceLoadStart(info: AdvertisementInfo?) {
        super<AdResourceLoadListener>.onResourceLoadStart(info)
    }

    /**
     * Reached from loadSuccess; stores the state so getPreLoadState reflects it even if no preload
     * listener is set yet.
     */
    override fun onPreLoadSuccess(view: View?) {
        preLoadState = PreLoadState.LOAD_SUCCESS
        preLoadStateListener?.onPreLoadSuccess(view)
    }

    override fun onPreLoadFail(errorCode: Int, errorMsg: String) {
        preLoadState = PreLoadState.LOAD_FAIL
        preLoadCode = errorCode
        preLoadMsg = errorMsg
        preLoadStateListener?.onPreLoadFail(errorCode, errorMsg)
    }

    override fun setPreInitListener(listener: PreLoadStateListener?) {
        this.preLoadStateListener = listener
    }

    override fun getPreLoadState(): PreLoadState {
        return preLoadState
    }

    override fun getPreLoadCode(): Int {
        return preLoadCode
    }

    override fun getPreLoadMsg(): String? {
        return preLoadMsg
    }

    override fun getPreLoadAd(): AdvertisementInfo {
        return advertisementInfo
    }

    override fun onResourceLoadFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo?) {
        adLog("$TAG, onResourceLoadFail, code: $errorCode, msg: $errorMsg")
        // Reports a bidding loss with reason 4 before failing. onBiddingAdLoss only sends it if
        // the ad was not shown, loading started, defaultAdv is not 1 and no reason is recorded
        // yet.
        onBiddingAdLoss(4)
        loadFail(errorCode, errorMsg)
    }

    override fun onVideoLoadSuccess(player: AdResourceDisplay, width: Int, height: Int) {
        adLog("$TAG, onVideoLoadSuccess, width: $width, height: $height")
        // Any earlier player is released before the new one replaces it, so at most one is held. A
        // video is always treated as full screen.
        adResourceDisplay?.release()
        adResourceDisplay = player
        isVideo = true
        loadSuccess(width, height, true, View.OnClickListener {
            player.release()
        })
    }

    override fun onResourceLoadSuccess(width: Int, height: Int, adInfo: AdvertisementInfo?) {
        // Full screen only when adTemplateType is 2; this local shadows the field, and loadSuccess
        // stores it.
        val isFullScreen = advertisementInfo.adTemplateType == 2
        adLog("$TAG, onResourceLoadSuccess, width: $width, height: $height, isFullScreen: $isFullScreen")
        loadSuccess(width, height, isFullScreen)
    }

    override fun onRtbAdShow(activity: Activity?) {
        adLog("$TAG, onRtbAdShow, isLoadSuccess:$isLoadSuccess, isStartShow: $isStartShow, isVideo: $isVideo")
        // A second show call does nothing, so views, timers and listeners are set up only once.
        if (isStartShow) {
            return
        }

        isStartShow = true

        addAdView()
        // The exposure check is posted so it runs after the view added by addAdView has been
        // processed on the UI thread.
        splashAdView?.adSdkContainer?.post {
            loaderListener?.onRtbLoadDetectExposed(splashAdView?.adSdkContainer, advertisementInfo)
        }

        // The duration is in seconds and converted to milliseconds, e.g. openScreenDuring 5 gives
        // 5000. The same value feeds the click-eye view, onAdLoaded and the timer.
        val countDown = advertisementInfo.openScreenDuring * 1000
        loadSplashClickEyeAdView(isFullScreen, width, height, countDown)
        adLog("$TAG, rtbAdShow, countDown: $countDown")
        if (isVideo) {
            splashAdView?.adVideoView?.visibility = View.VISIBLE
            val volumeView = splashAdView?.adVideoVolumeView
            if (volumeView != null) {
                volumeView.visibility = View.VISIBLE
                volumeView.setOnClickListener {
                    // changeVolume returns the new mute state; with no player it counts as muted.
                    val isMute = adResourceDisplay?.changeVolume() ?: true
                    adLog("$TAG, onAdVideoVolumeViewClick, isMute: $isMute")
                    volumeView.setImageResource(if (isMute) R.drawable.icn_volume_off else R.drawable.icn_volume_on)
                }
                // Fires the listener once at show time, so the volume is toggled and the icon
                // matches before any user tap.
                volumeView.performClick()
            }
        }

        splashAdView?.onAdLoaded(isFullScreen, true,
            advertisementInfo.isOblatixAd, width, height, countDown,
            advertisementInfo.contentShowFlag, advertisementInfo.clickAreaLimitFlag, advertisementInfo.adTip)

        splashAdView?.let {
            // The first skip records click-eye info, stops the ad, releases the video player
            // through skipListener and reports the skip; later clicks only close.
            it.getAdSkipView()?.setOnClickListener { skipView ->
                if (isAdStop) {
                    loaderListener?.onSplashAdClose()
                } else {
                    setSplashClickEyeInfo()
                    isAdStop = true
                    skipListener?.onClick(skipView)
                    loaderListener?.onRtbAdSkip(advertisementInfo)
                }
            }
        }

        // When the timer ends, it does the same one-time handling as skip but reports countdown
        // finish instead. It never fires after stopCountDown has disposed it.
        countDownDisposable = subscribeAsync(Observable.timer(countDown.toLong(), TimeUnit.MILLISECONDS), {
            if (isAdStop) {
                loaderListener?.onSplashAdClose()
            } else {
                setSplashClickEyeInfo()
                isAdStop = true
                loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
            }
        })

    }


    /**
     * Used for loadAd exceptions and for clear. It reports only while valid, started and not
     * finished, but always drops the listener. Unlike loadFail, it does not release views or
     * tasks.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        adLog("$TAG, adLoadFail, code: $errorCode, msg: $errorMsg")
        if (valid && loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, advertisementInfo)
            onPreLoadFail(errorCode, errorMsg)
        }
        loaderListener = null
    }

    private fun loadFail(errorCode: Int, errorMsg: String) {
        // The first outcome wins; a failure after a success, or after an earlier failure, is
        // ignored.
        if (loadOut) {
            return
        }
        loadOut = true
        splashAdView?.onAdLoadFail()
        loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, advertisementInfo)
        onPreLoadFail(errorCode, errorMsg);

        // After reporting, it drops the listener and tears down the view, pending loads and
        // player; release is inherited.
        loaderListener = null
        splashAdView?.release()
        clearTask()
        release()
    }

    override fun onRtbLevelTimeout() {
        adLog("$TAG, onRtbLevelTimeout");
        // Reports a bidding loss with reason 2, under the same guards as onBiddingAdLoss.
        onBiddingAdLoss(2)
    }

    private fun loadSuccess(width: Int, height: Int, isFullScreen: Boolean,
                            skipListener: View.OnClickListener? = null) {
        if (loadOut) {
            return
        }
        loadOut = true

        this.isFullScreen = isFullScreen
        this.width = width
        this.height = height
        this.skipListener = skipListener

        isLoadSuccess = true
        // The listener gets adSdkContainer, which is null if the view was never created.
        loaderListener?.onRtbAdLoadSuccess(splashAdView?.adSdkContainer, advertisementInfo)
        onPreLoadSuccess(splashAdView?.adSdkContainer)
    }

    override fun onAdVideoPlayStart(player: AdResourceDisplay) {

    }

    override fun onAdVideoPlayFail(errorCode: Int, errorMsg: String) {
        adLog("$TAG, onAdVideoPlayFail, code: $errorCode, msg: $errorMsg")
        // A video playback failure is handled like a resource failure: a loss with reason 4, then
        // loadFail.
        onBiddingAdLoss(4)
        loadFail(errorCode, errorMsg)
    }

    override fun onAdVideoPlayEnd(player: AdResourceDisplay) {

    }

    override fun closeAd() {
        adLog("$TAG, closeAd")
        // This only empties the container; the player and timer are left to stopCountDown, clear
        // or loadFail.
        adContainer?.removeAllViews()
    }

    override fun onVibrateEvent(): Boolean {
        return super<OblatixAdLoader>.onVibrateEvent()
    }

    private fun loadSplashClickEyeAdView(isFullScreen: Boolean,
                                         loadWidth: Int,
                                         loadHeight: Int,
                                         countDown: Int) {
        // Passes the size captured by loadSuccess and the countdown in milliseconds.
        SplashClickEyeManager.loadSplashClickEyeAdView(activity.applicationContext,
            adContainer, config, advertisementInfo,
            isFullScreen, loadWidth, loadHeight, countDown, isColdSplash,
            detectorListener)
    }

    private fun setSplashClickEyeInfo() {
        SplashClickEyeManager.setSplashClickEyeInfo(activity.applicationContext,
            splashAdView, advertisementInfo, isColdSplash)
    }

    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        // Stops both the timer and the view's tick, and flags hostResume to close the ad.
        isStopCountDown = true
        countDownDisposable?.dispose()
        countDownDisposable = null
        splashAdView?.stopTick()

    }

    override fun clear() {
        // Does nothing once the loader is no longer valid.
        if (!valid) {
            return
        }

        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")

        // A load still in flight is reported as a failure before teardown.
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        loaderListener = null
        splashAdView?.release()
        clearTask()
        release()
    }

    private fun clearTask() {
        // Cancels pending loads for both views, then releases the player.
        splashAdView?.adVideoView?.let {
            OblatixAdResourceLoader.clearTask(it)
        }
        splashAdView?.adImageView?.let {
            OblatixAdResourceLoader.clearTask(it)
        }
        adResourceDisplay?.release()
        adResourceDisplay = null
    }

    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        // The container is stored first because addAdView and the click-eye view both read
        // adContainer.
        adContainer = container
        onRtbAdShow(activity)
    }

    private fun addAdView() {
        // Replaces the container's content with the ad's root view; if there is no root view, the
        // container is left untouched.
        val rootView = splashAdView?.rootView
        rootView?.let {
            adContainer?.removeAllViews()
            adContainer?.addView(it)
        }
    }

    /**
     * Preload state stays DEFAULT, with code 0 and a null message, until onPreLoadSuccess or
     * onPreLoadFail runs.
     */
    private var preLoadState: PreLoadState = PreLoadState.DEFAULT
    private var preLoadCode = 0
    private var preLoadMsg: String? = null
    private var preLoadStateListener: PreLoadStateListener? = null

    /**
     * These are recorded by the bidding callbacks; only biddingLossPrice is read again, as the
     * guard in onBiddingAdWin.
     */
    private var biddingWinPrice: Double = 0.0
    private var biddingLossPrice: Double = 0.0
    private var biddingLossReason = 0

    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        // Acts only while biddingLossPrice is still 0.0, so the first win with a non-zero price is
        // kept; a win with price 0.0 can be processed again. It clears biddingLossReason, which
        // lets a later loss be reported.
        if (biddingLossPrice == 0.0) {
            adLog("$TAG, onBiddingAdWin defaultAdv:" + advertisementInfo.defaultAdv)
            biddingLossReason = 0
            biddingLossPrice = lossPrice
            if (advertisementInfo.defaultAdv == 1) {
                return
            }
            reportBiddingSuccess(advertisementInfo)
        }
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double, winAdInfo: AdvertisementInfo?) {
        // Since biddingLossReason must be 0, the first recorded reason is kept until a win clears
        // it.
        if (!isStartShow && this.loadIn && advertisementInfo.defaultAdv != 1 && biddingLossReason == 0) {
            adLog("$TAG, onBiddingAdLoss reason:$reason")
            biddingLossReason = reason
            biddingWinPrice = winPrice
            reportBiddingFailed(advertisementInfo)
        }
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingSuccess")
        // Resets the reason stored on the ad info before forwarding the success.
        advertisementInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingFailed reason:$biddingLossReason")
        // Copies the recorded reason onto the ad info so the bidding listener can read it.
        advertisementInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }
}
