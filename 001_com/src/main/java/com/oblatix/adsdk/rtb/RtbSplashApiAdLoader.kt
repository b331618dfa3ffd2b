/*
 * Loads one splash ad and shows it in a container. loadAd starts either a video load or an image
 * load, and the result callbacks settle that load once through the loadIn/loadOut flags. The
 * result is reported to the loader listener and to the preload listener. After a successful load,
 * showRtbAd or rtbAdShow attaches the splash view and wires up volume, skip and a countdown timer,
 * using the size and full-screen values captured by loadSuccess. Bidding win and loss outcomes are
 * recorded once and forwarded to biddingListener, and the loss reason is copied into
 * advertisementInfo. clear fails any pending load and then releases the views and resource tasks.
 */
package com.oblatix.adsdk.rtb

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
import com.oblatix.adsdk.data.model.LocalInfo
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
 * API开屏广告加载器
 */
internal class RtbSplashApiAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private var adContainer: ViewGroup?,
    private val config: SplashAdLoadConfig,
    private val isColdSplash: Boolean,
    private var loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?,
    private val adVideoDownloadListener: AdVideoDownloadListener?,
    private val biddingListener: RTBBiddingAdListener?,
    private val isRTB: Boolean = true
) : BaseTaskManager(), OblatixAdLoader, AdResourceLoadListener, AdVideoLoadListener, RTBBiddingAdListener,
    PreLoadAdLoader, PreLoadStateListener {

    /**
     * Becomes true on the first skip click or when the countdown ends. After that, a further skip
     * click only closes the ad, and a later countdown tick does nothing.
     */
    private var isAdStop = false // 广告是否停止展示
    /**
     * Set when loadAd starts. It blocks repeat loads, and it is required before adLoadFail or
     * onBiddingAdLoss will act.
     */
    private var loadIn = false
    /**
     * Set by the first success or failure, so later result callbacks return early and the
     * listeners hear one outcome at most.
     */
    private var loadOut = false
    /**
     * 0 means no loss has been recorded, so onBiddingAdLoss may still record one. onBiddingAdWin
     * resets it to 0.
     */
    private var biddingLossReason: Int = 0
    /**
     * Holds the first win price. While it is 0.0, another onBiddingAdWin is accepted, so a win at
     * price 0.0 leaves later wins open.
     */
    private var biddingLossPrice: Double = 0.0
    private var biddingWinPrice: Double = 0.0
    /**
     * With isRTB true and defaultAdv 1 the tag is "RTB_API(兜底)". With isRTB false it is "API(兜底)"
     * whatever defaultAdv is.
     */
    private val TAG = if (isRTB) if (advertisementInfo.defaultAdv == 1) "RTB_API(兜底)" else "RTB_API" else "API(兜底)"
    /**
     * Holds the countdown timer from rtbAdShow, which stopCountDown disposes.
     */
    private var countDownDisposable: Disposable? = null
    /**
     * Created when the loader is constructed. Every view accessor and release below goes through
     * this one instance.
     */
    private val splashAdView: SplashAdView = ImageSplashAdView(this.activity, detectorListener, config, advertisementInfo)
    /**
     * Assigned only on a video success. For image ads it stays null, so pause, play and volume
     * changes do nothing.
     */
    private var adResourceDisplay: AdResourceDisplay? = null

    /* 预加载 */
    private var preLoadStateListener: PreLoadStateListener? = null

    /**
     * Starts at DEFAULT and moves to LOAD_SUCCESS or LOAD_FAIL through onPreLoadSuccess or
     * onPreLoadFail.
     */
    override var preLoadState: PreLoadState = PreLoadState.DEFAULT
        private set
    override var preLoadCode: Int = 0
        private set
    override var preLoadMsg: String? = null
        private set

    /**
     * The fields from here down to skipListener are filled by loadSuccess and read by rtbAdShow,
     * so show depends on a prior successful load for its size and mode.
     */
    private var isLoadSuccess = false
    private var isStartShow = false
    private var isFullScreen = false
    private var isVideo = false
    private var height = 0
    private var width = 0
    private var skipListener: View.OnClickListener? = null

    /**
     * Reports only when the loader is still valid, loadAd has begun and no result was delivered
     * yet. It drops the listener in every case.
     */
    private fun adLoadFail(code: Int, msg: String) {
        adLog("$TAG, adLoadFail, code: $code, msg: $msg")
        if (this.valid && loadIn && !loadOut) {
            loadOut = true
            this.loaderListener?.onRtbAdLoadFail(code, msg, advertisementInfo)
            onPreLoadFail(code, msg)
        }
        this.loaderListener = null
    }

    private fun addAdView() {
        val rootView = splashAdView.rootView
        // Clears the container first, so the splash view replaces whatever the container held.
        this.adContainer?.removeAllViews()
        this.adContainer?.addView(rootView)
    }

    private fun clearTask() {
        // Cancels pending resource loads for both the video and image views, then releases any
        // player.
        splashAdView.getAdVideoView()?.let { OblatixAdResourceLoader.clearTask(it) }
        OblatixAdResourceLoader.clearTask(splashAdView.getAdImageView())
        adResourceDisplay?.release()
    }

    private fun loadSplashClickEyeAdView(
        isFullScreen: Boolean, width: Int, height: Int, duration: Int
    ) {
        SplashClickEyeManager.loadSplashClickEyeAdView(
            activity, adContainer, config, advertisementInfo,
            isFullScreen, width, height, duration, isColdSplash, detectorListener = detectorListener
        )
    }

    /**
     * Reads the container's current height at call time. Before layout that height is 0.
     */
    private fun setSplashClickEyeInfo() {
        SplashClickEyeManager.setSplashClickEyeInfo(
            activity, splashAdView, advertisementInfo, splashAdView.getAdSdkContainer().height, isColdSplash
        )
    }

    override fun clear() {
        if (!this.valid) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        // A load that is still waiting gets a failure report before teardown, so the listener is
        // not left without a result.
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        this.loaderListener = null
        splashAdView.release()
        clearTask()
        super.release()
    }

    override fun closeAd() {
        adLog("$TAG, closeAd")
        this.adContainer?.removeAllViews()
    }

    override fun hostPause() {
        adLog("$TAG, hostPause")
        super<OblatixAdLoader>.hostPause()
        adResourceDisplay?.pause()
    }

    override fun hostResume() {
        adLog("$TAG, hostResume")
        super<OblatixAdLoader>.hostResume()
        adResourceDisplay?.play()
    }

    override fun loadAd() {
        adLog("$TAG, load ad, loadIn: $loadIn, loadOut: $loadOut, valid: $valid, adInfo: ${advertisementInfo.adInfo()}")
        // Repeat calls, and calls after the loader stops being valid, are ignored.
        if (loadIn || !valid) return
        loadIn = true
        SplashClickEyeManager.loadSplashClickEyeImg(activity, advertisementInfo)
        this.loaderListener?.onRtbAdLoadStart(advertisementInfo)
        // hasVideo == 1 selects the video path. Any other value loads an image.
        if (advertisementInfo.hasVideo == 1) {
            OblatixAdResourceLoader.loadSplashVideo(
                splashAdView.getAdVideoView(), advertisementInfo, this, adVideoDownloadListener
            )
        } else {
            // A container that has not been measured reports 0, so the screen size is used
            // instead.
            val containerWidth = this.adContainer?.width ?: 0
            val containerHeight = this.adContainer?.height ?: 0
            val width =
                if (containerWidth <= 0) LocalInfo.getInstance().screenWidth else containerWidth
            // 图片区域取容器高度的5/6
            val height =
                ((if (containerHeight <= 0) LocalInfo.getInstance().screenHeight else containerHeight) * 5 / 6f).toInt()
            adLog("$TAG, loadSplashImage containerWidth:$width containerHeight:$height")
            OblatixAdResourceLoader.loadSplashImage(
                activity,
                splashAdView.getAdImageView(),
                advertisementInfo,
                width,
                height,
                this
            )
        }
        adLog("$TAG, loadSplash")
    }

    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        // Stores the container so that addAdView attaches the splash view to it.
        adContainer = container
        rtbAdShow(activity)
    }

    override fun rtbAdShow(activity: Activity?) {
        adLog("$TAG, rtbAdShow, isLoadSuccess:$isLoadSuccess, isStartShow: $isStartShow, isVideo: $isVideo")
        // Show runs only once. Later calls return without re-adding views or timers.
        if (isStartShow) return
        isStartShow = true
        addAdView()
        // Posting defers the exposure report until the view attached above has been processed by
        // its message queue.
        splashAdView.getAdSdkContainer().post {
            this.loaderListener?.onRtbLoadDetectExposed(splashAdView.getAdSdkContainer(), advertisementInfo)
        }
        // openScreenDuring is in seconds, so 5 becomes 5000 ms. That value is used for both the UI
        // countdown and the timer.
        val countDown = advertisementInfo.openScreenDuring * 1000
        loadSplashClickEyeAdView(isFullScreen, width, height, countDown)
        adLog("$TAG, rtbAdShow, countDown: $countDown")
        if (this.isVideo) {
            splashAdView.getAdVideoView()?.visibility = View.VISIBLE
            splashAdView.getAdVideoVolumeView()?.visibility = View.VISIBLE
            splashAdView.getAdVideoVolumeView()?.setOnClickListener {
                // changeVolume returns whether audio is now muted. Without a player the code
                // treats audio as muted.
                val isMute = (this@RtbSplashApiAdLoader.adResourceDisplay?.changeVolume() ?: true)
                adLog("$TAG, onAdVideoVolumeViewClick, isMute: $isMute")
                splashAdView.getAdVideoVolumeView()?.setImageResource(
                    if (isMute) R.drawable.icn_volume_off else R.drawable.icn_volume_on
                )
            }
            // The synthetic click runs the listener once at start, toggling the volume and setting
            // the icon to the resulting state.
            splashAdView.getAdVideoVolumeView()?.performClick()
        }
        splashAdView.onAdLoaded(
            this.isFullScreen,
            true,
            advertisementInfo.isOblatixAd,
            this.width,
            this.height,
            countDown,
            advertisementInfo.contentShowFlag,
            advertisementInfo.clickAreaLimitFlag,
            advertisementInfo.adTip
        )
        splashAdView.getAdSkipView().setOnClickListener { view ->
            // 已停止展示时再次点击直接关闭
            if (isAdStop) {
                loaderListener?.onSplashAdClose()
                return@setOnClickListener
            }
            setSplashClickEyeInfo()
            isAdStop = true
            this.skipListener?.onClick(view)
            this.loaderListener?.onRtbAdSkip(advertisementInfo)
        }
        // Emits once after countDown ms, which ends the display unless a skip came first.
        val countDownObserver = Observable.timer(countDown.toLong(), TimeUnit.MILLISECONDS)
        countDownDisposable = subscribeAsync(
            countDownObserver,
            onNext = {
                if (isAdStop) return@subscribeAsync
                setSplashClickEyeInfo()
                isAdStop = true
                loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
            })
    }

    override fun rtbLevelTimeout() {
        adLog("$TAG, rtbLevelTimeout")
        // Records a bidding loss with reason 2.
        onBiddingAdLoss(2)
    }

    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        countDownDisposable?.dispose()
        splashAdView.stopTick()
    }

    /**
     * Video ads are always treated as full-screen. The skip listener releases the player when the
     * user skips.
     */
    override fun onVideoLoadSuccess(videoPlayer: VideoResourcePlayer, width: Int, height: Int) {
        adLog("$TAG, onVideoLoadSuccess, width: $width, height: $height")
        adResourceDisplay = videoPlayer
        isVideo = true
        loadSuccess(width, height, true) {
            videoPlayer.release()
        }
    }

    override fun onResourceLoadSuccess(width: Int, height: Int, adInfo: AdvertisementInfo?) {
        // Template type 2 marks a full-screen image ad. Any other value is laid out as
        // non-full-screen.
        val isFullScreen = advertisementInfo.getAdTemplateType() == 2
        adLog("$TAG, onResourceLoadSuccess, width: $width, height: $height, isFullScreen: $isFullScreen")
        loadSuccess(width, height, isFullScreen)
    }

    override fun onAdVideoPlayStart(videoPlayer: VideoResourcePlayer) {

    }

    override fun onAdVideoPlayEnd(videoPlayer: VideoResourcePlayer) {

    }

    override fun onAdVideoPlayFail(code: Int, msg: String) {
        adLog("$TAG, onAdVideoPlayFail, code: $code, msg: $msg")
        // Every resource failure path records bidding loss reason 4 before failing the load.
        this.onBiddingAdLoss(4)
        loadFail(code, msg)
    }

    override fun onBiddingAdLoss(reason: Int, price: Double) {
        // No loss is recorded after show has started, before loadAd, or for ads with defaultAdv ==
        // 1.
        if (isStartShow || !loadIn || advertisementInfo.defaultAdv == 1) {
            return
        }
        // Only the first loss is recorded and reported. onBiddingAdWin clears the reason so a loss
        // can be recorded again.
        if (biddingLossReason == 0) {
            adLog("$TAG, onBiddingAdLoss reason:$reason")
            biddingLossReason = reason
            biddingWinPrice = price
            reportBiddingFailed(advertisementInfo)
        }
    }

    /**
     * Unlike adLoadFail, this skips the valid and loadIn checks and also tears down the views,
     * tasks and the loader itself.
     */
    private fun loadFail(code: Int, msg: String) {
        if (loadOut) {
            return
        }
        loadOut = true
        splashAdView.onAdLoadFail()
        this.loaderListener?.onRtbAdLoadFail(code, msg, advertisementInfo)
        onPreLoadFail(code, msg)
        this.loaderListener = null
        splashAdView.release()
        clearTask()
        release()
    }

    private fun loadSuccess(
        width: Int, height: Int, isFullScreen: Boolean, skipListener: View.OnClickListener? = null
    ) {
        if (loadOut) {
            return
        }
        loadOut = true
        this.isFullScreen = isFullScreen
        this.width = width
        this.height = height
        this.skipListener = skipListener
        isLoadSuccess = true
        /* 走真正的广告加载成功的逻辑上报 */
        this.loaderListener?.onRtbAdLoadSuccess(splashAdView.getAdSdkContainer(), advertisementInfo)
        onPreLoadSuccess(splashAdView.getAdSdkContainer())
    }

    override val preLoadAd: AdvertisementInfo?
        get() = this.advertisementInfo

    override fun setPreInitListener(listener: PreLoadStateListener?) {
        preLoadStateListener = listener
    }

    /**
     * Forwards success to the listener set through setPreInitListener, if one is set.
     */
    override fun onPreLoadSuccess(adView: View) {
        preLoadState = PreLoadState.LOAD_SUCCESS
        preLoadStateListener?.onPreLoadSuccess(adView)
    }

    /**
     * Saves the code and message so they can be read after the failure.
     */
    override fun onPreLoadFail(errorCode: Int, errorMsg: String) {
        preLoadState = PreLoadState.LOAD_FAIL
        preLoadCode = errorCode
        preLoadMsg = errorMsg
        preLoadStateListener?.onPreLoadFail(errorCode, errorMsg)
    }

    override fun onResourceLoadStart(info: AdvertisementInfo?) {
        super<AdResourceLoadListener>.onResourceLoadStart(info)
    }

    override fun onResourceLoadFail(code: Int, loadOutError: String, adInfo: AdvertisementInfo?) {
        adLog("$TAG, onResourceLoadFail, code: $code, msg: $loadOutError")
        this.onBiddingAdLoss(4)
        loadFail(code, loadOutError)
    }

    override fun onVideoLoadFail(code: Int, msg: String) {
        adLog("$TAG, onVideoLoadFail, code: $code, msg: $msg")
        this.onBiddingAdLoss(4)
        loadFail(code, msg)
    }

    override fun onBiddingAdWin(price: Double) {
        // Only the first win is handled. It clears any recorded loss reason, and for defaultAdv ==
        // 1 ads it stores the price without reporting.
        if (biddingLossPrice == 0.0) {
            adLog("$TAG, onBiddingAdWin defaultAdv:" + advertisementInfo.defaultAdv)
            biddingLossReason = 0
            biddingLossPrice = price
            if (advertisementInfo.defaultAdv == 1) {
                return
            }
            reportBiddingSuccess(advertisementInfo)
        }
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingSuccess")
        // Resets the loss reason on the shared advertisementInfo before notifying the listener.
        advertisementInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingFailed reason:$biddingLossReason")
        // Copies the recorded loss reason onto advertisementInfo so the listener receives it with
        // the ad info.
        advertisementInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }
}
