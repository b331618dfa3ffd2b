/*
 * Loads a splash ad through KsAdSDK, shows its view inside adContainer and reports each stage to
 * loaderListener. loadAd initializes the SDK and sends the request, and the SDK answers through
 * onSplashScreenAdLoad or onError. After the ad is shown, the SDK drives the interaction
 * callbacks: onAdShowStart, onAdClicked, onSkippedAd and the others. Boolean flags shared by these
 * callbacks keep load failure, load success, render failure and exposure each reported at most
 * once. totalTimeout, set from outside, blocks any later request or display, and clear ends the
 * load phase and releases the views.
 */
package com.oblatix.adsdk.biz.loader.sdk

import android.content.Context
import android.text.TextUtils
import android.view.View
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

class SplashKsAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?
) : BaseTaskManager(), OblatixAdLoader, KsLoadManager.SplashScreenAdListener,
    KsSplashScreenAd.SplashScreenAdInteractionListener {

    companion object {
        private const val TAG = "SplashKsAdLoader"
    }

    /**
     * loadIn becomes true when loadAd starts, and loadOut becomes true once the load phase has an
     * outcome (success, failure or clear); adLoadFail reports only between the two.
     */
    private var loadIn = false
    private var loadOut = false
    private val splashAdView: SplashAdView = ImageSplashAdView(activity, detectorListener, config, advertisementInfo)
    /**
     * Makes onAdSdkLoaded fire once, even for an ad that arrives after a failure, a timeout or
     * clear.
     */
    private var isLoadSuccess = false
    /**
     * Set by whichever comes first: skip, click, the end of the countdown, or clear; later events
     * are ignored or turned into onSplashAdClose.
     */
    private var isAdStop = false
    private var totalTimeout = false
    private var ksSplashScreenAd: KsSplashScreenAd? = null

    /**
     * Holds the 6-second render watchdog first and the display countdown later, so disposing it
     * cancels whichever one is pending.
     */
    private var countDownDisposable: Disposable? = null
    private var isAdRenderFail = false
    private var isAdExpose = false

    override fun loadAd() {
        // A second call, or a call after release, does nothing.
        if (loadIn || !valid) return

        loadIn = true
        loaderListener?.onAdLoadStart()

        // The listener still sees onAdLoadStart first, then this parameter failure.
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }

        // The deferred block runs SDK init and the request only on subscription; an exception
        // thrown inside it, such as NumberFormatException from a non-numeric adId, reaches onError
        // below.
        val subscribe = Observable.defer {
            SdkClientManager.initKSSDK(advertisementInfo.appId)
            val kuaiShouAdId = advertisementInfo.adId?.toLong() ?: 0
            val mKsScene = KsScene.Builder(kuaiShouAdId)
            // A bid response is attached only when biddingFlag is set and biddingInfo is
            // non-empty.
            if (advertisementInfo.biddingFlag) {
                if (!advertisementInfo.biddingInfo.isNullOrEmpty()) {
                    "SplashKsAdLoader, setBidResponseV2:${advertisementInfo.biddingInfo}".adLog()
                    mKsScene.bidResponseV2 = advertisementInfo.biddingInfo
                }
            }

            val build = mKsScene.build()
            val ksLoadManager = KsAdSDK.getLoadManager()
            return@defer if (ksLoadManager != null) {
                // totalTimeout is checked again right before the request, since it may have been
                // set while init ran.
                if (totalTimeout) {
                    "SplashKsAdLoader, 触发全局5s超时，不再执行后续广告请求".adLog()
                    Observable.just(false)
                } else {
                    ksLoadManager.loadSplashScreenAd(build, this)
                    "SplashKsAdLoader, loadSplashScreenAd".adLog()
                    Observable.just(true)
                }
            } else {
                Observable.error<Boolean>(NullPointerException())
            }
        }.timeout(AdUtils.getAdLoadTimeOut(), TimeUnit.SECONDS)
        // The timeout bounds only init plus the request call; the ad itself comes later through
        // callbacks. Timeouts and other errors become AD_UNKNOWN_ERROR, which adLoadFail drops if
        // loadOut is already set.
        subscribe.subscribeAsync(onError = {
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "ks loadAd error msg:${it.message}")
        })
    }

    override fun isAdReady(): Boolean {
        // If isAdEnable throws, the ad counts as not ready.
        try {
            ksSplashScreenAd?.let {
                return it.isAdEnable
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun closeAd() {
        "SplashKsAdLoader, closeAd".adLog()
        // Only empties the container; no flag or timer is touched.
        adContainer.removeAllViews()
    }

    override fun clear() {
        if (!valid) return

        "SplashKsAdLoader, clear, loadIn: $loadIn, loadOut: $loadOut, totalTimeout: $totalTimeout".adLog()
        // Clearing an unfinished load reports AD_RESULT_OVER_BIZ_ERROR, unless the global timeout
        // has already ended it.
        if (!totalTimeout && loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }

        loadOut = true
        isAdStop = true

        // Cancels the watchdog or countdown so neither fires after release.
        countDownDisposable?.dispose()

        splashAdView.release()
        release()
    }

    private fun adLoadFail(errorCode: Int, msg: String) {
        if (valid && loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(errorCode, msg)
        }
    }

    private fun addAdView() {
        val rootView = splashAdView.rootView
        // Removing first leaves the template root as the container's only child.
        adContainer.removeAllViews()
        adContainer.addView(rootView)
    }

    /**
     * The render failure is reported once, but onSplashAdClose is sent on every call.
     */
    private fun onShowError(msg: String?) {
        "SplashKsAdLoader onShowError, isAdRenderFail:$isAdRenderFail".adLog()
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_UNKNOWN_ERROR, "ks onShowError msg:$msg")
        }
        loaderListener?.onSplashAdClose()
    }

    /**
     * 请求结果回调
     */
    override fun onRequestResult(adNumber: Int) {
        "SplashKsAdLoader, onRequestResult:$adNumber".adLog()
    }

    /**
     * 开屏广告加载成功
     */
    override fun onSplashScreenAdLoad(splashScreenAd: KsSplashScreenAd?) {
        "SplashKsAdLoader, onSplashScreenAdLoad".adLog()
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }

        // A late ad after failure or clear is dropped here, though onAdSdkLoaded was already sent.
        if (loadOut) return

        if (totalTimeout) {
            "SplashKsAdLoader, 触发全局5s超时，不再执行后续广告请求".adLog()
            return
        }
        // Setting loadOut before reporting success routes any later onError or onAdShowError to
        // the render-failure branch.
        loadOut = true

        ksSplashScreenAd = splashScreenAd
        // Success is reported before the readiness check, so an ad that is not ready yields
        // success, then a render failure and a close.
        loaderListener?.onAdLoadSuccess(splashAdView.getAdSdkContainer())

        // 对开屏广告进行展示检查
        if (!isAdReady()) {
            onShowError("KsSplashScreenAd is not valid")
            return
        }

        addAdView()

        try {
            // The SDK view replaces the SDK container's contents at MATCH_PARENT size; any
            // Throwable here becomes a render failure and a close.
            val splashView: View? =
                splashScreenAd?.getView(activity, this)
            splashAdView.getAdSdkContainer()
                .also { it.removeAllViews() }.addView(splashView?.apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) })
        } catch (e: Throwable) {
            onShowError(e.message)
            return
        }

        splashAdView.onAdLoaded(adUseLocalMaterial = false, isAdStop = false, isCountDownSecond = false, second = 0, touchX = 0, touchY = 0, curSwBtn = 0, adClickAreaLimitFlag = advertisementInfo.clickAreaLimitFlag)

        // Watchdog: if onAdShowStart has not disposed this timer within 6 seconds, an
        // AD_SHOW_TIME_OUT render failure is reported once.
        countDownDisposable = Observable.timer(6, TimeUnit.SECONDS).subscribeAsync({
            "SplashKsAdLoader, show timeout isAdExpose:$isAdExpose".adLog()
            if (!isAdExpose && valid && !isAdRenderFail) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_SHOW_TIME_OUT, "ad show timeout")
            }
        })
    }

    /**
     * 请求发生异常的回调
     */
    override fun onError(code: Int, msg: String?) {
        "SplashKsAdLoader, onError code:$code msg:$msg".adLog()
        // Before loadOut this is a load failure; after it, a one-time render failure.
        if (!loadOut) {
            // SDK codes are offset, so a code of 5 becomes AD_SDK_ERROR_BASE + 5.
            val errorCode = OblatixAdErrorCode.AD_SDK_ERROR_BASE + code
            adLoadFail(errorCode, "ks onError code:$code msg:$msg")
        } else if (valid && !isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_SDK_ERROR_BASE + code, "ks onError code:$code msg:$msg")
        }
    }

    override fun totalTimeout() {
        "SplashKsAdLoader, totalTimeout, 全局超时".adLog()
        // Reports nothing itself; it blocks later requests and display, and stops clear from
        // sending its own failure.
        totalTimeout = true
    }

    override fun stopCountDown() {
        "SplashKsAdLoader, stopCountDown".adLog()
        // Also cancels the watchdog if exposure has not happened yet.
        countDownDisposable?.dispose()
        splashAdView.stopTick()
    }

    /**
     * 广告展示中发生异常
     */
    override fun onAdShowError(code: Int, msg: String?) {
        "SplashKsAdLoader, onAdShowError code:$code msg:$msg".adLog()
        // Same split as onError: load failure before loadOut, a one-time render failure after it.
        if (!loadOut) {
            val errorCode = OblatixAdErrorCode.AD_SDK_ERROR_BASE + code
            adLoadFail(errorCode, "ks onAdShowError code:$code msg:$msg")
        } else if (valid && !isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_SDK_ERROR_BASE + code, "ks onAdShowError code:$code msg:$msg")
        }
    }

    /**
     * 用于监听广告是否曝光 这里 曝光 是广告的真实曝光
     */
    override fun onAdShowStart() {
        "SplashKsAdLoader, onAdShowStart isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail".adLog()
        // Exposure counts once and only if no render failure came first, so a late show after the
        // watchdog fired is ignored.
        if (!isAdExpose && !isAdRenderFail && valid) {
            isAdExpose = true
            loaderListener?.onAdSdkExpose()
            // openScreenDuring is in seconds, so 5 becomes 5000 ms for both the tick and the
            // timer.
            val laucherTime = advertisementInfo.openScreenDuring * 1000
            "SplashKsAdLoader, onAdTick: $laucherTime".adLog()
            splashAdView.onAdTick(laucherTime)

            splashAdView.getAdSkipView().setOnClickListener {
                "SplashKsAdLoader, onAdSkip".adLog()
                // The skip button after the ad has already stopped just closes the splash.
                if (isAdStop) {
                    loaderListener?.onSplashAdClose()
                    return@setOnClickListener
                }

                isAdStop = true
                loaderListener?.onAdSkip()
            }

            // Replaces the render watchdog with the display countdown, which is now the only timer
            // pending.
            countDownDisposable?.dispose()
            countDownDisposable = Observable.timer(laucherTime.toLong(), TimeUnit.MILLISECONDS)
                .subscribeAsync({
                    // Skip, click or clear may already have ended the ad, so the countdown end is
                    // not reported.
                    if (isAdStop) return@subscribeAsync

                    isAdStop = true
                    loaderListener?.onAdCountDownFinish()
                })
        }
    }

    /**
     * 用于监听广告展示的结束。
     */
    override fun onAdShowEnd() {
        "SplashKsAdLoader, onAdShowEnd".adLog()
    }

    /**
     * 用于监听开屏广告被点击时唤起落地页，用于标识点击事件。
     */
    override fun onAdClicked() {
        "SplashKsAdLoader, onAdClicked".adLog()
        // Only a click before any stop is reported; later clicks do nothing.
        if (isAdStop) return

        isAdStop = true
        loaderListener?.onAdSdkClick()
        ksSplashScreenAd?.let {
            // For an interactionType of 1, the splash is closed right after the click.
            if (it.interactionType == 1) {
                "SplashKsAdLoader, 关闭广告下载应用".adLog()
                loaderListener?.onSplashAdClose()
            }
        }
    }

    /**
     * 用于监听广告落地页被关闭，用于标识跳过事件
     */
    override fun onSkippedAd() {
        "SplashKsAdLoader, onSkippedAd".adLog()
        // A skip after the ad has stopped only closes the splash; otherwise it ends the ad as a
        // skip.
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }

        isAdStop = true
        loaderListener?.onAdSkip()
    }

    /**
     * 显示下载应用提示弹窗
     */
    override fun onDownloadTipsDialogShow() {
        "SplashKsAdLoader, onDownloadTipsDialogShow".adLog()
    }

    /**
     * 下载应用提示弹窗被关闭
     */
    override fun onDownloadTipsDialogDismiss() {
        "SplashKsAdLoader, onDownloadTipsDialogDismiss".adLog()
    }

    /**
     * 取消后续的下载应用二次确认弹窗，继续应用下载
     */
    override fun onDownloadTipsDialogCancel() {
        "SplashKsAdLoader, onDownloadTipsDialogCancel".adLog()
    }
}
