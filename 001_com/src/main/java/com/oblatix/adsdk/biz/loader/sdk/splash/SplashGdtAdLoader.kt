/*
 * Loads a splash ad through the SplashAD SDK into adContainer and turns the SDK's SplashADListener
 * callbacks into AdLoaderListener events. loadAd starts the SDK, initSuccess builds a SplashAD and
 * calls fetchAdOnly under a timeout, and onADLoaded adds an ImageSplashAdView, calls showAd on its
 * SDK container and starts a 5-second exposure watchdog. onADExposure replaces that timer with a
 * 6-second countdown that reports finish unless the ad already stopped or was clicked. Shared
 * flags keep the load result and render failure reported at most once, and clear ends the loader
 * through release.
 */
package com.oblatix.adsdk.biz.loader.sdk.splash

import android.content.Context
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
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.util.AdError
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class SplashGdtAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?
) : BaseTaskManager(), OblatixAdLoader, SplashADListener {

    companion object {
        const val TAG = "SplashGdtAdLoader"
    }

    /**
     * loadIn is set once loadAd starts; loadOut is set once a load result is delivered or clear
     * runs, and together they gate adLoadFail.
     */
    private var loadIn: Boolean = false
    private var loadOut: Boolean = false
    /**
     * Set only by onTotalTimeout; it stops a pending fetch or a late onADLoaded and keeps clear
     * from reporting a failure.
     */
    private var totalTimeout = false
    private var isInitSuccess = false

    /**
     * Holds the current timer: first the 5-second show watchdog, then the 6-second post-exposure
     * countdown.
     */
    private var countDownDisposable: Disposable? = null
    private var splashAd: SplashAD? = null
    private var splashAdView: SplashAdView? = null

    /**
     * Keeps onAdSdkLoaded to one report even if onADLoaded fires again.
     */
    private var isLoadSuccess = false

    /**
     * These three flags pick which close event onADDismissed reports.
     */
    private var isTickFinish = false
    private var isAdClick = false
    private var isAdExpose = false
    private var isAdRenderFail = false

    /**
     * Once set, clicks and ticks are ignored and dismissal only reports close.
     */
    private var isAdStop = false


    private fun adLoadFail(errorCode: Int, errorMsg: String?) {
        adLog("$TAG, adLoadFail errorCode:$errorCode errorMsg:$errorMsg")

        // Reports only for a valid loader whose load has started and has no result yet, so a
        // failure after onADLoaded's success is dropped.
        if (!valid || !loadIn || loadOut) {
            return
        }
        loadOut = true

        loaderListener?.onAdLoadFail(errorCode, errorMsg)
    }

    private fun addAdView() {
        val adView = getSplashAdView().rootView
        // Emptying the container first leaves the splash view as its only child.
        adContainer.removeAllViews()
        adContainer.addView(adView)
    }

    /**
     * Render failure is reported at most once, but close is reported on every call so the host can
     * leave the splash screen.
     */
    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo,
                OblatixAdErrorCode.AD_UNKNOWN_ERROR,
                "gdt onShowError msg:$msg"
            )
        }

        loaderListener?.onSplashAdClose()
    }

    override fun clear() {
        if (!valid) {
            return
        }

        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut, totalTimeout: $totalTimeout")
        // A load that started without a result is reported as a business-side failure, unless the
        // total timeout already ended it.
        if (!totalTimeout && loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        // Set before disposing, so late callbacks find loadOut and isAdStop already true and
        // report nothing further except close.
        loadOut = true
        isAdStop = true

        countDownDisposable?.dispose()
        splashAd = null
        splashAdView?.release()

        release()
    }

    override fun closeAd() {
        adLog("$TAG, closeAd")

        adContainer.removeAllViews()
    }

    override fun isAdReady(): Boolean {
        try {
            // Any throwable from the SDK's isValid is printed and yields false.
            return splashAd != null && splashAd!!.isValid
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    override fun loadAd() {
        adLog("$TAG, loadAd, loadIn: $loadIn, valid: $valid")
        // loadAd has effect once per loader; later calls return at once.
        if (!valid || loadIn) {
            return
        }
        loadIn = true

        loaderListener?.onAdLoadStart()

        // A null or empty appId or adId fails immediately without starting the SDK.
        if (advertisementInfo.appId.isNullOrEmpty() || advertisementInfo.adId.isNullOrEmpty()) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }

        // Only onStartSuccess leads on to initSuccess, which performs the actual fetch.
        SdkClientManager.initGdtSdk(activity, advertisementInfo.appId, object :
            GDTAdSdk.OnStartListener {
            override fun onStartFailed(e: Exception?) {
                adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "gdt loadAd error msg:${e?.message}")
            }

            override fun onStartSuccess() {
                initSuccess()
            }
        })
    }

    override fun onADClicked() {
        adLog("$TAG, onADClicked, isAdStop:$isAdStop, isAdClick:$isAdClick")

        // Clicks after the ad stopped are ignored; a recorded click later blocks the countdown
        // finish and changes how dismissal is reported.
        if (isAdStop) {
            return
        }
        isAdClick = true

        loaderListener?.onAdSdkClick()
    }

    override fun onADDismissed() {
        adLog("$TAG, onADDismissed, isAdStop: $isAdStop, isAdClick:$isAdClick, isTickFinish: $isTickFinish, isAdExpose:$isAdExpose")
        // A repeated or late dismissal reports only close.
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true

        // Example: a tick with 400 ms left makes this countdown finish; otherwise an exposed,
        // unclicked ad counts as skipped, and a clicked or never-exposed ad as closed.
        if (isTickFinish) {
            loaderListener?.onAdCountDownFinish()
        } else if (isAdExpose && !isAdClick) {
            loaderListener?.onAdSkip()
        } else {
            loaderListener?.onSplashAdClose()
        }
    }

    override fun onADExposure() {
        adLog("$TAG, onADExposure isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
        // Only the first exposure counts, and none after a render failure was reported.
        if (isAdExpose || isAdRenderFail || !valid) {
            return
        }

        isAdExpose = true

        loaderListener?.onAdSdkExpose()

        val observer: Observable<Long> = Observable.timer(6, TimeUnit.SECONDS)
        // Disposes the show watchdog set in onADLoaded so it cannot fire after exposure.
        countDownDisposable?.dispose()
        countDownDisposable = subscribeAsync(observer, {
            adLog("$TAG, countDown timeout, isAdStop:$isAdStop, isAdClick:$isAdClick")
            // Six seconds after exposure, countdown finish is reported unless the ad was
            // dismissed, clicked or the loader is no longer valid.
            if (isAdStop || isAdClick || !valid) {
                return@subscribeAsync
            }
            isAdStop = true
            loaderListener?.onAdCountDownFinish()
        })
    }

    override fun onADLoaded(expireTimestamp: Long) {
        adLog("$TAG, onADLoaded $expireTimestamp")
        // onAdSdkLoaded is reported even when loadOut or totalTimeout then stop the show.
        if (!isLoadSuccess) {
            isLoadSuccess = true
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
            // request_id is copied only when it is a String; errors reading extraInfo are printed
            // and ignored.
            val extraInfo = splashAd?.extraInfo
            val requestId = extraInfo?.get("request_id")
            if (requestId is String) {
                advertisementInfo.requestId = requestId
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // Success is reported before the validity check, so an invalid ad yields onAdLoadSuccess
        // followed by onAdRenderFail and onSplashAdClose.
        loaderListener?.onAdLoadSuccess(adContainer)
        if (!isAdReady()) {
            onShowError("splashAd is not valid")
            return
        }

        try {
            addAdView()
        } catch (e: Throwable) {
            onShowError(e.message)
            return
        }

        // Posted to the container's message queue, so showAd runs after this callback returns and
        // the new view is already attached.
        adContainer.post {
            run {
                try {
                    splashAd?.showAd(splashAdView?.adSdkContainer)
                } catch (e: Throwable) {
                    onShowError(e.message)
                    // When showAd throws, the view update and the watchdog are skipped.
                    return@post
                }
            }

            splashAdView?.onAdLoaded(
                false,
                false,
                false,
                0,
                0,
                0,
                0,
                advertisementInfo.clickAreaLimitFlag
            )

            // If no exposure arrives within 5 seconds of showing, a show-timeout render failure is
            // reported once.
            val observer: Observable<Long> = Observable.timer(5, TimeUnit.SECONDS)
            countDownDisposable = subscribeAsync(observer, {
                adLog("$TAG, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
                if (isAdExpose || isAdRenderFail || !valid) {
                    return@subscribeAsync
                }
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(
                    advertisementInfo,
                    OblatixAdErrorCode.AD_SHOW_TIME_OUT,
                    "ad show timeout"
                )
            })
        }
    }

    override fun onADPresent() {
        adLog("$TAG, onADPresent")

    }

    override fun onNoAD(error: AdError?) {
        adLog("$TAG, onNoAD loadOut:$loadOut code:${error?.errorCode} msg:${error?.errorMsg}")
        // SDK codes are offset by AD_SDK_ERROR_BASE, so code 5 becomes AD_SDK_ERROR_BASE + 5; a
        // null error maps to AD_UNKNOWN_ERROR.
        val errorCode = if (error != null) error.errorCode + OblatixAdErrorCode.AD_SDK_ERROR_BASE
        else OblatixAdErrorCode.AD_UNKNOWN_ERROR
        if (!loadOut) {
            adLoadFail(errorCode, "gdt onNoAD code:${error?.errorCode} msg:${error?.errorMsg}")
        } else {
            // 加载后，渲染过程失败
            if (!valid || isAdRenderFail) {
                return
            }
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo,
                errorCode,
                "gdt onNoAD code:${error?.errorCode} msg:${error?.errorMsg}"
            )
        }
    }

    override fun onTotalTimeout() {
        adLog("$TAG, onTotalTimeout, 全局超时")
        // Only sets the flag; initSuccess, onADLoaded and clear read it.
        totalTimeout = true
    }

    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        // Stops whichever timer is current, so neither the show timeout nor the countdown finish
        // fires.
        countDownDisposable?.dispose()
        splashAdView?.stopTick()
    }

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
        // Never null here, since it was assigned just above when missing.
        return splashAdView!!
    }

    override fun onADTick(tick: Long) {
        if (isAdStop) {
            return
        }
        adLog("$TAG, onADTick $tick")
        // A remaining time of at most 500 ms counts as a finished countdown
        if (tick <= 500) {
            // With isTickFinish set, onADDismissed reports countdown finish instead of skip; a
            // tick of 300 sets it, a tick of 800 does not.
            isTickFinish = true
        }
    }

    private fun initSuccess() {
        // Guards against the start listener succeeding more than once.
        if (isInitSuccess) {
            return
        }
        isInitSuccess = true

        // Deferred, so token parsing, SplashAD construction and the fetch run on subscription and
        // fall under the timeout below.
        val observer: Observable<Boolean> = Observable.defer {
            var token: String? = null
            val biddingInfo =
                if (advertisementInfo.biddingFlag) advertisementInfo.biddingInfo else null
            // A token is read only with biddingFlag set and non-empty biddingInfo; a parse error
            // is logged and the constructor without a token is used, and optString's empty result
            // for a missing key also counts as no token.
            if (biddingInfo != null && biddingInfo.isNotEmpty()) {
                try {
                    val jsonObject = JSONObject(biddingInfo)
                    token = jsonObject.optString("token")
                    adLog("$TAG, biddingInfo token:$token")
                } catch (e: Throwable) {
                    adLog("$TAG, biddingInfo ${e.message}")
                }
            }

            // The SDK timeout is in milliseconds: a load timeout of 5 seconds gives 5000.
            splashAd = if (!token.isNullOrEmpty()) {
                SplashAD(
                    activity,
                    advertisementInfo.adId,
                    this,
                    AdUtils.getAdLoadTimeOut().toInt() * 1000,
                    token
                )
            } else {
                SplashAD(
                    activity.applicationContext,
                    advertisementInfo.adId,
                    this,
                    AdUtils.getAdLoadTimeOut().toInt() * 1000
                )
            }

            // Checked after construction but before fetching, so a total timeout during setup
            // skips the request.
            if (totalTimeout) {
                adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
                return@defer Observable.just(false)
            }

            splashAd?.fetchAdOnly()
            adLog("$TAG, fetchAdOnly")
            Observable.just(true)
        }.timeout(AdUtils.getAdLoadTimeOut(), TimeUnit.SECONDS)

        // The emitted value is ignored; an error from the block, including the timeout, becomes a
        // load failure.
        subscribeAsync(observer, {}, {
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "gdt loadAd error msg:${it.message}")
        })
    }
}
