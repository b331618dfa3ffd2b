/*
 * Loads and shows one splash ad through a third-party ad SDK for a real-time bidding flow. It
 * takes one of two paths: a bidding path that loads from ad markup supplied by the server, or a
 * slot request sized to the container. loadAd runs the request through subscribeAsync with a
 * timeout, and SDK callbacks then report success or failure via onAdLoadSuccess and adLoadFail,
 * which the loadIn and loadOut flags keep to one result per load. rtbAdShow later mounts the
 * template view, hands its SDK container to whichever SDK object was created and starts timers.
 * Those timers decide whether a close counts as countdown finish, skip or plain close, while clear
 * tears down timers, the SDK ad and the view.
 */
package com.oblatix.adsdk.rtb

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
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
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
 * Implements both SDK listener interfaces and the bidding and preload contracts itself, so every
 * callback lands on this one object and shares its flags.
 */
class RtbSplashUbixAdLoader(
    private val activity: Context,
    internal val advertisementInfo: AdvertisementInfo,
    private var adContainer: ViewGroup?,
    private val config: SplashAdLoadConfig,
    val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?,
    private val biddingListener: RTBBiddingAdListener?
) : BaseTaskManager(), OblatixAdLoader, UMNSplashListener, PreLoadAdLoader,
    PreLoadStateListener, RTBBiddingAdListener, UBiXSplashAdListener {

    /**
     * Set only on the bidding path; while non-null, isAdReady returns true and rtbAdShow shows
     * through it instead of ubixSplashAd.
     */
    private var splashManager: UBiXSplashManager? = null

    /**
     * Set only on the slot-request path; destroyed and nulled in clear.
     */
    private var ubixSplashAd: UMNSplashAd? = null

    /**
     * Template view whose SDK container is handed to the SDK for rendering and passed to the
     * listener on load success and exposure.
     */
    private val splashAdView: SplashAdView =
        ImageSplashAdView(
            activity,
            detectorListener,
            config,
            advertisementInfo
        )

    private var isLoadSuccess = false
    private var isStartShow = false
    /**
     * Set by the first click, close, skip, dismiss, countdown end or clear; after that, close-type
     * callbacks only report onSplashAdClose.
     */
    private var isAdStop = false
    /**
     * Becomes true 3700 ms after the first exposure, turning a later close into a countdown finish
     * instead of a skip.
     */
    private var isTickFinish = false
    private var countDownDisposable: Disposable? = null
    private var tickDisposable: Disposable? = null
    /**
     * Shared by every render-failure path so the listener gets at most one render failure.
     */
    internal var isAdRenderFail = false
    internal var isAdExpose = false
    /**
     * loadIn marks that loadAd began and loadOut that a load result was reported; success and
     * failure both check loadOut, so only one of them reaches the listener.
     */
    private var loadIn = false
    private var loadOut = false
    /**
     * Checked just before the SDK load call, so a level timeout that arrives while the deferred
     * task is running skips the request.
     */
    private var rtbLevelTimeout = false

    /**
     * Filled by onPreLoadSuccess and onPreLoadFail so a caller reading these fields sees the last
     * preload outcome.
     */
    override var preLoadState = PreLoadState.DEFAULT
    override var preLoadCode = 0
    override var preLoadMsg: String? = null
    private var preLoadStateListener: PreLoadStateListener? = null

    /**
     * Drops the failure if loading never started or a result was already reported; otherwise it
     * reports once and mirrors the failure into the preload state.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        if (!valid || !loadIn || loadOut) {
            return
        }
        loadOut = true
        loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, advertisementInfo)
        onPreLoadFail(errorCode, errorMsg)
    }

    /**
     * Replaces whatever the container holds with the template root before the SDK is asked to
     * render into it.
     */
    private fun addAdView() {
        val view = splashAdView.rootView
        adContainer?.removeAllViews()
        adContainer?.addView(view)
    }

    /**
     * A load still pending is first failed with code 2 so the listener is not left waiting.
     * Forcing loadOut and isAdStop then drops later load results and sends close-type callbacks
     * down their already-stopped branch.
     */
    override fun clear() {
        if (!valid) return
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        if (loadIn && !loadOut) {
            adLog("$TAG, adLoadFail")
            adLoadFail(
                2,
                "ad biz error clear "
            )
        }
        loadOut = true
        isAdStop = true
        countDownDisposable?.dispose()
        tickDisposable?.dispose()
        // Exceptions from the SDK destroy are caught so the view and base release still run.
        try {
            ubixSplashAd?.destroy()
            ubixSplashAd = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        splashAdView.release()
        release()
    }

    /**
     * Only empties the container; timers and the SDK ad are left for clear.
     */
    override fun closeAd() {
        adLog("$TAG, closeAd")
        adContainer?.removeAllViews()
    }

    /**
     * The loadIn guard makes repeated calls no-ops, and a missing appId or adId fails with code 5
     * before any SDK init.
     */
    override fun loadAd() {
        if (loadIn || !valid) return
        loadIn = true
        loaderListener?.onRtbAdLoadStart(advertisementInfo)
        if (TextUtils.isEmpty(advertisementInfo.appId) ||
            TextUtils.isEmpty(advertisementInfo.adId)
        ) {
            adLoadFail(
                5,
                "adId is empty"
            )
            return
        }
        adLog("$TAG, SDK 初始化开始")
        // Deferred so SDK init and the request run only when subscribeAsync subscribes; if the
        // block does not emit within AdUtils.getAdLoadTimeOut() seconds, the timeout error is
        // reported as an unknown-error load failure.
        val task =
            Observable.defer {
                val biddingInfo = advertisementInfo.biddingInfo
                // The bidding path is taken only when biddingFlag is set and biddingInfo is
                // non-empty.
                if (advertisementInfo.biddingFlag && !biddingInfo.isNullOrEmpty()) {
                    val sdkClientManager = SdkClientManager
                    sdkClientManager.initUbixSDK(
                        advertisementInfo.appId,
                        isMerak = true
                    )
                    splashManager = sdkClientManager.createUbixSplashAd(
                        advertisementInfo.adId,
                        this
                    )
                    // Malformed JSON throws inside defer and surfaces as an error of the
                    // observable, handled by the onError below.
                    val adInfo = JSONObject(biddingInfo)
                    // optString yields an empty string when "adm" is absent, so that value is
                    // passed on rather than failing here.
                    val adm = adInfo.optString("adm")
                    adLog("$TAG, loadBiddingAd adm:$adm")
                    if (rtbLevelTimeout) {
                        adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
                        return@defer Observable.just(false)
                    }
                    splashManager?.loadBiddingAd(adm)
                } else {
                    // The slot request needs an Activity; a plain Context fails with code 5.
                    if (activity !is Activity) {
                        adLoadFail(
                            5,
                            "activity is not Activity"
                        )
                        return@defer Observable.just(false)
                    }
                    val sdkClientManager = SdkClientManager
                    sdkClientManager.initUbixSDK(
                        advertisementInfo.appId,
                        isMerak = false
                    )
                    // A width or height of 0, from an unlaid-out or missing container, falls back
                    // to the screen size.
                    var containerWidth = adContainer?.width ?: 0
                    var containerHeight = adContainer?.height ?: 0
                    if (containerWidth <= 0) {
                        containerWidth = LocalInfo.getInstance().screenWidth
                    }
                    if (containerHeight <= 0) {
                        containerHeight = LocalInfo.getInstance().screenHeight
                    }
                    // Height is cut to five sixths before the px-to-dp conversion; for example,
                    // 1920 px becomes 1920*5/6.0f = 1600 px.
                    containerHeight = (containerHeight * 5 / 6.0f).toInt()
                    adLog("$TAG, loadAd containerWidth:$containerWidth containerHeight:$containerHeight")
                    val builder: UMNSplashParams = UMNSplashParams.Builder()
                        .setSlotId(advertisementInfo.adId)
                        .setSplashHeight(Utils.px2dip(activity, containerHeight))//高单位dp
                        .setSplashWidth(Utils.px2dip(activity, containerWidth))// 宽单位dp
                        .build()
                    // This object is the listener, so the result arrives at onAdLoadSuccess or
                    // onError.
                    ubixSplashAd = UMNSplashAd(activity, builder, this)
                    if (rtbLevelTimeout) {
                        adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
                        return@defer Observable.just(false)
                    }
                    ubixSplashAd?.loadAd()
                }
                adLog("$TAG, loadAd")
                // Emitting true only means the request was issued; the actual result comes through
                // the SDK callbacks.
                Observable.just(true)
            }
                .timeout(AdUtils.getAdLoadTimeOut(), TimeUnit.SECONDS)
        subscribeAsync(
            observable = task,
            onError = {
                adLoadFail(
                    OblatixAdErrorCode.AD_UNKNOWN_ERROR,
                    "ubix loadAd error msg:${it.message}"
                )
            }
        )
    }

    /**
     * On the bidding path, readiness is assumed once the manager exists; otherwise the SDK ad's
     * isValid decides, and an exception there counts as not ready.
     */
    override fun isAdReady(): Boolean {
        if (splashManager != null) {
            return true
        }
        try {
            ubixSplashAd?.let {
                return it.isValid
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * The first click sets isAdStop, so a later close, skip or dismiss reports only
     * onSplashAdClose.
     */
    override fun onAdClicked() {
        adLog("$TAG onAdClicked")
        if (isAdStop) return
        isAdStop = true
        loaderListener?.onRtbAdClick(advertisementInfo)
    }

    /**
     * Picks the close reason: after the tick it is countdown finish; after exposure but before the
     * tick it is a skip; with no exposure it is a plain close. For example, a close 2 s after
     * exposure reports a skip.
     */
    override fun onAdClosed() {
        adLog("$TAG, onAdClosed, isAdStop:$isAdStop, isTickFinish: $isTickFinish")
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        when {
            isTickFinish -> loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
            isAdExpose -> loaderListener?.onRtbAdSkip(advertisementInfo)
            else -> loaderListener?.onSplashAdClose()
        }
    }

    /**
     * The SDK code is offset by AD_SDK_ERROR_BASE to keep it apart from local codes; a null error
     * maps to unknown error.
     */
    override fun onAdExposeFailed(error: AdError?) {
        adLog("$TAG, onAdExposeFailed, code:${error?.errorCode}, msg:${error?.errorMessage}")
        if (isAdRenderFail) return
        isAdRenderFail = true
        val errorCode = error?.errorCode?.plus(OblatixAdErrorCode.AD_SDK_ERROR_BASE) ?: OblatixAdErrorCode.AD_UNKNOWN_ERROR
        loaderListener?.onAdRenderFail(
            advertisementInfo,
            errorCode,
            "ubix onAdExposeFailed code:${error?.errorCode} msg:${error?.errorMessage}"
        )
    }

    /**
     * Routed into onAdExposure so both SDK listener types share one exposure path and its timers.
     */
    override fun onAdExposed() {
        adLog("$TAG onAdExposed")
        onAdExposure()
    }

    /**
     * Uses the same offset scheme as onAdExposeFailed, then goes through adLoadFail, which ignores
     * it once a result was reported.
     */
    override fun onAdLoadFailed(error: AdError?) {
        adLog("$TAG, onAdLoadFailed, code:${error?.errorCode}, msg:${error?.errorMessage}")
        val errorCode = error?.errorCode?.plus(OblatixAdErrorCode.AD_SDK_ERROR_BASE) ?: OblatixAdErrorCode.AD_UNKNOWN_ERROR
        adLoadFail(
            errorCode,
            "ubix onAdLoadFailed code:${error?.errorCode} msg:${error?.errorMessage}"
        )
    }

    /**
     * Bidding-path success reuses onAdLoadSuccess with no splash info.
     */
    override fun onAdLoadSucceed() {
        adLog("$TAG, onAdLoadSucceed")
        onAdLoadSuccess(null)
    }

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
     * Unlike showError, this always closes the splash, even when a render failure was already
     * reported.
     */
    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError, isAdRenderFail:${isAdRenderFail}")
        if (!isAdRenderFail) {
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
     * A dismiss with isSkip true never counts as countdown finish, even after the tick; if the ad
     * was exposed, it is reported as a skip.
     */
    override fun onAdDismiss(isSkip: Boolean) {
        adLog("$TAG onAdDismiss, isSkip:$isSkip, isTickFinish: $isTickFinish")
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        when {
            !isSkip && isTickFinish -> loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
            isAdExpose -> loaderListener?.onRtbAdSkip(advertisementInfo)
            else -> loaderListener?.onSplashAdClose()
        }
    }

    /**
     * Acts only on the first exposure and only if no render failure was reported. It starts a 3700
     * ms tick and a 6 s countdown, which reports countdown finish unless the ad was already
     * stopped.
     */
    override fun onAdExposure() {
        adLog("$TAG, onAdExposure isAdExpose:${isAdExpose}, isAdRenderFail:${isAdRenderFail}")
        if (!isAdExpose && !isAdRenderFail && valid) {
            isAdExpose = true
            loaderListener?.onRtbLoadDetectExposed(
                splashAdView.getAdSdkContainer(), advertisementInfo
            )
            val timeObservable = Observable.timer(3700L, TimeUnit.MILLISECONDS)
            adLog("$TAG, tick: 3700")
            tickDisposable = subscribeAsync(
                timeObservable,
                {
                    adLog("$TAG, tick timeout")
                    isTickFinish = true
                }
            )
            val countDownObservable = Observable.timer(6, TimeUnit.SECONDS)
            // Disposing first cancels the 6 s show timeout that rtbAdShow stored in this same
            // field, so an exposed ad is not failed as a show timeout.
            countDownDisposable?.dispose()
            countDownDisposable = subscribeAsync(
                countDownObservable,
                {
                    adLog("$TAG, countDown timeout")
                    if (!isAdStop && valid) {
                        isAdStop = true
                        loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
                    }
                }
            )
        }
    }

    /**
     * onAdSdkLoaded fires once per loader regardless of loadOut. The RTB success and the preload
     * success fire only if no result was reported yet, so a success after clear or after a failure
     * reports only onAdSdkLoaded.
     */
    override fun onAdLoadSuccess(splashInfo: UMNSplashInfo?) {
        adLog("$TAG, onAdLoadSuccess")
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }
        if (loadOut) {
            return
        }
        loadOut = true
        loaderListener?.onRtbAdLoadSuccess(splashAdView.getAdSdkContainer(), advertisementInfo)
        onPreLoadSuccess(splashAdView.getAdSdkContainer())
    }

    /**
     * First reported as a bidding loss with reason 4. The code is parsed only when it is all
     * digits: "40001" becomes 40001 plus AD_SDK_ERROR_BASE, while "E1" gives unknown error. Before
     * a load result this is a load failure; afterwards it is a single render failure.
     */
    override fun onError(errorInfo: UMNError?) {
        adLog("$TAG, onError: $errorInfo")
        onBiddingAdLoss(4)
        val code = errorInfo?.code
        val errorCode = if (code.isNullOrEmpty() || !TextUtils.isDigitsOnly(code)) {
            OblatixAdErrorCode.AD_UNKNOWN_ERROR
        } else {
            code.toInt() + OblatixAdErrorCode.AD_SDK_ERROR_BASE
        }
        if (!loadOut) {
            adLoadFail(errorCode, "ubix onError $errorInfo")
        } else if (valid && !isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, errorCode, "ubix onError $errorInfo")
        }
    }

    /**
     * Same code parsing as onError, but always treated as a render failure and never as a bidding
     * loss.
     */
    override fun showError(errorInfo: UMNError?) {
        adLog("$TAG, showError: $errorInfo")
        if (isAdRenderFail) {
            return
        }
        val code = errorInfo?.code
        val errorCode = if (code.isNullOrEmpty() || !TextUtils.isDigitsOnly(code)) {
            OblatixAdErrorCode.AD_UNKNOWN_ERROR
        } else {
            code.toInt() + OblatixAdErrorCode.AD_SDK_ERROR_BASE
        }
        isAdRenderFail = true
        loaderListener?.onAdRenderFail(advertisementInfo, errorCode, "ubix showError $errorInfo")
    }

    /**
     * The given container replaces the stored one, so addAdView mounts the view where the caller
     * asks.
     */
    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        adContainer = container
        rtbAdShow(activity)
    }

    /**
     * isStartShow makes this run once, and it also blocks any later bidding-loss report. The SDK
     * show call is posted to the container's queue, so it runs after addAdView has attached the
     * template.
     */
    override fun rtbAdShow(activity: Activity?) {
        adLog("$TAG, rtbAdShow, isLoadSuccess:$isLoadSuccess, isStartShow: $isStartShow")
        if (isStartShow) {
            return
        }
        adLog("RTB_UBIX rtbAdShow isValid:${isAdReady()}")
        isStartShow = true
        addAdView()
        adContainer?.post {
            try {
                if (splashManager != null) {
                    splashManager?.showAd(splashAdView.getAdSdkContainer())
                } else {
                    ubixSplashAd?.show(splashAdView.getAdSdkContainer())
                }
            } catch (e: Throwable) {
                onShowError(e.message)
                return@post
            }
            splashAdView.onAdLoaded(false, false, false, 0, 0, 0, 0, advertisementInfo.clickAreaLimitFlag)
            // If there is neither an exposure nor a render failure after 6 s, this reports a
            // render failure with AD_SHOW_TIME_OUT; the first exposure cancels it by replacing
            // countDownDisposable.
            val countDownTimer = Observable.timer(6, TimeUnit.SECONDS)
            countDownDisposable = subscribeAsync(
                countDownTimer,
                {
                    adLog(
                        "$TAG, show timeout isAdExpose:${isAdExpose}, isAdRenderFail:${isAdRenderFail}"
                    )
                    if (!isAdExpose && !isAdRenderFail && valid) {
                        isAdRenderFail = true
                        loaderListener?.onAdRenderFail(
                            advertisementInfo,
                            OblatixAdErrorCode.AD_SHOW_TIME_OUT,
                            "ad show timeout"
                        )
                    }
                }
            )
        }
    }

    /**
     * Cancels both exposure timers and the template's own tick, so neither a countdown finish nor
     * an isTickFinish change can follow.
     */
    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        countDownDisposable?.dispose()
        tickDisposable?.dispose()
        splashAdView.stopTick()
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingSuccess")
        // A success clears the loss reason on the shared info before it is forwarded.
        advertisementInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingFailed reason:${biddingLossReason}")
        // Copies the recorded reason onto the info so the bidding listener can read it.
        advertisementInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }

    /**
     * Sets the flag read inside loadAd's deferred block and reports a loss with reason 2.
     */
    override fun rtbLevelTimeout() {
        adLog("$TAG, rtbLevelTimeout")
        rtbLevelTimeout = true
        onBiddingAdLoss(2)
    }

    /**
     * 0 means no loss has been recorded; the first nonzero reason sticks.
     */
    private var biddingLossReason: Int = 0
    private var biddingLossPrice: Double = 0.0
    private var biddingWinPrice: Double = 0.0

    /**
     * Ignored once showing has started or before loading began, and only the first nonzero reason
     * is kept; for example, after rtbLevelTimeout records 2, a later onError's 4 is dropped.
     */
    override fun onBiddingAdLoss(
        reason: Int,
        winPrice: Double
    ) {
        if (isStartShow || !loadIn) {
            return
        }
        if (biddingLossReason != 0) {
            return
        }
        adLog("$TAG, onBiddingAdLoss reason:$reason")
        biddingLossReason = reason
        biddingWinPrice = winPrice
        reportBiddingFailed(advertisementInfo)
    }

    /**
     * Guarded by the stored loss price, so further wins are ignored once a nonzero price has been
     * recorded; a win with price 0.0 leaves the guard open.
     */
    override fun onBiddingAdWin(lossPrice: Double) {
        if (biddingLossPrice != 0.0) {
            return
        }
        adLog("$TAG, onBiddingAdWin")
        biddingLossReason = 0
        biddingLossPrice = lossPrice
        reportBiddingSuccess(advertisementInfo)
    }

    @Suppress("unused")
    override fun setPreInitListener(listener: PreLoadStateListener?) {
        // This listener receives the preload results forwarded by onPreLoadSuccess and
        // onPreLoadFail.
        preLoadStateListener = listener
    }

    override fun onPreLoadSuccess(view: View) {
        // Reached from onAdLoadSuccess with the SDK container the ad renders into.
        preLoadState = PreLoadState.LOAD_SUCCESS
        preLoadStateListener?.onPreLoadSuccess(view)
    }

    override fun onPreLoadFail(errorCode: Int, errorMsg: String) {
        // Reached from adLoadFail, so the code and message match what the loader listener got.
        preLoadState = PreLoadState.LOAD_FAIL
        preLoadCode = errorCode
        preLoadMsg = errorMsg
        preLoadStateListener?.onPreLoadFail(errorCode, errorMsg)
    }

    override val preLoadAd: AdvertisementInfo? get() {
        // Always this loader's own info, whatever the preload state.
        return advertisementInfo
    }

    companion object {
        /**
         * Prefixes every log line from this loader.
         */
        const val TAG = "RTB_UBIX"
    }
}
