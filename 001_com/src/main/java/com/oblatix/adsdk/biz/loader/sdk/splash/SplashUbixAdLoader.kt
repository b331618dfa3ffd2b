/*
 * Loads and shows a Ubix splash ad inside a host container, reporting each stage to an
 * AdLoaderListener. loadAd picks one of two paths: when bidding info holds a non-empty "adm" it
 * loads through a UBiXSplashManager from SdkBiddingManager, otherwise it builds a UMNSplashAd
 * sized to the container. Both paths end in onAdLoadSuccess, which attaches an ImageSplashAdView,
 * shows the SDK ad in its adSdkContainer and starts a 5 s exposure watchdog. Flags shared by all
 * callbacks (loadIn, loadOut, isAdExpose, isAdRenderFail, isAdStop, isTickFinish) keep load
 * results and render failures from being reported twice, and clear releases the timers, the SDK ad
 * and the view.
 */
package com.oblatix.adsdk.biz.loader.sdk.splash

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.detector.AdDetectorListener
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.config.SplashAdLoadConfig
import com.oblatix.adsdk.biz.loader.view.SplashAdView
import com.oblatix.adsdk.biz.loader.view.template.splash.ImageSplashAdView
import com.oblatix.adsdk.biz.manager.SdkBiddingManager
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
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

class SplashUbixAdLoader(
    private val activity: Activity,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?
) : BaseTaskManager(), OblatixAdLoader, UMNSplashListener, UBiXSplashAdListener {

    // 是否有进程工作
    private var loadIn = false
    /**
     * Set once a load result, success or failure, has been reported, and also by clear; adLoadFail
     * and onAdLoadSuccess both check it, so any later load callback is ignored.
     */
    private var loadOut = false
    //是否已曝光
    private var isAdExpose = false
    //倒计时回调后置结束
    private var isTickFinish = false
    // 广告倒计时销毁
    private var tickDisposable: Disposable? = null
    // 倒计时消耗
    private var countDownDisposable: Disposable? = null
    // 广告是否已经因为任何理由结束
    private var isAdStop = false
    // 是否已经上报渲染失败
    private var isAdRenderFail = false
    // 是否已经回调loadSuccess结果
    private var isLoadSuccess = false

    /**
     * Set only by onTotalTimeout; once true, loadAd skips the SDK request, onAdLoadSuccess stops
     * before showing, and clear reports no failure.
     */
    private var totalTimeout = false

    /**
     * Created lazily by getSplashAdView on the first successful load, so the show step reaches it
     * through safe calls.
     */
    private var splashAdView: SplashAdView? = null

    //用于普通广告加载
    private var ubixSplashAd: UMNSplashAd? = null
    //用于竞价广告加载
    private var splashManager: UBiXSplashManager? = null

    /**
     * Runs at most once per instance (loadIn) and never after release (valid). A missing appId or
     * adId fails at once with a parameter error and never touches the SDK.
     */
    override fun loadAd() {
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        loaderListener?.onAdLoadStart()
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
        } else {
            adLog("$TAG SDK 初始化开始")
            // defer delays SDK setup until subscribeAsync subscribes; the block is bounded by
            // AdUtils.getAdLoadTimeOut() seconds, and a timeout or thrown exception arrives in
            // onError as AD_UNKNOWN_ERROR.
            val observable = Observable.defer {
                val bidInfo = advertisementInfo.biddingInfo
                var adm: String? = null
                // The bidding path needs the flag set and non-empty biddingInfo; the SDK is
                // initialised with true here and with false on the normal path.
                if (advertisementInfo.biddingFlag && bidInfo != null && bidInfo.isNotEmpty()) {
                    //初始化跟竞价
                    SdkClientManager.initUbixSDK(advertisementInfo.appId, true)
                    splashManager =
                        SdkBiddingManager.getUbixSplashAd(advertisementInfo.adId, this)
                    // With no manager, a missing "adm" key or a JSON parse error, adm ends up null
                    // or empty and control falls through to the normal path below.
                    if (splashManager != null) {
                        try {
                            val jsonObject = JSONObject(bidInfo)
                            adm = jsonObject.optString("adm")
                            adLog("$TAG, biddingInfo adm:$adm")
                        } catch (e: Throwable) {
                            adLog("$TAG, biddingInfo ${e.message}")
                        }
                    }
                }
                // Clearing splashManager here makes isAdReady, show and clear act on ubixSplashAd
                // instead.
                if (adm.isNullOrEmpty()) {
                    splashManager = null
                    //初始化SDK
                    SdkClientManager.initUbixSDK(advertisementInfo.appId, false)
                    //非竞价初始化Ubix开屏SDK
                    val containerWidth = AdUtils.getSplashWidth(adContainer)
                    val containerHeight = AdUtils.getSplashHeight(adContainer)
                    adLog("$TAG, loadAd containerWidth:$containerWidth containerHeight:$containerHeight")
                    // The container size is measured in pixels and converted through Utils.px2dip
                    // before being passed to the SDK.
                    val splashParams = UMNSplashParams.Builder()
                        .setSlotId(advertisementInfo.adId)
                        .setSplashHeight(Utils.px2dip(activity, containerHeight))
                        .setSplashWidth(Utils.px2dip(activity, containerWidth))
                        .build()
                    val ad = UMNSplashAd(activity, splashParams, this)
                    // Stored before the timeout check so that clear can still destroy the ad when
                    // the request is skipped.
                    ubixSplashAd = ad
                    // Emitting false completes the stream normally, so a skipped request reports
                    // no failure from this block.
                    if (totalTimeout) {
                        adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
                        return@defer Observable.just(false)
                    }
                    ad.loadAd()
                } else {
                    if (totalTimeout) {
                        adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
                        return@defer Observable.just(false)
                    }
                    splashManager?.loadBiddingAd(adm)
                }
                adLog("$TAG, loadAd")
                // true only means the request was issued; the real result arrives later through
                // the SDK callbacks.
                Observable.just(true)
            }.timeout(AdUtils.getAdLoadTimeOut(), TimeUnit.SECONDS)
            subscribeAsync(observable, onError = {
                adLoadFail(
                    OblatixAdErrorCode.AD_UNKNOWN_ERROR,
                    "ubix loadAd error msg:${it.message}"
                )
            })
        }
    }

    /**
     * Reports only while valid, after loadAd has started and before any result; setting loadOut
     * makes a late success callback return early.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        if (valid) {
            if (loadIn && !loadOut) {
                loadOut = true
                loaderListener?.onAdLoadFail(errorCode, errorMsg)
            }
        }
    }

    // 添加广告View到容器中
    private fun addAdView() {
        // Replaces whatever the container holds with the template root; an exception thrown here
        // is caught by the caller and reported through onShowError.
        val rootView = getSplashAdView().rootView
        adContainer.removeAllViews()
        adContainer.addView(rootView)
    }

    /**
     * The render failure is reported at most once, but the listener is asked to close the splash
     * on every call.
     */
    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")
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
     * Bidding-path success callback; it shares the normal success path without splash info.
     */
    override fun onAdLoadSucceed() {
        adLog("$TAG, onAdLoadSucceed")
        onAdLoadSuccess(null)
    }

    /**
     * onAdSdkLoaded fires on the first call even when a failure or total timeout was already seen;
     * the steps that follow run only if no result was reported and no total timeout occurred.
     */
    fun onAdLoadSuccess(splashInfo: UMNSplashInfo?) {
        adLog("$TAG onAdLoadSuccess")

        if (!isLoadSuccess) {
            isLoadSuccess = true
            //广告返回成功
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }

        if (loadOut) {
            return
        }
        if (totalTimeout) {
            adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
            return
        }
        loadOut = true
        try {
            // requestId is taken from whichever SDK object is active; any exception is only
            // printed.
            if (splashManager != null) {
                advertisementInfo.requestId = splashManager?.requestId
            } else {
                advertisementInfo.requestId = ubixSplashAd?.requestId
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        loaderListener?.onAdLoadSuccess(adContainer)

        adLog("$TAG onAdLoadSuccess isValid:${isAdReady()}")

        try {
            addAdView()
        } catch (e: Throwable) {
            onShowError(e.message)
            return
        }

        // post queues the show after the current message, so it runs after the template view has
        // been added.
        adContainer.post {
            try {
                if (splashManager != null) {
                    splashManager?.showAd(splashAdView?.adSdkContainer)
                } else {
                    ubixSplashAd?.show(splashAdView?.adSdkContainer)
                }
            } catch (e: Throwable) {
                onShowError(e.message)
                return@post
            }
            // Tells the template that loading finished, passing clickAreaLimitFlag through.
            splashAdView?.onAdLoaded(
                false, false, false, 0, 0, 0, 0, advertisementInfo.clickAreaLimitFlag
            )
            // Watchdog: if neither an exposure nor a render failure happens within 5 s, reports
            // AD_SHOW_TIME_OUT; onAdExposure disposes this timer and replaces it.
            val observable = Observable.timer(5, TimeUnit.SECONDS)
            countDownDisposable = subscribeAsync(observable, {
                adLog("$TAG, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
                if (!isAdExpose && !isAdRenderFail && valid) {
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
     * Does nothing after release. A failure with code 2 is reported only if a load was still
     * pending and no total timeout occurred. On the bidding path the manager is only dropped; only
     * ubixSplashAd is destroyed.
     */
    override fun clear() {
        if (!valid) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut, totalTimeout: $totalTimeout")
        if (!totalTimeout && loadIn && !loadOut) {
            adLoadFail(
                2,
                "ad biz error clear "
            )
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

    /**
     * Checks the active SDK object; with no object or on any exception the result is false.
     */
    override fun isAdReady(): Boolean {
        return try {
            if (splashManager != null) {
                splashManager?.isValid ?: false
            } else {
                ubixSplashAd?.isValid ?: false
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Only empties the container; the SDK objects and timers stay alive until clear.
     */
    override fun closeAd() {
        adLog("$TAG, closeAd")
        adContainer.removeAllViews()
    }

    /**
     * A click counts as the end of the ad: after it, dismiss, close and skip callbacks only report
     * close, and the 6 s timer stays silent.
     */
    override fun onAdClicked() {
        adLog("$TAG onAdClicked")
        if (isAdStop) {
            return
        }
        isAdStop = true
        loaderListener?.onAdSdkClick()
    }

    /**
     * The first end event picks the outcome: a natural dismiss after the 3.7 s tick gives
     * countdown finish, else skip if exposed, else close. Example: skip at 2 s after exposure
     * leaves isTickFinish false and isAdExpose true, so onAdSkip is sent.
     */
    fun onAdDismiss(isSkip: Boolean) {
        adLog("$TAG onAdDismiss, isSkip:$isSkip, isTickFinish: $isTickFinish")
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        if (!isSkip && isTickFinish) {
            loaderListener?.onAdCountDownFinish()
        } else if (isAdExpose) {
            loaderListener?.onAdSkip()
        } else {
            loaderListener?.onSplashAdClose()
        }
    }

    /**
     * SDK codes are shifted by AD_SDK_ERROR_BASE to keep them apart from this library's own codes;
     * a null error maps to AD_UNKNOWN_ERROR.
     */
    override fun onAdExposeFailed(error: AdError?) {
        adLog("$TAG, onAdExposeFailed, code:${error?.errorCode}, msg:${error?.errorMessage}")
        if (isAdRenderFail) {
            return
        }
        val code = if (error != null) {
            error.errorCode + OblatixAdErrorCode.AD_SDK_ERROR_BASE
        } else {
            OblatixAdErrorCode.AD_UNKNOWN_ERROR
        }
        isAdRenderFail = true
        loaderListener?.onAdRenderFail(
            advertisementInfo,
            code,
            "ubix onAdExposeFailed code:${error?.errorCode}, msg:${error?.errorMessage}"
        )
    }

    /**
     * Forwards the bidding-path exposure to the shared handler.
     */
    override fun onAdExposed() {
        adLog("$TAG onAdExposed")
        onAdExposure()
    }

    /**
     * Only the first exposure counts, and none counts after a render failure. A 3.7 s tick marks
     * isTickFinish, so a later close is reported as countdown finish; a 6 s timer reports
     * countdown finish itself if the ad has not stopped. Example: exposure at t and close at t+4 s
     * gives onAdCountDownFinish.
     */
    fun onAdExposure() {
        adLog("$TAG, onAdExposure isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
        if (isAdExpose || isAdRenderFail || !valid) {
            return
        }
        isAdExpose = true
        loaderListener?.onAdSdkExpose()
        adLog("$TAG, tick: 3700")
        val observable = Observable.timer(3700, TimeUnit.MILLISECONDS)
        tickDisposable = subscribeAsync(observable) {
            adLog("$TAG, tick timeout")
            isTickFinish = true
        }

        val countDownTimer = Observable.timer(6, TimeUnit.SECONDS)
        // Disposing the 5 s watchdog stops it from reporting a show timeout once the ad is
        // exposed.
        countDownDisposable?.dispose()
        countDownDisposable = subscribeAsync(countDownTimer) {
            adLog("$TAG, countDown timeout")
            if (!isAdStop && valid) {
                isAdStop = true
                loaderListener?.onAdCountDownFinish()
            }
        }
    }

    /**
     * Goes through adLoadFail, so it is ignored once a result has been reported.
     */
    override fun onAdLoadFailed(error: AdError?) {
        adLog("$TAG, onAdLoadFailed, code:${error?.errorCode}, msg:${error?.errorMessage}")
        adLoadFail(
            if (error != null) {
                error.errorCode + OblatixAdErrorCode.AD_SDK_ERROR_BASE
            } else {
                OblatixAdErrorCode.AD_UNKNOWN_ERROR
            }, "ubix onAdLoadFailed code:${error?.errorCode} msg:${error?.errorMessage}"
        )
    }

    /**
     * Only sets the flag; no failure is reported from here.
     */
    override fun onTotalTimeout() {
        adLog("$TAG, onTotalTimeout, 全局超时")
        totalTimeout = true
    }

    /**
     * A numeric code becomes code plus AD_SDK_ERROR_BASE, while null, empty or non-digit codes
     * become AD_UNKNOWN_ERROR. Before a load result the error is a load failure; after it, a
     * single render failure.
     */
    fun onError(errorInfo: UMNError?) {
        adLog("$TAG, onError $errorInfo")
        val code = errorInfo?.code
        val renderErrorCode =
            if (code.isNullOrEmpty() || !TextUtils.isDigitsOnly(code)) {
                OblatixAdErrorCode.AD_UNKNOWN_ERROR
            } else {
                //ubix错误码，加20W
                val errCode = code.toInt()
                errCode + OblatixAdErrorCode.AD_SDK_ERROR_BASE
            }
        if (!loadOut) {
            adLoadFail(renderErrorCode, "ubix onError $errorInfo")
        } else if (valid && !isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo, renderErrorCode,
                "ubix onError $errorInfo"
            )
        }
    }

    /**
     * Uses the same code mapping as onError, but the error is always treated as a render failure,
     * at most once.
     */
    fun showError(errorInfo: UMNError?) {
        adLog("$TAG, showError: $errorInfo")
        if (isAdRenderFail) {
            return
        }
        val code = errorInfo?.code
        val renderErrorCode =
            if (code.isNullOrEmpty() || !TextUtils.isDigitsOnly(code)) {
                OblatixAdErrorCode.AD_UNKNOWN_ERROR
            } else {
                //ubix错误码，加20W
                val errCode = code.toInt()
                errCode + OblatixAdErrorCode.AD_SDK_ERROR_BASE
            }
        isAdRenderFail = true
        loaderListener?.onAdRenderFail(
            advertisementInfo, renderErrorCode,
            "ubix showError $errorInfo"
        )
    }

    /**
     * If the ad already ended by click, close or timer, only close is reported; otherwise the
     * first skip is reported as a skip.
     */
    override fun onAdSkipped() {
        adLog("$TAG onAdSkipped, isSkip:$isAdStop")
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        loaderListener?.onAdSkip()
    }

    /**
     * Same outcome rules as onAdDismiss, treated as a non-skip: after the tick it is countdown
     * finish, even if isAdExpose is set.
     */
    override fun onAdClosed() {
        adLog("$TAG, onAdClosed, isAdStop:$isAdStop, isTickFinish: $isTickFinish")
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        if (isTickFinish) {
            loaderListener?.onAdCountDownFinish()
        } else if (isAdExpose) {
            loaderListener?.onAdSkip()
        } else {
            loaderListener?.onSplashAdClose()
        }
    }

    /**
     * After this, neither the tick nor the 6 s finish fires unless it has already fired, so a
     * later close is judged on the flags as they stand.
     */
    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        countDownDisposable?.dispose()
        tickDisposable?.dispose()
        splashAdView?.stopTick()
    }

    /**
     * The template uses the application context, and one instance is reused for the life of the
     * loader.
     */
    private fun getSplashAdView(): SplashAdView {
        if (splashAdView == null) {
            adLog("$TAG, create ImageSplashAdView")
            splashAdView = ImageSplashAdView(
                activity.applicationContext,
                detectorListener,
                config,
                advertisementInfo
            )
        }
        return splashAdView!!
    }

    companion object {
        const val TAG = "SplashUbixAdLoader"
    }
}
