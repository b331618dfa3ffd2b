/*
 * Loads a CSJ splash ad into the host container and turns the SDK's callbacks into events on
 * AdLoaderListener. loadAd checks the ids and starts SDK init. On init success, initSuccess builds
 * an AdSlot sized to the container and requests the ad. The SDK then calls the load, render, show,
 * click and close callbacks in turn. Boolean flags shared by these callbacks keep each listener
 * event to at most once per phase. countDownDisposable holds the 5-second exposure timer and then
 * the 6-second auto-close timer, and clear or stopCountDown cancels it.
 */
package com.oblatix.adsdk.biz.loader.sdk.splash

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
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
import com.oblatix.adsdk.util.Utils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class SplashCsjAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?
) : BaseTaskManager(), OblatixAdLoader, TTAdNative.CSJSplashAdListener,
    CSJSplashAd.SplashAdListener, TTAppDownloadListener {

    companion object {
        private const val TAG = "SplashCsjAdLoader"
    }

    /**
     * Set once loadAd passes its guard, so a second loadAd call returns early; adLoadFail also
     * needs it to be true.
     */
    private var loadIn = false
    /**
     * True once a load result (success or failure) has been reported or clear ran; later load
     * results are then ignored or treated as render failures.
     */
    private var loadOut = false
    /**
     * Set by the first onSplashAdShow; it stops the 5-second show timeout from firing.
     */
    private var isAdExpose = false
    /**
     * Set by the first click, close, countdown end or clear, so only one of these reaches the
     * listener as the ad's end.
     */
    private var isAdStop = false
    /**
     * Keeps onAdRenderFail to a single call, whichever path (render fail, late load fail, show
     * error, show timeout) comes first.
     */
    private var isAdRenderFail = false
    private var totalTimeout = false // 是否已经全局5s超时了
    private var hasShowDownload = false
    private var splashAdView: SplashAdView? = null
    private var countDownDisposable: Disposable? = null
    /**
     * Guards onAdSdkLoaded separately from loadOut, so it is reported once even for a success that
     * arrives after a failure or timeout.
     */
    private var isLoadSuccess = false
    /**
     * Guards against a repeated init success callback issuing a second ad request.
     */
    private var isInitSuccess = false

    /**
     * 加载开屏广告
     */
    override fun loadAd() {
        adLog("SplashCsjAdLoader, loadAd $loadIn, valid: $valid")
        if (loadIn || !valid) {
            return
        }
        // Set before any failure path below, because adLoadFail ignores calls while loadIn is
        // false.
        loadIn = true
        loaderListener?.onAdLoadStart()

        if (TextUtils.isEmpty(advertisementInfo.appId)
            || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }

        adLog("SplashCsjAdLoader, csj init start")
        SdkClientManager.initCsjSdk(activity, advertisementInfo.appId, object : TTAdSdk.Callback {
            override fun fail(code: Int, msg: String?) {
                adLog("SplashCsjAdLoader, csj init fail code:$code msg:$msg")
                // The SDK's code is offset into this SDK's range, e.g. init code 5 is reported as
                // AD_SDK_ERROR_BASE + 5.
                adLoadFail(OblatixAdErrorCode.AD_SDK_ERROR_BASE + code, "csj init fail code:$code msg:$msg")
            }

            override fun success() {
                adLog("SplashCsjAdLoader, csj init success")
                // Anything thrown synchronously while building or sending the request becomes a
                // load failure instead of escaping the SDK callback.
                try {
                    initSuccess()
                } catch (e: Throwable) {
                    adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj loadAd error msg:${e.message}")
                }
            }
        })

    }

    private fun initSuccess() {
        if (isInitSuccess) {
            return
        }
        isInitSuccess = true
        val adManager = TTAdSdk.getAdManager()
        val ttAdNative = adManager?.createAdNative(activity.applicationContext)
        if (ttAdNative != null) {
            // defer delays measuring the container until subscription, so the sizes are read when
            // the request is actually made.
            Observable.defer {
                val containerWidth = AdUtils.getSplashWidth(adContainer)
                val containerHeight = AdUtils.getSplashHeight(adContainer)
                adLog("SplashCsjAdLoader, loadSplashAd containerWidth:$containerWidth containerHeight:$containerHeight")
                val builder = AdSlot.Builder()
                    .setCodeId(advertisementInfo.adId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(containerWidth, containerHeight)
                    .setExpressViewAcceptedSize(Utils.px2dip(activity, containerWidth.toFloat()).toFloat(), Utils.px2dip(activity, containerHeight.toFloat()).toFloat())
                    .setAdLoadType(TTAdLoadType.PRELOAD)// 设置广告加载方式，使用预加载
                val srTokenModel = advertisementInfo.biddingInfo
                // For bidding, only the "adm" field of biddingInfo is sent; a parse error is just
                // logged and the request goes on without a bid.
                if (advertisementInfo.biddingFlag && srTokenModel != null && srTokenModel.isNotEmpty()) {//设置withBid
                    try {
                        val adm = JSONObject(srTokenModel).optString("adm")
                        adLog("SplashCsjAdLoader, adm:$adm")
                        builder.withBid(adm)
                    } catch (e: Throwable) {
                        adLog("SplashCsjAdLoader, biddingInfo ${e.message}")
                    }
                }
                val adSlot = builder.build()
                // Checked after the slot is built, just before the request, so a timeout that
                // arrives meanwhile still cancels it; nothing is reported here.
                if (totalTimeout) {
                    // 触发全局5s超时了，不再执行后续广告请求
                    adLog(TAG + ", 触发全局5s超时，不再执行后续广告请求") 
                    return@defer Observable.just(false)
                }
                // The SDK timeout is in milliseconds, e.g. adLoadTimeOut 3 gives 3000; the timeout
                // operator below uses the same value in seconds and reports a failure if the block
                // has not emitted by then.
                ttAdNative.loadSplashAd(adSlot, this, AdUtils.adLoadTimeOut.toInt() * 1000)
                adLog("SplashCsjAdLoader, loadSplashAd")
                Observable.just(true)
            }.timeout(AdUtils.adLoadTimeOut, TimeUnit.SECONDS).subscribeAsync(onError = {
                adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj loadAd error msg:${it.message}")
            })
        } else {
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj ttAdNative is null")
        }
    }

    override fun clear() {
        if (!valid) {
            return
        }
        adLog("SplashCsjAdLoader, clear, loadIn: $loadIn, loadOut: $loadOut, totalTimeout: $totalTimeout")

        // A load still pending at clear is closed with a failure, except after a global timeout.
        if (!totalTimeout && loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }

        // Marking load and display finished makes later SDK callbacks skip their listener calls
        // before the view and timers are released.
        loadOut = true
        isAdStop = true
        countDownDisposable?.dispose()
        splashAdView?.release()
        this.release()
    }

    /**
     * 关闭广告
     */
    override fun closeAd() {
        adLog("SplashCsjAdLoader, closeAd")
        // Only empties the container; no flags or timers change.
        adContainer.removeAllViews()
    }

    /**
     * 加载失败
     */
    private fun adLoadFail(code: Int, msg: String?) {
        adLog("SplashCsjAdLoader, adLoadFail $code $msg")
        // A failure is reported only between loadIn and loadOut, so there is at most one and never
        // after a success.
        if (!valid || !loadIn || loadOut) {
            return
        }
        loadOut = true
        loaderListener?.onAdLoadFail(code, msg)
    }

    /**
     * 添加广告view
     */
    private fun addAdView() {
        val root = getSplashAdView().rootView
        adContainer.removeAllViews()
        adContainer.addView(root)
    }

    /**
     * 构建广告样式
     */
    private fun getSplashAdView(): SplashAdView {
        // Built lazily once and reused, with the application context, so addAdView and the
        // callbacks share one view.
        if (splashAdView == null) {
            adLog(TAG + ", create ImageSplashAdView")
            splashAdView = ImageSplashAdView(
                activity.applicationContext,
                detectorListener,
                config,
                advertisementInfo
            )
        }

        return splashAdView!!
    }

    private fun onShowError(msg: String?) {
        adLog(TAG + " onShowError, isAdRenderFail:" + isAdRenderFail)
        // The render failure is reported at most once, but onSplashAdClose is forwarded on every
        // call.
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj onShowError msg:$msg")
        }
        loaderListener?.onSplashAdClose()
    }

    override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
        adLog("SplashCsjAdLoader, onSplashLoadSuccess")
        if (!isLoadSuccess) {
            isLoadSuccess = true
            // Reported before the loadOut check, so even a late success still signals that the SDK
            // delivered an ad.
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }

        if (loadOut) {
            return
        }

        // A success after the global timeout is dropped without any result, and loadOut stays
        // false.
        if (totalTimeout) {
            adLog(TAG + ", 触发全局5s超时，不再执行后续广告请求")
            return
        }

        loadOut = true

        // 更新requestId
        try {
            // The SDK's request_id replaces advertisementInfo.requestId only when it is a String;
            // any error here is printed and ignored.
            ad?.mediaExtraInfo?.get("request_id")?.apply {
                if (this is String) {
                    advertisementInfo.requestId = this
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // 广告加载成功
        loaderListener?.onAdLoadSuccess(adContainer)
    }

    override fun onSplashLoadFail(error: CSJAdError?) {
        adLog(TAG + ", onSplashLoadFail" + " code:" + error?.code + " msg:" + error?.msg)
        val code = if (error == null) {
            OblatixAdErrorCode.AD_UNKNOWN_ERROR
        } else {
            OblatixAdErrorCode.AD_SDK_ERROR_BASE + error.code
        }

        // Before a result this is a load failure; once loadOut is set (e.g. after success) it is
        // reported once as a render failure. A null error maps to AD_UNKNOWN_ERROR.
        if (!loadOut) {
            adLoadFail(code, "csj onSplashLoadFail code:${error?.code} msg:${error?.msg}")
        } else {
            if (!valid || isAdRenderFail) {
                return
            }

            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, code, "csj onSplashLoadFail code:${error?.code} msg:${error?.msg}")
        }
    }

    override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
        adLog(TAG + ", onSplashRenderFail" + " code:" + error?.code + " msg:" + error?.msg)
        if (isAdRenderFail || !valid) {
            return
        }

        isAdRenderFail = true
        val code = if (error == null) {
            OblatixAdErrorCode.AD_UNKNOWN_ERROR
        } else {
            OblatixAdErrorCode.AD_SDK_ERROR_BASE + error.code
        }

        loaderListener?.onAdRenderFail(advertisementInfo, code, "csj onSplashRenderFail code:${error?.code} msg:${error?.msg}")
    }

    override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
        adLog(TAG + ", onSplashRenderSuccess")
        try {
            // The wrapper view replaces the container contents first, so the SDK can render into
            // its adSdkContainer.
            addAdView()
            ad?.showSplashView(splashAdView?.adSdkContainer)
            ad?.setSplashAdListener(this)
            // The download listener is attached only when interactionType is 4.
            if (ad?.interactionType == 4) {
                ad.setDownloadListener(this)
            }
        } catch (e: Throwable) {
            onShowError(e.message)
            // On a failure no view state is updated and no timer starts.
            return
        }

        // 广告view显示
        splashAdView?.onAdLoaded(
            canClose = false,
            canSkip = false,
            isCloseBtnOnly = false,
            skipDelayTime = 0,
            skipDuration = 0,
            clickThroughGuideDelayTime = 0,
            clickThroughGuideDuration = 0,
            clickAreaLimitFlag = advertisementInfo.clickAreaLimitFlag
        )

        //5s渲染超时
        val observable = Observable.timer(5L, TimeUnit.SECONDS)
        countDownDisposable = observable.subscribeAsync({
            adLog(TAG + ", show timeout isAdExpose:" + isAdExpose + ", isAdRenderFail:" + isAdRenderFail)
            if (!isAdExpose && !isAdRenderFail && valid) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_SHOW_TIME_OUT, "ad show timeout")

            }
        })
    }

    override fun onSplashAdShow(ad: CSJSplashAd?) {
        adLog("SplashCsjAdLoader, onSplashAdShow isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
        // Only the first show counts, and none is counted after a render failure.
        if (isAdExpose || isAdRenderFail || !valid) {
            return
        }

        isAdExpose = true

        loaderListener?.onAdSdkExpose()
        //6s自动关闭计时器
        val observable = Observable.timer(6L, TimeUnit.SECONDS)
        // Disposing the 5-second show timer here means exposure cancels the show timeout before
        // the 6-second auto-close timer replaces it.
        countDownDisposable?.dispose()
        countDownDisposable = observable.subscribeAsync({
            adLog(TAG + ", countDown timeout")
            // After 6 seconds the countdown finish is reported, unless a click, close or clear
            // already ended the ad.
            if (!isAdStop && valid) {
                isAdStop = true
                loaderListener?.onAdCountDownFinish()
            }
        })
    }

    override fun onSplashAdClick(ad: CSJSplashAd?) {
        adLog(TAG + ", onSplashAdClick")
        // A click sets isAdStop, so a later close goes to onSplashAdClose instead of skip or
        // countdown finish.
        if (isAdStop) {
            return
        }

        isAdStop = true
        loaderListener?.onAdSdkClick()
    }

    override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
        adLog("SplashCsjAdLoader, onSplashAdClose $closeType")
        // When the ad already ended (click, countdown, clear), only the close itself is forwarded.
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }

        isAdStop = true
        // closeType 1 is reported as a skip; any other value counts as the countdown finishing.
        if (closeType == 1) {
            loaderListener?.onAdSkip()
        } else {
            loaderListener?.onAdCountDownFinish()
        }
    }

    override fun onTotalTimeout() {
        adLog(TAG + ", onTotalTimeout, 全局超时")
        // Only sets the flag; initSuccess, onSplashLoadSuccess and clear check it.
        totalTimeout = true
    }

    override fun stopCountDown() {
        adLog(TAG + ", stopCountDown")
        // Cancels whichever timer is active and the splash view's own tick.
        countDownDisposable?.dispose()
        splashAdView?.stopTick()
    }

    override fun onIdle() {
        adLog(TAG + ", onIdle")
    }

    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        // Download progress is logged only for the first active callback; the other download
        // callbacks just log.
        if (!hasShowDownload) {
            adLog(TAG + ", 下载中...")
            hasShowDownload = true
        }
    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        adLog(TAG + ", 下载暂停...")
    }

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        adLog(TAG + ", 下载失败...")
    }

    override fun onInstalled(fileName: String?, appName: String?) {
        adLog(TAG + ", 安装完成...")
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
        adLog(TAG + ", 下载完成...")
    }
}
