/*
 * Loads and shows a CSJ SDK splash ad as one bidder in a real-time bidding round. It reports load,
 * render and show outcomes to an AdLoaderListener and bidding results to an RTBBiddingAdListener.
 * loadAd initialises the SDK, then initSuccess builds the ad slot and requests the splash with
 * this object as the load listener. onSplashRenderSuccess stores the ad and reports it loaded. The
 * caller then calls showRtbAd, which places the view and registers this object for show, click and
 * close callbacks, with 6-second timers guarding exposure and countdown. Boolean flags shared by
 * all callbacks stop load, render-failure, exposure and stop outcomes from firing twice, and clear
 * ends the cycle.
 */
package com.oblatix.adsdk.rtb

import android.app.Activity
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
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.Utils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * Serves as load listener, show listener and download listener of the CSJ splash ad, and also as a
 * bidding listener that stamps its own recorded loss reason onto reports before forwarding them to
 * biddingListener. showRtbAd replaces adContainer, so the ad may be shown in a different container
 * than the one measured at load time.
 */
class RtbSplashCsjAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private var adContainer: ViewGroup?,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?,
    private val biddingListener: RTBBiddingAdListener?
) : BaseTaskManager(),
    OblatixAdLoader,
    TTAdNative.CSJSplashAdListener,
    CSJSplashAd.SplashAdListener,
    TTAppDownloadListener,
    RTBBiddingAdListener {

    companion object {
        const val TAG = "RTB_穿山甲"
    }

    /**
     * loadIn marks that loadAd has started; loadOut marks that a load result was delivered.
     * adLoadFail and onSplashRenderSuccess both check loadOut, so only the first result reaches
     * the listener.
     */
    private var loadIn = false
    private var loadOut = false

    private var csjSplashAd: CSJSplashAd? = null

    private val splashAdView: SplashAdView
    private var hasShowDownload = false
    private var isAdExpose = false
    /**
     * Set by click, close or countdown end. Once set, later stop events report nothing more,
     * except that a close still forwards onSplashAdClose.
     */
    private var isAdStop = false
    private var isInitSuccess = false
    /**
     * Holds either the show timeout from rtbAdShow or the countdown from onSplashAdShow. The
     * countdown disposes the show timeout when exposure arrives, because both use this field.
     */
    private var countDownDisposable: Disposable? = null
    /**
     * Ensures a single render-failure report across render failure, a late load failure, a show
     * exception and the show timeout.
     */
    private var isAdRenderFail = false
    /**
     * Zero means no loss recorded yet; onBiddingAdLoss stores a reason only while this is zero.
     */
    private var biddingLossReason: Int = 0
    /**
     * A nonzero value blocks further win reports in onBiddingAdWin.
     */
    private var biddingLossPrice: Double = 0.0
    private var biddingWinPrice: Double = 0.0

    private var isLoadSuccess = false

    /**
     * Set by rtbAdShow; it blocks a second show and any loss report made after showing has begun.
     */
    private var isStartShow = false
    /**
     * Set by rtbLevelTimeout. initSuccess checks it just before sending the request.
     */
    private var rtbLevelTimeout = false

    //============================公共方法=============================//
    init {
        splashAdView = ImageSplashAdView(activity, detectorListener, config, advertisementInfo)
    }

    override fun loadAd() {
        adLog("$TAG, load ad, loadIn: $loadIn, valid: $valid, adInfo: ${advertisementInfo.adInfo()}")
        // Repeated calls are ignored once a load has started.
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        // Start is reported before the parameter check, so an empty appId or adId yields a start
        // followed by a failure.
        loaderListener?.onRtbAdLoadStart(advertisementInfo)
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }
        adLog("$TAG, csj init start")
        // Both callbacks fail through adLoadFail, which reports only if no result was delivered
        // yet. Any exception while building or sending the request, including a JSONException from
        // malformed biddingInfo, becomes an AD_UNKNOWN_ERROR failure.
        SdkClientManager.initCsjSdk(activity, advertisementInfo.appId, object : TTAdSdk.Callback {
            override fun success() {
                adLog("$TAG, csj init success")
                try {
                    initSuccess()
                } catch (e: Throwable) {
                    adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj loadAd error msg:${e.message}")
                }
            }

            override fun fail(code: Int, msg: String?) {
                adLog("$TAG, csj init fail $code $msg")
                adLoadFail(OblatixAdErrorCode.AD_SDK_ERROR_BASE + code, "csj init fail code:$code msg:$msg")
            }
        })
    }

    private fun initSuccess() {
        // Guards against the init callback arriving more than once.
        if (isInitSuccess) {
            return
        }
        isInitSuccess = true
        val ttAdManager = SdkClientManager.getTTAdManager(advertisementInfo.appId)
        val ttan = ttAdManager?.createAdNative(activity)
        if (ttan == null) {
            // Loss is recorded before the failure, while loadIn is still true and showing has not
            // started.
            onBiddingAdLoss(3)
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj ttAdNative is null")
            return
        }

        // An unmeasured container (size 0) falls back to the screen size. The request keeps the
        // full width and five-sixths of the height, so 1080x1920 asks for 1080x1600, and the
        // express size is the same converted to dp.
        val containerWidth = adContainer?.width ?: 0
        val containerHeight = adContainer?.height ?: 0
        val ggWidth = if (containerWidth > 0) containerWidth else LocalInfo.getInstance().screenWidth
        val ggHeight = if (containerHeight > 0) containerHeight else LocalInfo.getInstance().screenHeight
        val imgWidth = ggWidth
        val imgHeight = (ggHeight * 5 / 6.0f).toInt()
        adLog("$TAG, loadSplashAd containerWidth:$imgWidth containerHeight:$imgHeight")
        val builder = AdSlot.Builder()
            .setCodeId(advertisementInfo.adId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(imgWidth, imgHeight)
            .setExpressViewAcceptedSize(
                Utils.px2dip(activity, imgWidth).toFloat(),
                Utils.px2dip(activity, imgHeight).toFloat()
            )
            .setAdLoadType(TTAdLoadType.PRELOAD)


        if (advertisementInfo.biddingFlag) {
            //广告的竞价信息
            val biddingInfoStr = advertisementInfo.biddingInfo
            if (!biddingInfoStr.isNullOrEmpty()) {
                // Only the adm field of the bidding JSON is passed to the slot.
                val adm = JSONObject(advertisementInfo.biddingInfo).optString("adm")
                adLog("$TAG, adm:$adm")
                builder.withBid(adm)  // 服务端下发的竞价信息。
            }
        }

        val adSlot = builder.build()
        if (rtbLevelTimeout) {
            adLog("$TAG, 触发全局超时，不再执行后续广告请求")
            return
        }
        // The timeout value is multiplied by 1000, so 3 becomes 3000.
        ttan.loadSplashAd(adSlot, this, AdUtils.getAdLoadTimeOut().toInt() * 1000)
        adLog("$TAG, loadSplashAd")
    }

    override fun clear() {
        if (!valid) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        // Failure must be reported before loadOut is set, because adLoadFail drops calls once
        // loadOut is true.
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }

        loadOut = true
        isAdStop = true

        countDownDisposable?.dispose()
        csjSplashAd = null
        splashAdView.release()
        release()
    }

    private fun addAdView() {
        val adView = splashAdView.rootView
        // Existing children are removed, so the container holds only this ad's view.
        adContainer?.removeAllViews()
        adContainer?.addView(adView)
    }

    private fun onShowError(e: Throwable) {
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")
        // Render failure with code 7 is reported once, but onSplashAdClose is forwarded on every
        // call.
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo, 7, "csj onShowError msg:${e.message}"
            )
        }
        loaderListener?.onSplashAdClose()
    }

    private fun adLoadFail(code: Int, msg: String) {
        adLog("$TAG, adLoadFail, code: $code, msg: $msg")
        // Reports only between loadAd and the first result, and only while valid.
        if (!valid || !loadIn || loadOut) {
            return
        }
        loadOut = true
        loaderListener?.onRtbAdLoadFail(code, msg, advertisementInfo)
    }
    //============================公共方法=============================//

    //============================实现CSJSplashAdListener================//
    override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
        // Success is reported from onSplashRenderSuccess, not here.
        adLog("$TAG, onSplashLoadSuccess")
    }

    override fun onSplashLoadFail(error: CSJAdError?) {
        adLog("$TAG, onSplashLoadFail code:${error?.code} msg:${error?.msg}")

        // Code 23 records loss reason 2 and any other code records 4. Either way it is recorded
        // only before showing and only if no earlier reason exists.
        if (error?.code == 23) {
            onBiddingAdLoss(2)
        } else {
            onBiddingAdLoss(4)
        }

        // An SDK code c becomes AD_SDK_ERROR_BASE + c; a null error becomes AD_UNKNOWN_ERROR.
        val errorCode = if (error != null) error.code + OblatixAdErrorCode.AD_SDK_ERROR_BASE else OblatixAdErrorCode.AD_UNKNOWN_ERROR
        // Before any result this is a load failure. Afterwards it counts as a one-time render
        // failure.
        if (!loadOut) {
            adLoadFail(
                errorCode, "csj onSplashLoadFail code:${error?.code} msg:${error?.msg}"
            )
            return
        }

        if (!valid || isAdRenderFail) {
            return
        }
        isAdRenderFail = true

        loaderListener?.onAdRenderFail(
            advertisementInfo,
            errorCode,
            "csj onSplashLoadFail code:${error?.code} msg:${error?.msg}"
        )
    }

    override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
        adLog("$TAG, onSplashRenderSuccess")
        // onAdSdkLoaded fires once even when a result was already delivered, but in that case the
        // ad is not stored.
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }
        if (loadOut) {
            return
        }
        loadOut = true

        // 获取 requestId
        val requestId = ad?.mediaExtraInfo?.get("request_id")
        // request_id is copied only when the SDK gives it as a String.
        if (requestId is String) {
            advertisementInfo.requestId = requestId
        }

        // If showRtbAd runs before this, csjSplashAd is null and the show calls do nothing. The
        // 6-second show timeout then reports AD_SHOW_TIME_OUT.
        csjSplashAd = ad
        loaderListener?.onRtbAdLoadSuccess(splashAdView.getAdSdkContainer(), advertisementInfo)
    }

    override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
        adLog("$TAG, onSplashRenderFail code:${error?.code} msg:${error?.msg}")
        if (isAdRenderFail || !valid) {
            return
        }
        isAdRenderFail = true

        val errorCode = if (error != null) error.code + OblatixAdErrorCode.AD_SDK_ERROR_BASE else OblatixAdErrorCode.AD_UNKNOWN_ERROR

        loaderListener?.onAdRenderFail(
            advertisementInfo, errorCode, "csj onSplashRenderFail code:${error?.code} msg:${error?.msg}"
        )
    }
    //============================实现CSJSplashAdListener================//

    //============================实现SplashAdListener==================/
    override fun onSplashAdClick(ad: CSJSplashAd?) {
        adLog("$TAG, onSplashAdClick")
        // A click sets isAdStop, so a later close only forwards onSplashAdClose.
        if (isAdStop) {
            return
        }
        isAdStop = true
        loaderListener?.onRtbAdClick(advertisementInfo)
    }

    override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
        adLog("$TAG, onSplashAdClose ${closeType}")
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }

        isAdStop = true
        // closeType 1 is reported as a skip; every other value is reported as countdown finish.
        if (closeType == 1) {
            loaderListener?.onRtbAdSkip(advertisementInfo)
        } else {
            loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
        }
    }

    override fun onSplashAdShow(ad: CSJSplashAd?) {
        adLog("$TAG, onSplashAdShow isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
        // Exposure is reported once, and never after a render failure.
        if (isAdExpose || isAdRenderFail || !valid) {
            return
        }
        isAdExpose = true
        loaderListener?.onRtbLoadDetectExposed(splashAdView.getAdSdkContainer(), advertisementInfo)
        val cd = Observable.timer(6L, TimeUnit.SECONDS)
        countDownDisposable?.dispose()
        // Six seconds after exposure, if nothing has stopped the ad, a countdown finish is
        // reported.
        countDownDisposable = subscribeAsync(cd) {
            adLog("$TAG, countDown timeout")
            if (!isAdStop) {
                if (valid) {
                    isAdStop = true
                    loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
                }
            }
        }
    }
    //============================实现SplashAdListener==================

    //============================实现TTAppDownloadListener=============//
    override fun onDownloadActive(
        totalBytes: Long, currBytes: Long, fileName: String?, appName: String?
    ) {
        // Logs only the first progress callback.
        if (!hasShowDownload) {
            adLog("$TAG, 下载中...")
            hasShowDownload = true
        }
    }

    override fun onDownloadPaused(
        totalBytes: Long, currBytes: Long, fileName: String?, appName: String?
    ) {
        adLog("$TAG, 下载暂停...")
    }

    override fun onDownloadFailed(
        totalBytes: Long, currBytes: Long, fileName: String?, appName: String?
    ) {
        adLog("$TAG, 下载失败...")
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
        adLog("$TAG, 下载完成...")
    }

    override fun onInstalled(fileName: String?, appName: String?) {
        adLog("$TAG, 安装完成...")
    }

    override fun onIdle() {
        adLog("$TAG, onIdle")
    }
    //============================实现TTAppDownloadListener===============================

    override fun closeAd() {
        adLog("$TAG, closeAd")
        // Only removes the views; timers and the ad stay until clear.
        adContainer?.removeAllViews()
    }

    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        adContainer = container
        rtbAdShow(activity)
    }

    //============================实现RTBBiddingAdListener==================
    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingFailed reason:$biddingLossReason")
        // Copies the stored reason onto the given adInfo before forwarding.
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        // 胜出后，丢失原因设置为0
        adLog("$TAG, reportBiddingSuccess")
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }

    override fun rtbAdShow(activity: Activity?) {
        adLog("$TAG, rtbAdShow, isLoadSuccess:$isLoadSuccess, isStartShow: $isStartShow")
        if (isStartShow) {
            return
        }
        isStartShow = true
        addAdView()
        try {
            // The ad is shown inside the SDK container that addAdView placed. Exceptions from
            // these calls go to onShowError and skip the timeout below.
            csjSplashAd?.showSplashView(splashAdView.getAdSdkContainer())
            csjSplashAd?.setSplashAdListener(this)
            // 下载类广告需要监听下载状态
            if (csjSplashAd?.interactionType == 4) {
                csjSplashAd?.setDownloadListener(this)
            }
        } catch (e: Throwable) {
            onShowError(e)
            return
        }

        splashAdView.onAdLoaded(
            false,
            false,
            false,
            0, 0, 0, 0,
            advertisementInfo.clickAreaLimitFlag
        )

        // If there is no exposure or render failure within 6 seconds, AD_SHOW_TIME_OUT is reported
        // as a render failure.
        val cd = Observable.timer(6L, TimeUnit.SECONDS)
        countDownDisposable = subscribeAsync(cd) {
            adLog("$TAG, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
            if (isAdExpose || isAdRenderFail || !valid) {
                return@subscribeAsync
            }
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo, OblatixAdErrorCode.AD_SHOW_TIME_OUT, "ad show timeout"
            )
        }
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double) {
        // Records the first reason only, only after loadAd and only before showing starts.
        if (!isStartShow && loadIn && biddingLossReason == 0) {
            adLog("$TAG, onBiddingAdLoss reason:$reason")
            biddingLossReason = reason
            biddingWinPrice = winPrice
            reportBiddingFailed(advertisementInfo)
        }
    }

    override fun onBiddingAdWin(lossPrice: Double) {
        // Reports only while biddingLossPrice is still 0.0, so after a nonzero lossPrice later
        // wins are ignored.
        if (biddingLossPrice == 0.0) {
            adLog("$TAG, onBiddingAdWin")
            biddingLossReason = 0
            biddingLossPrice = lossPrice
            reportBiddingSuccess(advertisementInfo)
        }
    }

    override fun rtbLevelTimeout() {
        adLog("$TAG, rtbLevelTimeout")
        // The flag is set first, so a request not yet sent by initSuccess is skipped.
        rtbLevelTimeout = true
        onBiddingAdLoss(2)
    }

    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        // Stops the timer and the view's tick, so no countdown finish is reported afterwards.
        countDownDisposable?.dispose()
        splashAdView.stopTick()
    }
    //============================实现RTBBiddingAdListener===============
}
