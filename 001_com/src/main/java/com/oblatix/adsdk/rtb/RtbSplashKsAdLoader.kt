/*
 * Loads and shows a KS SDK splash ad as one bidder in an RTB flow, reporting each stage to
 * loaderListener. loadAd starts a deferred request that builds a KsScene, adding the bid response
 * when bidding applies, and registers this object as the load listener. onSplashScreenAdLoad keeps
 * the ad, and showRtbAd later places the SDK view inside the template view in the caller's
 * container. Boolean flags make load results, exposure, stop events and render failures reported
 * at most once. One countDownDisposable holds first the 6-second show timeout, then the display
 * countdown.
 */
package com.oblatix.adsdk.rtb

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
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
import com.oblatix.adsdk.util.AdUtils
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsSplashScreenAd
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 快手开屏RTB广告加载器
 */
class RtbSplashKsAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private var adContainer: ViewGroup?,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?,
    /** 竞价回调监听 */
    private val biddingListener: RTBBiddingAdListener?
) : BaseTaskManager(), OblatixAdLoader, KsLoadManager.SplashScreenAdListener,
    KsSplashScreenAd.SplashScreenAdInteractionListener, RTBBiddingAdListener {

    // 开屏广告view
    private val splashAdView: SplashAdView

    // 是否调用loadAd
    private var loadIn = false

    // 加载流程是否已结束
    private var loadOut = false

    // 广告是否加载成功
    private var isLoadSuccess = false

    // 快手开屏广告实例
    private var ksSplashScreenAd: KsSplashScreenAd? = null

    // 广告是否展示成功
    private var isAdExpose = false

    // 是否已开始展示
    private var isStartShow = false

    // 广告是否已被点击、跳过或倒计时结束
    private var isAdStop = false

    // 是否已上报渲染失败
    private var isAdRenderFail = false

    // 倒计时任务
    private var countDownDisposable: Disposable? = null

    // 当前竞价广告的竞败原因
    private var biddingLossReason = 0
    // 本次竞价后的赢价
    private var biddingWinPrice = 0.0
    // 当前广告的竞败（赢）价格
    private var biddingLossPrice = 0.0

    /** 是否触发RTB广告源总超时 */
    private var rtbLevelTimeout = false

    /**
     * Builds the image template once; its rootView goes into adContainer, and its SDK container
     * later hosts the view returned by the SDK.
     */
    init{
        splashAdView = ImageSplashAdView(activity,detectorListener,config,advertisementInfo)
    }


    /**
     * Ends the load flow with a failure, but only while a load is open (loadIn set, loadOut not
     * yet set), so late or repeated errors after success, failure or clear report nothing.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        adLog("$TAG, adLoadFail, code: $errorCode, msg: $errorMsg")
        if (!valid) {
            return
        }
        if (loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, advertisementInfo)
        }
    }

    /**
     * Empties the outer container first so the template root is its only child, even when show is
     * retried with the same container.
     */
    private fun addAdView() {
        val adView = splashAdView.rootView
        if (adContainer != null) {
            adContainer!!.removeAllViews()
        }
        adContainer?.addView(adView)
    }

    /**
     * Reports a render failure once, but asks the listener to close the splash on every call, so a
     * failed show never leaves the slot open.
     */
    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_UNKNOWN_ERROR, "ks onShowError msg:$msg")
        }
        loaderListener?.onSplashAdClose()
    }

    /**
     * 释放广告资源
     */
    override fun clear() {
        // Order matters here: the open load must be failed before loadOut is set, because
        // adLoadFail reports nothing once loadOut is true.
        if (!valid) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        loadOut = true
        // Setting isAdStop keeps a later skip click or countdown tick from reporting skip or
        // countdown-finish after release.
        isAdStop = true
        if (countDownDisposable != null) {
            countDownDisposable!!.dispose()
        }
        ksSplashScreenAd = null
        splashAdView.release()
        release()
    }

    /**
     * 清空广告所在容器的所有view
     */
    override fun closeAd() {
        adLog("$TAG, closeAd")
        if (adContainer != null) {
            adContainer!!.removeAllViews()
        }
    }

    /**
     * 广告是否准备好可以显示了
     */
    override fun isAdReady(): Boolean {
        // Any exception from the SDK's isAdEnable check counts as not ready instead of escaping to
        // rtbAdShow.
        return try {
            ksSplashScreenAd?.isAdEnable == true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun loadAd() {
        adLog("$TAG, load ad, loadIn: $loadIn, loadOut: $loadOut, valid: ${valid}, adInfo: ${advertisementInfo.adInfo()}")
        // A second call is ignored, so onRtbAdLoadStart and the SDK request happen at most once
        // per loader.
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        loaderListener?.onRtbAdLoadStart(advertisementInfo)
        // AppId、AdId 信息检查
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }
        // Deferring makes SDK init, scene building and the request run at subscribe time; a
        // non-numeric adId throws inside defer and arrives at onError as AD_UNKNOWN_ERROR.
        val observable = Observable.defer {
            SdkClientManager.initKSSDK(advertisementInfo.appId)
            val builder = KsScene.Builder(advertisementInfo.adId?.toLong() ?: 0L)
            if (advertisementInfo.biddingFlag && !advertisementInfo.biddingInfo.isNullOrEmpty()) {
                builder.bidResponseV2 = advertisementInfo.biddingInfo
            }
            val scene = builder.build()
            val manager = KsAdSDK.getLoadManager()
            if (manager != null) {
                // After a global RTB timeout the request is skipped and nothing is reported; the
                // load stays open until clear fails it with AD_RESULT_OVER_BIZ_ERROR.
                if (rtbLevelTimeout) {
                    adLog("$TAG, 触发全局超时，不再执行后续广告请求")
                    return@defer Observable.just(false)
                }
                // The SDK reports back through onSplashScreenAdLoad, onError or onRequestResult on
                // this object.
                manager.loadSplashScreenAd(scene, this)
                adLog("$TAG, loadSplashScreenAd")
                return@defer Observable.just(true)
            } else {
                return@defer Observable.error(NullPointerException())
            }
        }.timeout(AdUtils.getAdLoadTimeOut(), TimeUnit.SECONDS)

        subscribeAsync(observable, onError = { throwable ->
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "ks loadAd error msg:${throwable.message}")
        })
    }

    /**
     * The first of click, skip or countdown end sets isAdStop; later ones no longer report their
     * own event.
     */
    override fun onAdClicked() {
        adLog("$TAG, onAdClicked")
        if (isAdStop) {
            return
        }
        isAdStop = true
        loaderListener?.onRtbAdClick(advertisementInfo)
        // When interactionType equals 1 the click also asks the listener to close the splash.
        if (ksSplashScreenAd != null && ksSplashScreenAd!!.interactionType == 1) {
            adLog("$TAG, 关闭广告下载应用")
            loaderListener?.onSplashAdClose()
        }
    }

    override fun onAdShowEnd() {
        adLog("$TAG, onAdShowEnd")
    }

    /**
     * Reason 4 is only recorded by onBiddingAdLoss if showing hasn't started; then the error fails
     * the load if still open, otherwise it counts as one render failure.
     */
    override fun onAdShowError(code: Int, msg: String?) {
        adLog("$TAG, onAdShowError, code: $code, msg: $msg")
        onBiddingAdLoss(4)
        // 如果广告沒请求成功，直接调用请求失败上报
        if (!loadOut) {
            // The SDK code is offset by AD_SDK_ERROR_BASE, so a code 5 becomes AD_SDK_ERROR_BASE +
            // 5 in the report.
            adLoadFail(OblatixAdErrorCode.AD_SDK_ERROR_BASE + code, "ks onAdShowError code:$code msg:$msg")
        } else if (valid && !isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_SDK_ERROR_BASE + code, "ks onAdShowError code:$code msg:$msg")
        }
    }

    override fun onAdShowStart() {
        adLog("$TAG, onAdShowStart isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
        // Exposure is reported once, and never after a render failure such as the 6-second show
        // timeout.
        if (isAdExpose || isAdRenderFail || !valid) {
            return
        }
        isAdExpose = true
        loaderListener?.onRtbLoadDetectExposed(splashAdView.getAdSdkContainer(), advertisementInfo)
        // openScreenDuring is in seconds; a value of 5 gives a 5000 ms tick and timer.
        val durTime: Int = (advertisementInfo.openScreenDuring * 1000)
        adLog("$TAG, onAdTick: $durTime")
        splashAdView.onAdTick(durTime)
        // A skip click after any stop event closes the splash; the first one reports a skip.
        splashAdView.getAdSkipView()!!.setOnClickListener {
            if (isAdStop) {
                loaderListener?.onSplashAdClose()
                return@setOnClickListener
            }
            isAdStop = true
            loaderListener?.onRtbAdSkip(advertisementInfo)
        }
        // This disposes the 6-second show timeout started in rtbAdShow, so a shown ad isn't later
        // reported as a render failure.
        if (countDownDisposable != null) {
            countDownDisposable!!.dispose()
        }
        val observable = Observable.timer(durTime.toLong(), TimeUnit.MILLISECONDS)
        countDownDisposable = subscribeAsync(observable, {
            if (isAdStop) {
                return@subscribeAsync
            }
            isAdStop = true
            loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
        })
    }

    override fun onDownloadTipsDialogCancel() {
        adLog("$TAG, onDownloadTipsDialogCancel")
    }

    override fun onDownloadTipsDialogDismiss() {
        adLog("$TAG, onDownloadTipsDialogDismiss")
    }

    override fun onDownloadTipsDialogShow() {
        adLog("$TAG, onDownloadTipsDialogShow")
    }

    /**
     * Same handling as onAdShowError: record loss reason 4, fail the open load, or else report one
     * render failure.
     */
    override fun onError(code: Int, msg: String?) {
        adLog("$TAG, onError, code: $code, msg: $msg")
        onBiddingAdLoss(4)
        // 如果广告沒请求成功，直接调用请求失败上报
        if (!loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_ERROR_BASE + code, "ks onError code:$code msg:$msg")
        } else if (valid && !isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_SDK_ERROR_BASE + code, "ks onError code:$code msg:$msg")
        }
    }

    override fun onRequestResult(adNumber: Int) {
        adLog("$TAG, onRequestResult:$adNumber")
    }

    /**
     * The first stop event reports the skip; a skip after a click or the countdown end closes the
     * splash.
     */
    override fun onSkippedAd() {
        adLog("$TAG, onSkippedAd")
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        loaderListener?.onRtbAdSkip(advertisementInfo)
    }

    /**
     * onAdSdkLoaded fires once even if the flow already ended, but the ad is kept and success
     * reported only while the load is open.
     */
    override fun onSplashScreenAdLoad(splashScreenAd: KsSplashScreenAd?) {
        adLog("$TAG, onSplashScreenAdLoad")
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }
        if (loadOut) {
            return
        }
        loadOut = true
        ksSplashScreenAd = splashScreenAd
        loaderListener?.onRtbAdLoadSuccess(splashAdView.getAdSdkContainer(), advertisementInfo)
    }

    /**
     * Writes the recorded loss reason onto the passed info before forwarding it to the outer
     * bidding listener.
     */
    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingFailed reason:$biddingLossReason")
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingSuccess")
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }

    /**
     * Showing starts once; an ad that isn't ready goes through onShowError, which reports a render
     * failure and closes the splash.
     */
    override fun rtbAdShow(activity: Activity?) {
        adLog("$TAG, rtbAdShow, isLoadSuccess:$isLoadSuccess, isStartShow: $isStartShow")
        if (isStartShow) {
            return
        }
        if (!isAdReady()) {
            onShowError("KsSplashScreenAd is not valid")
            return
        }
        isStartShow = true
        addAdView()
        try {
            // The SDK view is sized to fill the template's SDK container; any throw here is
            // treated as a show error.
            val splashView = ksSplashScreenAd?.getView(activity, this)
            val adContainer = splashAdView.getAdSdkContainer()
            adContainer.removeAllViews()
            splashView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            adContainer.addView(splashView)
        } catch (e: Throwable) {
            onShowError(e.message)
            return
        }
        // All click-area controls are passed as off or zero; only clickAreaLimitFlag comes from
        // the ad info.
        splashAdView.onAdLoaded(clickTurn = false, clickAreaLimit = false, clickControl = false,
            hotAreaWidth = 0, hotAreaHeight = 0, splashWidth = 0, splashHeight = 0, clickArea = advertisementInfo.clickAreaLimitFlag)

        // 开屏视图展示超过6s,判定为渲染失败
        val observable = Observable.timer(6L, TimeUnit.SECONDS)
        // If onAdShowStart doesn't arrive within 6 seconds, one AD_SHOW_TIME_OUT render failure is
        // reported.
        countDownDisposable = subscribeAsync(observable, {
            adLog("$TAG, show timeout isAdExpose:$isAdExpose")
            if (!isAdExpose && valid && !isAdRenderFail) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_SHOW_TIME_OUT, "ad show timeout")
            }
        })
    }

    /**
     * RTB全局超时：不再发起后续广告请求，并上报竞败
     */
    override fun rtbLevelTimeout() {
        adLog("$TAG, rtbLevelTimeout")
        // loadAd's deferred block checks this flag, so a request not yet started is skipped; loss
        // reason 2 is recorded as for any loss.
        rtbLevelTimeout = true
        onBiddingAdLoss(2)
    }

    /**
     * Disposes whichever timer is held, the show timeout or the countdown, and stops the view's
     * tick.
     */
    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        if (countDownDisposable != null) {
            countDownDisposable!!.dispose()
        }
        splashAdView.stopTick()
    }

    /**
     * The container passed here replaces the one from the constructor before the ad is shown.
     */
    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        adContainer = container
        rtbAdShow(activity)
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double) {
        // Only the first loss is kept, and only before showing starts and after loadAd ran; 0
        // means no reason set.
        if (!isStartShow && loadIn && biddingLossReason == 0) {
            adLog("$TAG, reportBiddingFailed reason:$reason")
            biddingLossReason = reason
            biddingWinPrice = winPrice
            reportBiddingFailed(advertisementInfo)
        }
    }

    override fun onBiddingAdWin(lossPrice: Double) {
        // Reports a win only while the stored loss price is 0.0, so a second win with a non-zero
        // price is ignored; clearing the loss reason lets a later loss be recorded again.
        if (biddingLossPrice == 0.0) {
            adLog("$TAG, onBiddingAdWin")
            biddingLossReason = 0
            biddingLossPrice = lossPrice
            reportBiddingSuccess(advertisementInfo)
        }
    }

    companion object {
        private const val TAG = "RTB_快手"
    }

}
