/*
 * Loads and shows a splash ad through the UBiX SDK using one of two paths. A bidding path uses a
 * UBiXSplashManager when the ad info carries a bidding flag and bidding JSON with a non-empty
 * "adm"; otherwise a UMNSplashAd is built and sized to the container. loadAd starts the request,
 * SDK callbacks report the result to the loader listener and the preload state, and showRtbAd then
 * places an ImageSplashAdView in the container and shows the ad inside it. After that, timers
 * decide between render timeout, skip and countdown finish. A non-null splashManager picks the
 * bidding path in every later call, and the flags below make sure each outcome is reported only
 * once.
 */
package com.oblatix.adsdk.rtb.splash

import android.app.Activity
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
import com.oblatix.adsdk.biz.manager.PreLoadAdLoader
import com.oblatix.adsdk.biz.manager.PreLoadState
import com.oblatix.adsdk.biz.manager.PreLoadStateListener
import com.oblatix.adsdk.biz.manager.SdkBiddingManager
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.rtb.RTBBiddingAdListener
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.Utils
import com.ubix.ssp.open.AdError
import com.ubix.ssp.open.splash.UBiXSplashAdListener
import com.ubix.ssp.open.splash.UBiXSplashManager
import com.ubixnow.adtype.splash.api.UMNSplashAd
import com.ubixnow.adtype.splash.api.UMNSplashInfo
import com.ubixnow.adtype.splash.api.UMNSplashListener
import com.ubixnow.adtype.splash.api.UMNSplashParams
import com.ubixnow.core.api.UMNError

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.json.JSONObject

/**
 * Acts as the listener for both SDK paths, so callbacks from either one reach the same handlers
 * and share the same flags.
 */
class RtbSplashUbixAdLoader(
    private val activity: Context,
    internal val advertisementInfo: AdvertisementInfo,
    private var adContainer: ViewGroup?,
    private val config: SplashAdLoadConfig,
    internal val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?,
    private val biddingListener: RTBBiddingAdListener?
) : BaseTaskManager(), OblatixAdLoader, UMNSplashListener, PreLoadAdLoader, PreLoadStateListener, RTBBiddingAdListener,
    UBiXSplashAdListener {

    companion object {
        const val TAG = "RTB_UBIX"
    }

    /**
     * Holds the current countdown timer: the 5 s render timeout from onRtbAdShow, which is later
     * replaced by the 6 s countdown from onAdExposure. stopCountDown and clear dispose it.
     */
    private var countDownDisposable: Disposable? = null
    private var splashAdView: SplashAdView? = null
    /**
     * loadIn is set when loadAd starts, and loadOut once a load result has been reported.
     * adLoadFail needs loadIn true and loadOut false, so an early or repeated failure is dropped.
     */
    private var loadIn: Boolean = false
    private var loadOut: Boolean = false
    /**
     * Makes onRtbAdShow run only once, and stops onBiddingAdLoss from recording a reason after
     * showing has begun.
     */
    private var isStartShow: Boolean = false

    // 是否曝光
    internal var isAdExpose: Boolean = false

    // 渲染失败（只处理首次渲染）
    internal var isAdRenderFail: Boolean = false
    /**
     * Set by the first terminal event (click, close, skip, dismiss, countdown or clear). Any later
     * close-type callback only reports onSplashAdClose.
     */
    private var isAdStop: Boolean = false
    /**
     * Keeps the last preload result so the getters below can return it to callers that ask after
     * the event has fired.
     */
    private var preLoadState: PreLoadState = PreLoadState.DEFAULT
    private var preLoadCode: Int = 0
    private var preLoadMsg: String? = null
    private var preLoadStateListener: PreLoadStateListener? = null
    /**
     * Set by onRtbLevelTimeout and checked in loadAd right before each SDK load call.
     */
    private var rtbLevelTimeout = false
    private var ubixSplashAd: UMNSplashAd? = null
    private var splashManager: UBiXSplashManager? = null

    private var tickDisposable: Disposable? = null
    /**
     * Becomes true 3700 ms after exposure. A close before then counts as a skip, and a close after
     * it counts as a countdown finish.
     */
    private var isTickFinish: Boolean = false

    /**
     * Lets onAdSdkLoaded fire only once, even when a load result was already reported.
     */
    private var isLoadSuccess = false

    // 竞价失败原因
    private var biddingLossReason = 0

    // 竞价失败时胜出方的价格
    private var biddingWinPrice = 0.0

    // 竞败计费价格
    private var biddingLossPrice = 0.0

    /**
     * Marks loadOut so that a later success callback is ignored, then informs both the loader
     * listener and the preload state listener.
     */
    private fun adLoadFail(code: Int, msg: String) {
        if (!valid || !loadIn || loadOut) return
        loadOut = true

        loaderListener?.onRtbAdLoadFail(code, msg, advertisementInfo)
        onPreLoadFail(code, msg)
    }

    /**
     * Replaces whatever the container holds with the lazily created splash view. An exception here
     * is handled by onRtbAdShow as a show error.
     */
    private fun addAdView() {
        val adView: View = getSplashAdView().rootView
        adContainer?.removeAllViews()
        adContainer?.addView(adView)
    }

    /**
     * Only the first render failure records bidding loss reason 5 and reports onAdRenderFail. The
     * close event is sent on every call.
     */
    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")

        if (!isAdRenderFail) {
            onBiddingAdLoss(5)
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo,
                OblatixAdErrorCode.AD_UNKNOWN_ERROR,
                "ubix onShowError msg:$msg"
            )
        }

        loaderListener?.onSplashAdClose()
    }


    /**
     * Does nothing once invalid. A load that is still pending is failed first; this must come
     * before loadOut is set to true, because adLoadFail checks loadOut. On the bidding path the
     * manager reference is only dropped, while the non-bidding ad is destroyed.
     */
    override fun clear() {
        if (!valid) return

        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        if (loadIn && !loadOut) {
            adLog("$TAG, adLoadFail")
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        loadOut = true

        isAdStop = true

        countDownDisposable?.dispose()
        tickDisposable?.dispose()

        try {
            if (splashManager != null) {
                splashManager = null
            } else {
                ubixSplashAd?.destroy()
                ubixSplashAd = null
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        splashAdView?.release()
        release()
    }

    override fun closeAd() {
        adLog("$TAG, closeAd")
        adContainer?.removeAllViews()
    }

    /**
     * Runs at most once. If appId or adId is empty, it fails at once without starting the SDK.
     */
    override fun loadAd() {
        if (loadIn || !valid) return
        loadIn = true

        loaderListener?.onRtbAdLoadStart(advertisementInfo)

        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }

        adLog("$TAG, SDK 初始化开始")
        // The work is deferred until subscribeAsync subscribes. The timeout of
        // AdUtils.getAdLoadTimeOut() seconds covers the run of this block, and a timeout error
        // reaches doOnError and so adLoadFail.
        val observable = Observable.defer {
            var adm: String? = null
            // adm is read only when the bidding flag is set, the bidding JSON is non-empty and a
            // manager was obtained. Bad JSON leaves adm null; for example {"adm":"x"} takes the
            // bidding path, while {} gives "" and falls through to the non-bidding path.
            advertisementInfo.biddingInfo.let { jsonString ->
                if (advertisementInfo.biddingFlag && !jsonString.isNullOrEmpty()) {
                    SdkClientManager.initUbixSDK(advertisementInfo.appId, true)

                    splashManager =
                        SdkBiddingManager.getUbixSplashAd(advertisementInfo.adId, this)
                    splashManager?.let {
                        try {
                            adm = JSONObject(jsonString).optString("adm")
                            adLog("$TAG, biddingInfo adm:$adm")
                        } catch (e: Throwable) {
                            adLog("$TAG, biddingInfo ${e.message}")
                        }
                    }
                }
            }
            // A level timeout ends the chain with false before loadBiddingAd is called, and no
            // load failure is reported here.
            if (!adm.isNullOrEmpty()) {
                if (rtbLevelTimeout) {
                    adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
                    return@defer Observable.just(false)
                }
                splashManager?.loadBiddingAd(adm)
            } else {
                // Clearing the manager makes every later call (requestId, show, isAdReady, clear)
                // use ubixSplashAd.
                splashManager = null
                if (activity is Activity) {
                    SdkClientManager.initUbixSDK(advertisementInfo.appId, false)

                    // The container's pixel size is converted with Utils.px2dip before being
                    // passed to the splash params.
                    val containerWidth = AdUtils.getSplashWidth(adContainer)
                    val containerHeight = AdUtils.getSplashHeight(adContainer)
                    adLog("$TAG, loadAd containerWidth:$containerWidth containerHeight:$containerHeight")

                    val splashParams = UMNSplashParams.Builder()
                        .setSlotId(advertisementInfo.adId)
                        .setSplashHeight(Utils.px2dip(activity, containerHeight))
                        .setSplashWidth(Utils.px2dip(activity, containerWidth))
                        .build()

                    // The ad object is created before the timeout check. A level timeout therefore
                    // still leaves ubixSplashAd set, which clear later destroys.
                    ubixSplashAd = UMNSplashAd(activity, splashParams, this)
                    if (rtbLevelTimeout) {
                        adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
                        return@defer Observable.just(false)
                    }
                    ubixSplashAd?.loadAd()
                } else {
                    // A Context that is not an Activity fails the load with code 5, and the chain
                    // ends with false.
                    adLoadFail(5, "activity is not Activity")
                    return@defer Observable.just(false)
                }
            }
            adLog("$TAG, loadAd")
            Observable.just(true)
        }.timeout(AdUtils.getAdLoadTimeOut(), TimeUnit.SECONDS)

        // Any error from the deferred chain, including the timeout, is turned into a load failure
        // with AD_UNKNOWN_ERROR.
        subscribeAsync(observable, doOnError = {
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "ubix loadAd error msg:${it.message}")
        })

    }

    // 点击
    override fun onAdClicked() {
        // Only the first click is forwarded. Setting isAdStop makes any later close callback
        // report only onSplashAdClose.
        adLog("$TAG onAdClicked")
        if (isAdStop) return
        isAdStop = true
        loaderListener?.onRtbAdClick(advertisementInfo)
    }


    /**
     * A close after the 3700 ms tick is a countdown finish, a close after exposure but before the
     * tick is a skip, and anything else is a plain close. For example, a close 2 s after exposure
     * reports a skip, and one at 4 s reports a countdown finish.
     */
    override fun onAdClosed() {
        adLog("$TAG, onAdClosed, isAdStop:$isAdStop, isTickFinish: $isTickFinish")
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true

        if (isTickFinish) {
            loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
        } else if (isAdExpose) {
            loaderListener?.onRtbAdSkip(advertisementInfo)
        } else {
            loaderListener?.onSplashAdClose()
        }
    }

    /**
     * Works like onAdClosed, except that isSkip true rules out the countdown-finish branch even
     * after the tick has fired.
     */
    fun onAdDismiss(isSkip: Boolean) {
        adLog("$TAG onAdDismiss, isSkip:$isSkip, isTickFinish: $isTickFinish")
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }

        isAdStop = true

        if (!isSkip && isTickFinish) {
            loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
        } else if (isAdExpose) {
            loaderListener?.onRtbAdSkip(advertisementInfo)
        } else {
            loaderListener?.onSplashAdClose()
        }
    }


    /**
     * Only the first render failure is reported. The SDK error code is offset by
     * AD_SDK_ERROR_BASE, and a missing code maps to AD_UNKNOWN_ERROR.
     */
    override fun onAdExposeFailed(error: AdError?) {
        adLog("$TAG, onAdExposeFailed, code:${error?.errorCode}, msg:${error?.errorMessage}")
        if (isAdRenderFail) return

        onBiddingAdLoss(5)
        isAdRenderFail = true
        val code = error?.errorCode?.let { OblatixAdErrorCode.AD_SDK_ERROR_BASE + it } ?: OblatixAdErrorCode.AD_UNKNOWN_ERROR
        loaderListener?.onAdRenderFail(
            advertisementInfo, code,
            "ubix onAdExposeFailed code:${error?.errorCode} msg:${error?.errorMessage}"
        )
    }

    override fun onAdExposed() {
        adLog("$TAG onAdExposed")
        onAdExposure()
    }

    /**
     * Runs once, and never after a render failure. It starts the 3700 ms tick and a 6 s countdown
     * that reports onRtbAdCountDownFinish if nothing has stopped the ad by then. The countdown
     * first disposes the 5 s render timeout started by onRtbAdShow.
     */
    fun onAdExposure() {
        adLog("$TAG, onAdExposure isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")

        if (isAdExpose || isAdRenderFail || !valid) return
        isAdExpose = true

        loaderListener?.onRtbLoadDetectExposed(splashAdView?.adSdkContainer, advertisementInfo)

        val tickDuration = 3700L
        adLog("$TAG, tick: $tickDuration")
        val tickObservable = Observable.timer(tickDuration, TimeUnit.MILLISECONDS)
        tickDisposable = subscribeAsync(tickObservable, {
            adLog("$TAG, tick timeout")
            isTickFinish = true
        })

        val splashTimeout = 6L
        val countDownSubscribe = Observable.timer(splashTimeout, TimeUnit.SECONDS)
        countDownDisposable?.dispose()
        countDownDisposable = subscribeAsync(countDownSubscribe, {
            adLog("$TAG, countDown timeout")
            if (!isAdStop && valid) {
                isAdStop = true
                loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
            }
        })
    }


    /**
     * Maps the code in the same way as onAdExposeFailed. The failure is dropped if a result was
     * already reported.
     */
    override fun onAdLoadFailed(error: AdError?) {
        adLog("$TAG, onAdLoadFailed, code:${error?.errorCode}, msg:${error?.errorMessage}")
        val code = error?.errorCode?.let { OblatixAdErrorCode.AD_SDK_ERROR_BASE + it } ?: OblatixAdErrorCode.AD_UNKNOWN_ERROR
        adLoadFail(
            code,
            "ubix onAdLoadFailed code:${error?.errorCode} msg:${error?.errorMessage}"
        )
    }

    override fun onAdLoadSucceed() {
        adLog("$TAG, onAdLoadSucceed")
        onAdLoadSuccess(null)
    }

    /**
     * onAdSdkLoaded fires on the first success even if loadOut is already set, for example after a
     * timeout failure. The success itself is reported only when no earlier result exists, and the
     * requestId is copied from whichever path is active.
     */
    fun onAdLoadSuccess(splashInfo: UMNSplashInfo?) {
        adLog("$TAG, onAdLoadSuccess")
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }

        if (loadOut) return
        loadOut = true

        try {
            splashManager?.let {
                advertisementInfo.requestId = it.requestId
            } ?: let {
                advertisementInfo.requestId = ubixSplashAd?.requestId
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        loaderListener?.onRtbAdLoadSuccess(adContainer, advertisementInfo)
        onPreLoadSuccess(adContainer)
    }

    /**
     * Reports a skip only when nothing has stopped the ad yet; otherwise only the close event is
     * sent.
     */
    override fun onAdSkipped() {
        adLog("$TAG onAdSkipped, isSkip:$isAdStop")
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true

        loaderListener?.onRtbAdSkip(advertisementInfo)
    }

    /**
     * Loss reason 4 is recorded first, subject to the guards in onBiddingAdLoss. A code made only
     * of digits, such as "102", becomes AD_SDK_ERROR_BASE + 102, while "E1", an empty code or a
     * null code becomes AD_UNKNOWN_ERROR. Before a load result this is a load failure; after one,
     * it is a single render failure.
     */
    fun onError(error: UMNError?) {
        adLog("$TAG, onError: $error")
        onBiddingAdLoss(4)
        val errorCode = error?.code?.let {
            if (it.isNotEmpty() && TextUtils.isDigitsOnly(it)) {
                OblatixAdErrorCode.AD_SDK_ERROR_BASE + it.toInt()
            } else {
                OblatixAdErrorCode.AD_UNKNOWN_ERROR
            }
        } ?: OblatixAdErrorCode.AD_UNKNOWN_ERROR

        if (!loadOut) {
            adLoadFail(errorCode, "ubix onError $error")
        } else if (valid) {
            if (isAdRenderFail) return
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo,
                errorCode,
                "ubix onError $error"
            )
        }
    }

    /**
     * Stores the failure before notifying, so a listener attached later can still read it through
     * the getters.
     */
    override fun onPreLoadFail(code: Int, msg: String) {
        preLoadState = PreLoadState.LOAD_FAIL
        preLoadCode = code
        preLoadMsg = msg
        preLoadStateListener?.onPreLoadFail(code, msg)
    }

    override fun onPreLoadSuccess(container: View?) {
        preLoadState = PreLoadState.LOAD_SUCCESS
        preLoadStateListener?.onPreLoadSuccess(container)
    }

    /**
     * Runs once. The view is added at once, and the SDK show call is posted to the container's
     * queue so it runs after addView has returned. Both steps turn exceptions into onShowError.
     */
    override fun onRtbAdShow(activity: Activity?) {
        adLog("$TAG, onRtbAdShow, isLoadSuccess:$isLoadSuccess, isStartShow: $isStartShow")
        if (isStartShow) return
        adLog("$TAG rtbAdShow isValid:${this.isAdReady()}")
        isStartShow = true

        try {
            addAdView()
        } catch (e: Throwable) {
            onShowError(e.message)
            return
        }
        adContainer?.post {
            try {
                splashManager?.let {
                    splashManager?.showAd(splashAdView?.adSdkContainer)
                } ?: let {
                    ubixSplashAd?.show(splashAdView?.adSdkContainer)
                }
            } catch (e: Throwable) {
                onShowError(e.message)
                return@post
            }

            splashAdView?.onAdLoaded(false, false, false, 0, 0, 0, 0, advertisementInfo.clickAreaLimitFlag)
            // If neither an exposure nor a render failure has happened within 5 s, it records loss
            // reason 5 and reports AD_SHOW_TIME_OUT.
            val splashTimeout = 5L
            val countDownSubscribe = Observable.timer(splashTimeout, TimeUnit.SECONDS)
            countDownDisposable = subscribeAsync(countDownSubscribe, {
                adLog("$TAG, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
                if (!isAdExpose && !isAdRenderFail && valid) {
                    onBiddingAdLoss(5)
                    isAdRenderFail = true
                    loaderListener?.onAdRenderFail(
                        advertisementInfo,
                        OblatixAdErrorCode.AD_SHOW_TIME_OUT,
                        "ad show timeout"
                    )
                }
            })
        }
    }

    /**
     * Sets the flag that loadAd checks, and records loss reason 2 if no reason has been recorded
     * yet.
     */
    override fun onRtbLevelTimeout() {
        adLog("$TAG, onRtbLevelTimeout")
        rtbLevelTimeout = true
        onBiddingAdLoss(2)
    }

    /**
     * Copies the recorded reason onto this ad's info before forwarding. onBiddingAdLoss passes
     * this loader's own advertisementInfo here.
     */
    override fun reportBiddingFailed(winAdInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingFailed reason:$biddingLossReason")
        advertisementInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(winAdInfo)
    }

    /**
     * Resets the reason on the ad info to 0 before forwarding the success.
     */
    override fun reportBiddingSuccess(lossAdInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingSuccess")
        advertisementInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(lossAdInfo)
    }

    /**
     * Only the first render failure is reported. The code is mapped the same way as in onError,
     * but with loss reason 5.
     */
    fun showError(error: UMNError?) {
        adLog("$TAG, showError: $error")
        if (isAdRenderFail) return

        onBiddingAdLoss(5)
        val errorCode = error?.code?.let {
            if (it.isNotEmpty() && TextUtils.isDigitsOnly(it)) {
                OblatixAdErrorCode.AD_SDK_ERROR_BASE + it.toInt()
            } else {
                OblatixAdErrorCode.AD_UNKNOWN_ERROR
            }
        } ?: OblatixAdErrorCode.AD_UNKNOWN_ERROR
        isAdRenderFail = true
        loaderListener?.onAdRenderFail(
            advertisementInfo, errorCode,
            "ubix showError $error"
        )
    }

    /**
     * Stops both timers and the view's own tick, so neither the countdown finish nor the tick flag
     * fires afterwards.
     */
    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        countDownDisposable?.dispose()
        tickDisposable?.dispose()
        splashAdView?.stopTick()
    }

    /**
     * Asks the bidding manager if one exists, otherwise the UMNSplashAd. A missing object or an
     * exception gives false.
     */
    override fun isAdReady(): Boolean {
        return try {
            splashManager?.let {
                return splashManager?.isValid ?: false
            } ?: let {
                return ubixSplashAd?.isValid ?: false
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /**
     * The container passed here replaces the one from the constructor, and the ad is shown into
     * it.
     */
    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        adContainer = container
        onRtbAdShow(activity)
    }

    /**
     * Created lazily with the application context, then cached so every show and release uses the
     * same view.
     */
    private fun getSplashAdView(): SplashAdView {
        return splashAdView ?: run {
            adLog("$TAG, create ImageSplashAdView")
            val applicationContext = activity.applicationContext
            ImageSplashAdView(applicationContext, detectorListener, config, advertisementInfo).also {
                splashAdView = it
            }
        }
    }

    /**
     * Records a reason only after loading began, before showing began, and while no reason is
     * stored yet (0). For example, onRtbLevelTimeout (2) followed by onError (4) keeps 2.
     * onBiddingAdWin resets the reason to 0, which lets a later loss be recorded again.
     */
    override fun onBiddingAdLoss(
        loseReason: Int,
        winPrice: Double,
        winAdInfo: AdvertisementInfo?
    ) {
        if (!isStartShow && loadIn && biddingLossReason == 0) {
            adLog("$TAG, onBiddingAdLoss reason:$loseReason")
            biddingLossReason = loseReason
            biddingWinPrice = winPrice
            reportBiddingFailed(advertisementInfo)
        }
    }

    /**
     * Runs while biddingLossPrice is still 0.0. A lossPrice of 0.0 therefore leaves it able to run
     * again.
     */
    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        if (biddingLossPrice == 0.0) {
            adLog("$TAG, onBiddingAdWin")
            biddingLossReason = 0
            biddingLossPrice = lossPrice
            reportBiddingSuccess(advertisementInfo)
        }
    }

    /**
     * Return the stored preload result, unchanged, until the next success or failure callback.
     */
    override fun getPreLoadAd(): AdvertisementInfo {
        return advertisementInfo
    }

    override fun getPreLoadCode(): Int {
        return preLoadCode
    }

    override fun getPreLoadMsg(): String? {
        return preLoadMsg
    }

    override fun getPreLoadState(): PreLoadState {
        return preLoadState
    }

    /**
     * The listener only receives events that happen after it is set; earlier results must be read
     * through the getters.
     */
    override fun setPreInitListener(listener: PreLoadStateListener?) {
        preLoadStateListener = listener
    }


}
