/*
 * Loads one splash ad through the KsAdSDK native API, then shows it inside the host's container.
 * loadAd sets up the SDK and sends the request. The SDK calls back onNativeAdLoad, which starts an
 * image download through OblatixAdResourceLoader. The resource callbacks then end in either
 * loadSuccess or loadFail. loadSuccess attaches the view, registers it with the SDK for clicks,
 * and starts the skip and countdown handling. The loadIn/loadOut flags make sure at most one load
 * result reaches loaderListener, and isAdStop lets only the first of skip, click or countdown end
 * the splash.
 */
package com.oblatix.adsdk.biz.loader.sdk

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.oblatix.adsdk.R
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.detector.AdDetectorListener
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.config.SplashAdLoadConfig
import com.oblatix.adsdk.biz.loader.view.SplashAdView
import com.oblatix.adsdk.biz.loader.view.template.splash.ImageSplashAdView
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.res.AdResourceDisplay
import com.oblatix.adsdk.res.AdResourceLoadListener
import com.oblatix.adsdk.res.AdVideoDownloadListener
import com.oblatix.adsdk.res.AdVideoLoadListener
import com.oblatix.adsdk.res.OblatixAdResourceLoader
import com.oblatix.adsdk.res.VideoResourcePlayer
import com.oblatix.adsdk.util.AdUtils
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsAdVideoPlayConfig
import com.kwad.sdk.api.KsApkDownloadListener
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Implements the SDK's load, interaction and download listeners and the resource loaders'
 * listeners, so this one object receives every callback for one splash request.
 */
internal class SplashKsNativeAdLoader(
    private val activity: Activity,
    private var advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val config: SplashAdLoadConfig,
    private var loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?,
    private val adVideoDownloadListener: AdVideoDownloadListener?
) : BaseTaskManager(), OblatixAdLoader, KsLoadManager.NativeAdListener, AdResourceLoadListener, AdVideoLoadListener,
    KsNativeAd.AdInteractionListener, KsApkDownloadListener {

    /**
     * The first ad the SDK returned. Once it is set, later onNativeAdLoad calls are ignored.
     */
    private var ksNativeAd: KsNativeAd? = null

    companion object {
        private const val TAG = "SplashKsNativeAdLoader"
    }

    /**
     * True once loadAd has passed its guard. A second loadAd call then does nothing.
     */
    private var loadIn = false
    /**
     * True once a load result (success or failure) has been reported. Every result path checks it,
     * so the listener hears at most one outcome.
     */
    private var loadOut = false
    /**
     * Set by totalTimeout(). It stops a request that has not yet been sent, blocks loadSuccess,
     * and keeps clear() from reporting a failure.
     */
    private var totalTimeout = false
    private var isLoadSuccess = false
    private var isAdExpose = false
    private var isAdRenderFail = false
    /**
     * Shared by the skip button, onAdClicked and the countdown timer, so only the first of them
     * acts.
     */
    private var isAdStop = false
    private val splashAdView: SplashAdView
    private var countDownDisposable: Disposable? = null
    private var adResourceDisplay: AdResourceDisplay? = null

    /**
     * Set only in onVideoLoadSuccess. It decides whether the video or the image view is registered
     * for clicks and clicked on vibrate events.
     */
    private var isVideo: Boolean = false

    init {
        // The view is always an ImageSplashAdView, built up front so the image loader in
        // onNativeAdLoad has a target.
        splashAdView = ImageSplashAdView(activity, detectorListener, config, advertisementInfo)
    }

    override fun loadAd() {
        // `valid` and `release()` come from BaseTaskManager. The guard returns early if this
        // loader is not valid or a load has already started.
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        loaderListener?.onAdLoadStart()
        // An empty appId or adId fails at once with a parameter error. This runs after
        // onAdLoadStart, so the listener always sees a start before the failure.
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }
        // defer postpones SDK init and the request until subscription. Any exception inside it,
        // such as a non-numeric adId thrown by toLong, becomes an error and reaches the adLoadFail
        // handler below.
        val observable = Observable.defer {
            SdkClientManager.initKSSDK(advertisementInfo.appId)

            val adPosId: Long = advertisementInfo.adId?.toLong() ?: 0L

            val builder = KsScene.Builder(adPosId)
            // A bid response is passed to the scene only when biddingFlag is set and biddingInfo
            // is non-empty.
            advertisementInfo.let {
                if (it.biddingFlag
                    && !TextUtils.isEmpty(it.biddingInfo)
                ) {
                    adLog("$TAG, setBidResponseV2:${advertisementInfo.biddingInfo}")
                    builder.setBidResponseV2(it.biddingInfo)
                }
            }
            val scene: KsScene = builder.build()
            val mLoadManager = KsAdSDK.getLoadManager()
            if (mLoadManager != null) {
                // When the global timeout has already fired, the request is not sent. The stream
                // emits false, which the empty onNext ignores, so no failure is reported from
                // here.
                if (totalTimeout) {
                    adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
                    return@defer Observable.just(false)
                }
                mLoadManager.loadNativeAd(scene, this)
                adLog("$TAG, loadNativeAd")
                Observable.just(true)
            } else {
                // A null load manager becomes an error, which the error handler reports as
                // AD_UNKNOWN_ERROR.
                Observable.error(NullPointerException())
            }
        }.timeout(AdUtils.getAdLoadTimeOut(), TimeUnit.SECONDS)

        subscribeAsync(observable, {}, {
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "ks native loadAd error msg:${it.message}")
        })
    }

    /**
     * Only empties the container. It does not touch the flags or listeners.
     */
    override fun closeAd() {
        adLog("$TAG, closeAd")
        adContainer.removeAllViews()
    }

    override fun clear() {
        if (!valid) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        // An abandoned load that started but never produced a result is reported as a business
        // failure. After a global timeout this is skipped, because the timeout path owns that
        // outcome.
        if (!totalTimeout && loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        loaderListener = null
        ksNativeAd = null
        splashAdView.release()
        clearTask()
        release()
    }

    private fun clearTask() {
        splashAdView.getAdVideoView()?.run {
            OblatixAdResourceLoader.clearTask(this)
        }
        OblatixAdResourceLoader.clearTask(splashAdView.getAdImageView())
    }

    /**
     * Failure path for when the ad data arrived but its resource could not be loaded or played.
     * Unlike adLoadFail, it checks only loadOut, and it also tells the view and clears the pending
     * image and video tasks.
     */
    private fun loadFail(errorCode: Int, errorMsg: String) {
        if (loadOut) return
        splashAdView.onAdLoadFail()
        loadOut = true
        loaderListener?.onAdLoadFail(errorCode, errorMsg)
        loaderListener = null
        splashAdView.release()
        clearTask()
        release()
    }

    /**
     * Failure path for errors during the request itself. The listener is cleared and release() is
     * called even when nothing is reported, for example when a result was already sent.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        if (valid && loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(errorCode, errorMsg)
        }
        loaderListener = null
        release()
    }

    /**
     * countDown is in milliseconds; callers pass openScreenDuring * 1000, so 5 becomes 5000 ms.
     * clickVideoAdListener runs when the skip button first stops the ad.
     */
    private fun loadSuccess(
        countDown: Int,
        surfaceWidth: Int,
        surfaceHeight: Int,
        isFullScreen: Boolean,
        clickVideoAdListener: View.OnClickListener? = null
    ) {
        if (loadOut) return
        // A resource that finishes after the global timeout is dropped without reporting success,
        // which leaves loadOut false.
        if (totalTimeout) {
            adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
            return
        }
        loadOut = true
        // The splash layout is attached to the container before the listener gets the SDK
        // container, so the listener receives a view that is already in the hierarchy.
        addAdView()
        isLoadSuccess = true
        loaderListener?.onAdLoadSuccess(splashAdView.getAdSdkContainer())
        splashAdView.onAdLoaded(
            false,
            false,
            false,
            0,
            0,
            countDown,
            advertisementInfo.contentShowFlag,
            advertisementInfo.clickAreaLimitFlag,
            advertisementInfo.adTip,
            true
        )

        // Exactly one view is registered as the click area: the video view after a video load,
        // otherwise the image view.
        val clickViewMap = HashMap<View, Int>()
        if (isVideo) {
            clickViewMap[splashAdView.getAdVideoView()!!] = 1
        } else {
            clickViewMap[splashAdView.getAdImageView()] = 1
        }

        ksNativeAd?.registerViewForInteraction(activity, splashAdView.getAdSdkContainer(), clickViewMap, this)

        splashAdView.getAdSkipView().setOnClickListener { view: View? ->
            adLog(TAG + ", onAdSkip")
            // A skip press after the ad has already stopped (by skip, click or countdown) closes
            // the splash instead of skipping again.
            if (isAdStop) {
                loaderListener?.onSplashAdClose()
                return@setOnClickListener
            }
            isAdStop = true
            clickVideoAdListener?.onClick(view)
            loaderListener?.onAdSkip()
        }
        // One-shot timer. After countDown ms it reports the countdown finish unless a skip or
        // click has already set isAdStop; stopCountDown disposes it.
        val observable = Observable.timer(countDown.toLong(), TimeUnit.MILLISECONDS)
        val countDownRun = { aLong: Long? ->
            if (!isAdStop) {
                isAdStop = true
                loaderListener?.onAdCountDownFinish()
            }
        }
        countDownDisposable = subscribeAsync(observable, countDownRun)
    }

    private fun addAdView() {
        val splashAdLayout = splashAdView.rootView
        // Removing existing children first leaves the container holding only this splash layout.
        adContainer.removeAllViews()
        adContainer.addView(splashAdLayout)
    }

    override fun onNativeAdLoad(list: List<KsNativeAd>?) {
        adLog(TAG + ", " + "onNativeAdLoad")
        // Only the first delivery is used; a repeated callback with a new list is ignored.
        if (ksNativeAd != null) return
        if (!valid) return
        if (list == null || list.isEmpty()) {
            adLoadFail(OblatixAdErrorCode.AD_UNVALID_ERROR, "ad is empty")
            return
        }
        ksNativeAd = list[0]
        ksNativeAd?.apply {
            // The download listener is attached only for interactionType 1, the same value for
            // which onAdClicked closes the splash.
            if (interactionType == 1) ksNativeAd?.downloadListener = this@SplashKsNativeAdLoader
        }

        adLog(TAG + ", " + "onNativeAdLoad " + ksNativeAd?.materialType)
        when (ksNativeAd?.materialType) {
            // Only material types 2 and 3 go on to load; any other type fails with
            // AD_UNKNOWN_ERROR.
            2, 3 -> {
                val imageList = ksNativeAd?.imageList
                // The first image must exist and report isValid, otherwise the load fails before
                // any download starts.
                if (imageList.isNullOrEmpty() || !imageList[0].isValid) {
                    adLoadFail(OblatixAdErrorCode.AD_UNVALID_ERROR, "ks ad is not valid")
                    return
                }
                val imgUrl = imageList[0]
                adLog("$TAG, " + "onNativeAdLoad " + imgUrl.imageUrl)
                // The image is requested at the container's current size. The result comes back
                // through onResourceLoadSuccess or onResourceLoadFail on this object.
                OblatixAdResourceLoader.loadSplashImage(
                    activity,
                    splashAdView.getAdImageView(),
                    imgUrl.imageUrl,
                    adContainer.width,
                    adContainer.height,
                    this
                )
            }
            else -> {
                adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "ks native ad type is error")
            }
        }
    }


    override fun onError(code: Int, msg: String?) {
        adLog("$TAG, onError code:$code msg:$msg")
        // Before a result is reported, an SDK error fails the load with its code offset by
        // AD_SDK_ERROR_BASE. After that, it is reported once as a render failure, which also
        // blocks a later exposure report.
        if (!loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_ERROR_BASE + code, "ks native onError code:$code msg:$msg")
        } else {
            if (valid && !isAdRenderFail) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_SDK_ERROR_BASE + code, "ks native onError code:$code msg:$msg")
            }
        }
    }

    override fun onAdClicked(view: View?, ksNativeAd: KsNativeAd?) {
        adLog(TAG + ", " + "onAdClicked " + ksNativeAd?.appName)
        // Counts only the first interaction. A click after skip or countdown is ignored.
        if (isAdStop) return
        isAdStop = true
        loaderListener?.onAdSdkClick()

        // For interactionType 1 the splash is also closed right after the click is reported.
        if (ksNativeAd != null && ksNativeAd.interactionType == 1) {
            adLog(TAG + ", " + "关闭广告下载应用")
            loaderListener?.onSplashAdClose()
        }
    }

    override fun onAdShow(ksNativeAd: KsNativeAd?) {
        adLog("$TAG, onAdShow isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
        // Exposure is reported at most once, and never after a render failure.
        if (!isAdExpose && !isAdRenderFail && valid) {
            isAdExpose = true
            loaderListener?.onAdSdkExpose()
        }
    }

    override fun onDownloadTipsDialogShow() {
        adLog("$TAG, 广告展示下载合规弹窗")
    }

    override fun onDownloadTipsDialogDismiss() {
        adLog("$TAG, 广告关闭下载合规弹窗")
    }

    /**
     * Returns false, so this loader does not take over the SDK's download dialog.
     */
    override fun handleDownloadDialog(onClickListener: DialogInterface.OnClickListener?): Boolean {
        return false
    }

    override fun onDownloadStarted() {
        // The download callbacks only log. For material type 8 they log the ad's actionDescription
        // instead of a fixed status text.
        if (ksNativeAd != null && ksNativeAd?.materialType == 8) adLog(TAG + ", " + ksNativeAd?.actionDescription) else adLog("$TAG, 开始下载")
    }

    override fun onProgressUpdate(percent: Int) {
        if (ksNativeAd != null && ksNativeAd?.materialType == 8) adLog(TAG + ", " + ksNativeAd?.actionDescription)
        else {
            val pct = String.format("%s/100", percent)
            adLog("$TAG, 下载:$pct")
        }
    }

    override fun onDownloadFinished() {
        if (ksNativeAd != null && ksNativeAd?.materialType == 8) adLog(TAG + ", " + ksNativeAd?.actionDescription) else adLog("$TAG, 立即安装")
    }

    override fun onDownloadFailed() {
        if (ksNativeAd != null && ksNativeAd?.materialType == 8) adLog(TAG + ", " + ksNativeAd?.actionDescription) else adLog("$TAG, 下载失败")
    }

    override fun onInstalled() {
        if (ksNativeAd != null && ksNativeAd?.materialType == 8) adLog(TAG + ", " + ksNativeAd?.actionDescription) else adLog("$TAG, 立即打开")
    }

    override fun onVibrateEvent(): Boolean {
        // Turns a vibrate event into a click on whichever view was registered in loadSuccess, and
        // returns true to mark the event as handled.
        adLog("$TAG, 处理摇一摇事件，模拟用户点击. isVideo: $isVideo")
        if (isVideo) {
            splashAdView.getAdVideoView()?.performClick()
        } else {
            splashAdView.getAdImageView().performClick()
        }
        return true
    }

    override fun onPaused(percent: Int) {
        if (ksNativeAd != null && ksNativeAd?.materialType == 8) adLog(TAG + ", " + ksNativeAd?.actionDescription) else adLog("$TAG, 恢复下载")
    }

    override fun onIdle() {
        if (!TextUtils.isEmpty(ksNativeAd?.actionDescription)) {
            adLog(TAG + ", " + ksNativeAd?.actionDescription)
        } else {
            adLog("$TAG, 立即下载")
        }
    }

    /**
     * adResourceDisplay is set only on the video path, so for image ads pause and resume do
     * nothing beyond the base class.
     */
    override fun hostPause() {
        super.hostPause()
        adResourceDisplay?.apply { pause() }
    }

    override fun hostResume() {
        super.hostResume()
        adResourceDisplay?.apply { play() }
    }

    private fun getVideoView(): View? {
        ksNativeAd?.setVideoPlayListener(object : KsNativeAd.VideoPlayListener {
            override fun onVideoPlayReady() {
                adLog(TAG + "," + "onVideoPlayReady")
            }

            override fun onVideoPlayStart() {
                adLog(TAG + "," + "onVideoPlayStart")
            }

            override fun onVideoPlayPause() {
                adLog("$TAG, onVideoPlayPause")
            }

            override fun onVideoPlayComplete() {
                adLog(TAG + "," + "onVideoPlayComplete")
            }

            override fun onVideoPlayResume() {
                adLog("$TAG, onVideoPlayResume")
            }

            override fun onVideoPlayError(what: Int, extra: Int) {
                adLog("$TAG, onVideoPlayError")
            }
        })
        val playConfig = KsAdVideoPlayConfig.Builder().videoSoundEnable(false).dataFlowAutoStart(true).videoAutoPlayType(3).build()
        return ksNativeAd?.getVideoView(activity, playConfig)
    }

    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        // Disposing the timer means onAdCountDownFinish will not fire. The view's own tick is
        // stopped as well.
        countDownDisposable?.dispose()
        splashAdView.stopTick()
    }

    override fun totalTimeout() {
        adLog("$TAG, totalTimeout, 全局超时")
        totalTimeout = true
    }

    override fun onResourceLoadFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo?) {
        adLog("$TAG, onResourceLoadFail $errorCode:$errorMsg")
        loadFail(errorCode, errorMsg)

    }

    override fun onAdVideoPlayStart(player: VideoResourcePlayer) {
        ksNativeAd?.reportAdVideoPlayStart()
    }

    override fun onAdVideoPlayEnd(player: VideoResourcePlayer) {
        ksNativeAd?.reportAdVideoPlayEnd()
    }

    override fun onAdVideoPlayFail(errorCode: Int, errorMsg: String) {
        adLog("$TAG, onAdVideoPlayFail $errorCode:$errorMsg")
        loadFail(errorCode, errorMsg)
    }

    override fun onResourceLoadSuccess(width: Int, height: Int, adInfo: AdvertisementInfo?) {
        adLog("$TAG, onResourceLoadSuccess $width*$height")
        // Image success path. For example, openScreenDuring 3 gives a 3000 ms countdown.
        loadSuccess(advertisementInfo.openScreenDuring * 1000, width, height, advertisementInfo.getAdTemplateType() == 2)
    }

    override fun onVideoLoadFail(errorCode: Int, errorMsg: String) {
        adLog("$TAG, onVideoLoadFail $errorCode:$errorMsg")
        loadFail(errorCode, errorMsg)
    }

    /**
     * Video success path: keeps the player for host pause and resume, and marks isVideo so
     * loadSuccess registers the video view.
     */
    override fun onVideoLoadSuccess(player: VideoResourcePlayer, width: Int, height: Int) {
        adLog("$TAG, onVideoLoadSuccess $width*$height")
        adResourceDisplay = player
        isVideo = true
        val countDown = advertisementInfo.openScreenDuring * 1000
        splashAdView.getAdVideoView()?.apply {
            visibility = View.VISIBLE
        }
        val adVideoVolumeView = splashAdView.getAdVideoVolumeView()
        adVideoVolumeView?.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                val isMute = player.changeVolume()
                adLog("$TAG, onAdVideoVolumeViewClick, isMute: $isMute")
                setImageResource(if (isMute) R.drawable.icn_volume_off else R.drawable.icn_volume_on)
            }
            // Clicking the volume view once runs changeVolume and sets the icon to match the
            // resulting mute state before the ad is shown.
            performClick()
        }
        // The lambda releases the player when the skip button first stops the ad.
        loadSuccess(countDown, width, height, true) {
            player.release()
        }
    }
}
