/*
 * Loads and shows a Ubix splash ad into a host container and turns the Ubix SDK's callbacks into
 * AdLoaderListener events. loadAd takes one of two SDK paths: a plain UMNSplashAd request sized to
 * the container, or a UBiXSplashManager given the adm field of the bidding JSON. This class
 * implements both listener interfaces, so both paths call back here. A load success adds the
 * template view to adContainer and then, in a posted task, hands the template's SDK container to
 * the SDK to show. Boolean flags shared by all callbacks guard against repeated outcomes, and
 * exposure starts a 3.7 s tick and a 6 s forced finish that clear and stopCountDown dispose.
 */
package com.oblatix.adsdk.biz.loader.sdk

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
 * Both Ubix listener interfaces are implemented here, so the SDK objects created in loadAd receive
 * this instance as their listener.
 */
class SplashUbixAdLoader(
    private val activity: Activity,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?
) : BaseTaskManager(), OblatixAdLoader,
    UMNSplashListener, UBiXSplashAdListener {
    companion object {
        const val TAG = "SplashUbixAdLoader"
    }

    /**
     * Set only on the non-bidding path; clear destroys it and sets it back to null.
     */
    private var ubixSplashAd: UMNSplashAd? = null
    /**
     * Set only on the bidding path; when non-null it picks the SDK that shows the ad and makes
     * isAdReady return true.
     */
    private var splashManager: UBiXSplashManager? = null

    // 展示倒计时，默认3.7s
    private var tickDisposable: Disposable? = null

    // 最大展示时间6s，兜底用来关闭广告
    private var countDownDisposable: Disposable? = null
    /**
     * loadIn blocks a second loadAd; loadOut becomes true once a load result (failure, success or
     * clear) is reported, so later load results are dropped.
     */
    private var loadIn: Boolean = false
    private var loadOut: Boolean = false
    /**
     * Set by totalTimeout; it stops a pending request from being sent, stops a later success from
     * being reported or shown, and suppresses the failure that clear would otherwise report.
     */
    private var totalTimeout: Boolean = false
    /**
     * Claimed by the first click, skip, close, dismiss or forced countdown finish; later
     * close-type callbacks only report onSplashAdClose, and a later click reports nothing.
     */
    private var isAdStop: Boolean = false
    /**
     * True once 3.7 s have passed since exposure; close and dismiss use it to tell a natural
     * finish from a skip.
     */
    private var isTickFinish: Boolean = false
    /**
     * Guards onAdSdkLoaded so it fires once even if onAdLoadSuccess runs more than once.
     */
    private var isLoadSuccess: Boolean = false
    /**
     * Set on the first exposure; it blocks repeat exposure handling and stops the show timeout
     * from reporting.
     */
    private var isAdExpose: Boolean = false

    /**
     * 标识广告展示是否异常.
     */
    private var isAdRenderFail: Boolean = false
    /**
     * Template view: its rootView goes into adContainer, and its getAdSdkContainer is the view
     * handed to the SDK for showing.
     */
    private val splashAdView: SplashAdView = ImageSplashAdView(
        activity,
        detectorListener,
        config,
        advertisementInfo
    )

    /**
     * Reports onAdLoadStart and checks the ids, then builds a deferred request whose errors end in
     * adLoadFail with AD_UNKNOWN_ERROR; the SDK objects are created only when the subscription
     * runs the defer block.
     */
    override fun loadAd() {
        if (loadIn) return
        if (!valid) return
        loadIn = true
        loaderListener?.onAdLoadStart()
        // A missing appId or adId fails at once with a parameter error; loadIn is already set, so
        // adLoadFail accepts it.
        if (advertisementInfo.appId.isNullOrEmpty() || advertisementInfo.adId.isNullOrEmpty()) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }
        adLog("SplashUbixAdLoader SDK 初始化开始")

        val loadAdObservable = Observable.defer {
            // Without a bidding flag and a bidding payload, the ad is requested by slot id;
            // otherwise the adm from the bidding JSON is loaded.
            if (!advertisementInfo.biddingFlag || advertisementInfo.biddingInfo.isNullOrEmpty()) {
                SdkClientManager.initUbixSDK(advertisementInfo.appId, false)

                // 广告容器宽
                var containerWidth = adContainer.width
                // 广告容器高
                var containerHeight = adContainer.height
                // A container that is not yet laid out reports 0, so the screen size is used
                // instead.
                if (containerWidth <= 0) {
                    containerWidth = LocalInfo.getInstance().screenWidth
                }
                if (containerHeight <= 0) {
                    containerHeight = LocalInfo.getInstance().screenHeight
                }
                // 设置广告高度，取容器高度的5/6
                val height = (containerHeight * 5 / 6f).toInt()
                adLog("SplashUbixAdLoader, loadAd containerWidth:" + containerWidth + " containerHeight:" + height)
                val splashAdParams =
                    UMNSplashParams.Builder().setSlotId(advertisementInfo.adId)
                        .setSplashHeight(Utils.px2dip(activity, height))
                        .setSplashWidth(Utils.px2dip(activity, containerWidth)).build()
                ubixSplashAd = UMNSplashAd(activity, splashAdParams, this)
                // The SDK object is built, but no request goes out once the total timeout has
                // fired; emitting false still completes the stream without an error.
                if (totalTimeout) {
                    // 全局超时后不再执行后续广告请求
                    adLog("SplashUbixAdLoader, 触发全局5s超时，不再执行后续广告请求")
                    return@defer Observable.just(false)
                }
                ubixSplashAd?.loadAd()
            } else {

                SdkClientManager.initUbixSDK(advertisementInfo.appId, true)

                splashManager = SdkClientManager.createUbixSplashAd(
                    advertisementInfo.adId,
                    this
                )

                // The !! holds because this branch runs only when biddingInfo is non-empty;
                // malformed JSON throws inside defer and reaches the onError handler.
                val biddingInfo = advertisementInfo.biddingInfo!!
                val jsonObject = JSONObject(biddingInfo)
                val adm = jsonObject.optString("adm")
                adLog("${TAG}, loadBiddingAd adm:$adm")
                if (totalTimeout) {
                    // 全局超时后不再执行后续广告请求
                    adLog("SplashUbixAdLoader, 触发全局5s超时，不再执行后续广告请求")
                    return@defer Observable.just(false)
                }
                splashManager?.loadBiddingAd(adm)
            }
            adLog("SplashUbixAdLoader, loadAd")
            // Emitted once the request call returns; the timeout below applies to reaching this
            // emission.
            Observable.just(true)
        }.timeout(
            AdUtils.getAdLoadTimeOut(),
            TimeUnit.SECONDS
        )

        // Only errors are handled; the emitted true or false is not used.
        subscribeAsync(
            loadAdObservable,
            onError = {
                adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "ubix loadAd error msg:${it.message}")
            }
        )
    }

    /**
     * Single exit for load failures. It is ignored when not valid, before loadAd, or after any
     * result, so the listener gets at most one load outcome.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String?) {
        if (!valid) {
            return
        }
        if (!loadIn) {
            return  // 外部没有调用加载，却触发了失败回调
        }
        if (loadOut) {
            return
        }
        loadOut = true
        loaderListener?.onAdLoadFail(errorCode, errorMsg)
    }

    // 曝光
    override fun onAdExposed() {
        adLog("${TAG} onAdExposed")
        onAdExposure()
    }

    // 点击
    override fun onAdClicked() {
        adLog("${TAG} onAdClicked")
        // The first click claims isAdStop, so a later skip, close or dismiss reports only
        // onSplashAdClose.
        if (isAdStop) {
            return
        }
        isAdStop = true
        loaderListener?.onAdSdkClick()
    }

    // 跳过
    override fun onAdSkipped() {
        adLog("${TAG} onAdSkipped, isSkip:" + isAdStop)
        // An ad that is already stopped, for example by a click, reports only the close.
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        loaderListener?.onAdSkip()
    }

    // 广告加载成功
    override fun onAdLoadSucceed() {
        adLog("${TAG}, onAdLoadSucceed")
        // Shares the success path with the other SDK's callback, passing no splash info.
        onAdLoadSuccess(null)
    }

    // 广告加载失败
    override fun onAdLoadFailed(ubixAdError: AdError?) {
        adLog("${TAG}, onAdLoadFailed, code:" + ubixAdError?.errorCode + ", msg:" + ubixAdError?.errorMessage)
        // Example: Ubix error code 5 maps to AD_SDK_ERROR_BASE + 5, and a null error maps to
        // AD_UNKNOWN_ERROR.
        val errorCode = if (ubixAdError != null) {
            OblatixAdErrorCode.AD_SDK_ERROR_BASE + ubixAdError.errorCode
        } else {
            OblatixAdErrorCode.AD_UNKNOWN_ERROR
        }
        adLoadFail(errorCode, "ubix onAdLoadFailed code:" + ubixAdError?.errorCode + " msg:" + ubixAdError?.errorMessage)
    }

    // 广告关闭
    override fun onAdClosed() {
        adLog("${TAG}, onAdClosed, isAdStop:" + isAdStop + ", isTickFinish: " + isTickFinish)
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        // After the first stop, a finished tick gives a countdown finish; an exposed ad before 3.7
        // s gives a skip; an ad never exposed gives a plain close.
        if (isTickFinish) {
            // 倒计时完成
            loaderListener?.onAdCountDownFinish()
        } else if (isAdExpose) {
            // 已曝光，按跳过处理
            loaderListener?.onAdSkip()
        } else {
            // 未曝光，直接关闭
            loaderListener?.onSplashAdClose()
        }
    }

    // 广告渲染失败
    override fun onAdExposeFailed(ubixAdError: AdError?) {

        adLog("${TAG}, onAdExposeFailed, code:" + ubixAdError?.errorCode + ", msg:" + ubixAdError?.errorMessage)
        // Reports a render failure only once; later failure signals from any source are dropped.
        if (isAdRenderFail) {
            return
        }
        val errorCode = if (ubixAdError != null) {
            OblatixAdErrorCode.AD_SDK_ERROR_BASE + ubixAdError.errorCode
        } else {
            OblatixAdErrorCode.AD_UNKNOWN_ERROR
        }
        isAdRenderFail = true
        loaderListener?.onAdRenderFail(
            advertisementInfo,
            errorCode,
            "ubix onAdExposeFailed code:" + ubixAdError?.errorCode + ", msg:" + ubixAdError?.errorMessage
        )
    }

    // 广告消失
    override fun onAdDismiss(isSkip: Boolean) {
        adLog("$TAG onAdDismiss, isSkip:" + isSkip + ", isTickFinish: " + isTickFinish)
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        // Example: a dismiss 2 s after exposure gives onAdSkip even when isSkip is false; a
        // dismiss at 4 s without skip gives onAdCountDownFinish; an ad never exposed gives
        // onSplashAdClose.
        if (isSkip || !isTickFinish) {
            // 刻意触发跳过
            if (isAdExpose) {
                loaderListener?.onAdSkip()
            } else {
                // 未曝光，直接关闭
                loaderListener?.onSplashAdClose()
            }
        } else {
            // 倒计时完成
            loaderListener?.onAdCountDownFinish()
        }
    }

    override fun onAdExposure() {
        adLog("$TAG, onAdExposure isAdExpose:" + isAdExpose + ", isAdRenderFail:" + isAdRenderFail)
        // Ignored after a render failure, so a late exposure cannot start the display timers.
        if (isAdExpose || isAdRenderFail || !valid) {
            return
        }
        isAdExpose = true
        loaderListener?.onAdSdkExpose()

        // 3.7 s after exposure, isTickFinish flips, which changes how a later close or dismiss is
        // reported.
        val tickTime = 3700
        adLog("$TAG, tick: $tickTime")
        val interval = Observable.timer(tickTime.toLong(), TimeUnit.MILLISECONDS)
        tickDisposable = subscribeAsync(
            interval,
            onNext = {
                adLog("$TAG, tick timeout")
                isTickFinish = true
            })

        // 最大展示时间6s，兜底用来关闭广告
        val time = 6L

        val countDownTimer = Observable.timer(time, TimeUnit.SECONDS)
        // Disposing here cancels any timer already in this field, such as the 6 s show timeout
        // stored by onAdLoadSuccess, since exposure has now happened.
        countDownDisposable?.dispose()
        countDownDisposable = subscribeAsync(
            countDownTimer,
            onNext = {
                adLog("$TAG, countDown timeout")
                if (!isAdStop && valid) {
                    // If nothing stopped the ad within 6 s of exposure, the loader ends it as a
                    // countdown finish.
                    isAdStop = true
                    loaderListener?.onAdCountDownFinish()
                }
            }
        )
    }

    override fun onAdLoadSuccess(splashInfo: UMNSplashInfo?) {
        adLog("${TAG} onAdLoadSuccess")
        // onAdSdkLoaded is sent once per loader, even when the result is then dropped because
        // loadOut or totalTimeout is set.
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }
        if (loadOut) {
            return
        }

        if (totalTimeout) {
            // 全局超时后不再执行后续广告请求
            adLog("SplashUbixAdLoader, 触发全局5s超时，不再执行后续广告请求")
            return
        }
        // Claims the load result before any view work, so a later onError goes to its
        // render-failure branch instead of adLoadFail.
        loadOut = true

        loaderListener?.onAdLoadSuccess(splashAdView.getAdSdkContainer())

        adLog("${TAG} onAdLoadSuccess valid:" + isAdReady())
        // 添加布局
        addAdView()

        // 等布局添加完成后再展示
        adContainer.post {
            // A non-null splashManager marks the bidding path; a throw from either show call is
            // reported as a render failure plus a close.
            try {
                if (splashManager != null) {
                    splashManager?.showAd(splashAdView.getAdSdkContainer())
                } else {
                    ubixSplashAd?.show(splashAdView.getAdSdkContainer())
                }
            } catch (throwable: Throwable) {
                onShowError(throwable.message)
                return@post
            }
            // Called only after the show call returns without throwing; only the last argument
            // varies, taken from advertisementInfo.clickAreaLimitFlag.
            splashAdView.onAdLoaded(
                false,
                false,
                false,
                0,
                0,
                0,
                0,
                advertisementInfo.clickAreaLimitFlag
            )

            // 展示超时兜底：6s内未曝光则按渲染失败处理
            val time = 6L

            val showTimeoutTimer = Observable.timer(time, TimeUnit.SECONDS)
            countDownDisposable = subscribeAsync(
                showTimeoutTimer,
                onNext = {
                    adLog("$TAG, show timeout isAdExpose:" + isAdExpose + ", isAdRenderFail:" + isAdRenderFail)
                    if (!isAdExpose && !isAdRenderFail) {
                        if (valid) {
                            // Skipped if exposure or a render failure already happened within the
                            // 6 s; the flag set here then blocks onAdExposure.
                            isAdRenderFail = true
                            loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_SHOW_TIME_OUT, "ad show timeout")
                        }
                    }
                }
            )
        }
    }

    /**
     * The render failure is reported once, but onSplashAdClose is sent on every call.
     */
    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError, isAdRenderFail:" + isAdRenderFail)
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_UNKNOWN_ERROR, "ubix onShowError msg:$msg")
        }
        loaderListener?.onSplashAdClose()
    }

    /**
     * An ad still loading when cleared is failed with AD_RESULT_OVER_BIZ_ERROR unless totalTimeout
     * has fired; then loadOut and isAdStop are set before the timers are disposed and the SDK ad
     * and template are released.
     */
    override fun clear() {
        if (!valid) {
            return
        }
        adLog("${TAG}, clear, loadIn: $loadIn, loadOut: $loadOut, totalTimeout: $totalTimeout")

        if (!totalTimeout) {
            // 非全局超时状态
            if (loadIn && !loadOut) {
                // 当前广告未输出结果
                adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
            }
        }
        loadOut = true
        isAdStop = true
        countDownDisposable?.dispose()
        tickDisposable?.dispose()
        // A throw from destroy is printed and does not stop the view release below.
        try {
            ubixSplashAd?.destroy()
            ubixSplashAd = null
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        splashAdView.release()
        release()
    }

    override fun closeAd() {
        adLog("${TAG}, closeAd")
        // Removes the template view added by addAdView; unlike clear, it leaves the SDK objects
        // and timers alone.
        adContainer.removeAllViews()
    }

    override fun isAdReady(): Boolean {
            // The bidding path counts as ready as soon as its manager exists; otherwise the
            // UMNSplashAd's isValid decides, and a missing ad or a throw gives false.
            if (splashManager != null) {
                return true
            }
            return try {
                ubixSplashAd?.isValid ?: false
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                false
            }
        }

    // 添加显示广告View
    private fun addAdView() {
        val splashProView = splashAdView.rootView
        // Clearing first keeps a single ad view in the container on repeat calls.
        adContainer.removeAllViews()
        adContainer.addView(splashProView)
    }

    override fun totalTimeout() {
        adLog("${TAG}, totalTimeout, 全局超时")
        // Only sets the flag; checks in loadAd and onAdLoadSuccess act on it later.
        totalTimeout = true
    }

    override fun stopCountDown() {
        adLog("${TAG}, stopCountDown")
        // Both timers stop, so neither isTickFinish nor the 6 s forced finish can change later
        // reporting; the template's own tick is stopped too.
        countDownDisposable?.dispose()
        tickDisposable?.dispose()
        splashAdView.stopTick()
    }

    // ubix回调==========================================

    override fun onError(errorInfo: UMNError?) {
        adLog("$TAG, onError $errorInfo")
        val errorCode = errorInfo?.code
        // Only an all-digit code is added to AD_SDK_ERROR_BASE; a null, empty or non-numeric code
        // such as "E12" maps to AD_UNKNOWN_ERROR.
        val sdkError = if (errorCode.isNullOrEmpty() || !TextUtils.isDigitsOnly(errorCode)) {
            OblatixAdErrorCode.AD_UNKNOWN_ERROR
        } else {
            OblatixAdErrorCode.AD_SDK_ERROR_BASE + errorCode.toInt()
        }
        // Before a load result, the error is a load failure; after it, the error becomes a
        // one-time render failure.
        if (!loadOut) {
            // 未回调成功
            adLoadFail(sdkError, "ubix onError $errorInfo")
        } else {
            if (valid) {
                if (!isAdRenderFail) {
                    isAdRenderFail = true
                    loaderListener?.onAdRenderFail(
                        advertisementInfo,
                        sdkError,
                        "ubix onError $errorInfo"
                    )
                }
            }

        }
    }

    override fun showError(errorInfo: UMNError?) {
        adLog("$TAG, showError: $errorInfo")
        if (isAdRenderFail) {
            return // 保证只回调一次
        }
        val errorCode = errorInfo?.code
        // Uses the same code mapping as onError, but it is always reported as a render failure,
        // whatever the load state.
        val sdkError = if (errorCode.isNullOrEmpty() || !TextUtils.isDigitsOnly(errorCode)) {
            OblatixAdErrorCode.AD_UNKNOWN_ERROR
        } else {
            OblatixAdErrorCode.AD_SDK_ERROR_BASE + errorCode.toInt()
        }
        isAdRenderFail = true
        loaderListener?.onAdRenderFail(advertisementInfo, sdkError, "ubix showError $errorInfo")
    }
}
