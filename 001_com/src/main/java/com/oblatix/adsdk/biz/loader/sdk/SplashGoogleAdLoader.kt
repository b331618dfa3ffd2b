/*
 * Loads an AdMob app-open ad and shows it as a splash screen, reporting each stage to an
 * AdLoaderListener. Control runs from loadAd, through AdMob SDK init via SdkClientManager, to
 * initSuccess, which requests the ad. When the ad arrives, onAdLoaded puts an ImageSplashAdView
 * into the container, reports success, shows the ad full screen and starts a 6-second show
 * watchdog. Boolean flags shared by these callbacks let most listener events fire at most once.
 * clear ends the session: it reports a pending load as failed, blocks later results and cancels
 * the watchdog.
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
import com.oblatix.adsdk.biz.manager.OnSdkInitListenter
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.AdUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * One instance serves one load: loadIn is never reset, so a second loadAd call does nothing.
 */
class SplashGoogleAdLoader(
    private val activity: Activity,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?
) : BaseTaskManager(), OblatixAdLoader {

    /**
     * Set on the first init callback so that a repeated success from SdkClientManager does not
     * request a second ad.
     */
    private var isInitSuccess: Boolean = false
    /**
     * Makes onAdSdkLoaded fire only once, even for ads that arrive after the load result was
     * already reported.
     */
    private var isLoadSuccess: Boolean = false
    private var isAdExpose: Boolean = false
    private var isAdRenderFail: Boolean = false
    private var isAdStop: Boolean = false
    private var countDownDisposable: Disposable? = null
    /**
     * loadIn marks that loadAd has started; loadOut marks that a load result (success, failure or
     * clear) has been delivered, after which load callbacks are ignored or turned into render
     * failures.
     */
    private var loadIn = false
    private var loadOut = false

    private val splashAdView: SplashAdView =
        ImageSplashAdView(activity, detectorListener, config, advertisementInfo)
    /**
     * Set only by totalTimeout(); it stops a late ad from being shown but reports no failure
     * itself.
     */
    private var totalTimeout = false

    private fun initSuccess() {
        if (isInitSuccess) {
            return
        }
        isInitSuccess = true
        // The timeout from AdUtils is taken as seconds, so a value of 5 becomes 5000 ms.
        val adRequest = AdRequest.Builder()
            .setHttpTimeoutMillis(AdUtils.getAdLoadTimeOut().toInt() * 1000) // 毫秒
            .build()
        AppOpenAd.load(
            activity,
            advertisementInfo.adId!!,
            adRequest,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    adLog("SplashGoogleAdLoader, onAdFailedToLoad code:${error.code} msg:${error.message}")
                    // SDK codes are offset into the app's error range, e.g. AdMob code 3 becomes
                    // AD_SDK_ERROR_BASE + 3.
                    val errorCode = OblatixAdErrorCode.AD_SDK_ERROR_BASE + error.code

                    // Once a result is out, a failure can no longer be a load failure, so it is
                    // sent at most once as a render failure.
                    if (!loadOut) {
                        adLoadFail(errorCode, "admob onAdFailedToLoad code:${error.code} msg:${error.message}")
                    } else {
                        if (!isAdRenderFail) {
                            isAdRenderFail = true
                            loaderListener?.onAdRenderFail(advertisementInfo, errorCode, "admob onAdFailedToLoad code:${error.code} msg:${error.message}")
                        }
                    }
                }

                override fun onAdLoaded(appOpenAd: AppOpenAd) {
                    adLog("SplashGoogleAdLoader, onAdLoaded")
                    if (!isLoadSuccess) {
                        isLoadSuccess = true
                        loaderListener?.onAdSdkLoaded(advertisementInfo)
                    }

                    // Stops a late ad from being shown after clear or a reported failure.
                    if (loadOut) {
                        return
                    }

                    if (totalTimeout) {
                        adLog("SplashGoogleAdLoader, 触发全局5s超时，不再执行后续广告请求")
                        return
                    }

                    // Set before showing so that any later load callback goes down the ignore or
                    // render-failure path.
                    loadOut = true

                    addAdView()

                    // Sent after the view is attached, so the container handed over is already in
                    // adContainer.
                    loaderListener?.onAdLoadSuccess(splashAdView.getAdSdkContainer())

                    try {
                        appOpenAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                            // A dismissal with no earlier click or clear counts as a skip; after a
                            // click, isAdStop is already set, so it counts as a close.
                            override fun onAdDismissedFullScreenContent() {
                                adLog("SplashGoogleAdLoader, onAdDismissedFullScreenContent")
                                if (isAdStop) {
                                    loaderListener?.onSplashAdClose()
                                } else {
                                    isAdStop = true
                                    loaderListener?.onAdSkip()
                                }
                            }

                            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                                adLog("SplashGoogleAdLoader, onAdFailedToShowFullScreenContent code:${error.code} msg:${error.message}")
                                if (isAdRenderFail) {
                                    return
                                }
                                isAdRenderFail = true
                                val errorCode = OblatixAdErrorCode.AD_SDK_ERROR_BASE + error.code
                                loaderListener?.onAdRenderFail(advertisementInfo, errorCode, "admob onAdFailedToShowFullScreenContent code:${error.code} msg:${error.message}")
                            }

                            override fun onAdShowedFullScreenContent() {
                                adLog("SplashGoogleAdLoader, onAdShowedFullScreenContent")
                            }

                            override fun onAdImpression() {
                                adLog("SplashGoogleAdLoader, onAdImpression")
                                if (isAdExpose) {
                                    return
                                }
                                isAdExpose = true
                                loaderListener?.onAdSdkExpose()
                            }

                            // A click after the ad was dismissed or cleared is not reported, and
                            // only the first click is.
                            override fun onAdClicked() {
                                adLog("SplashGoogleAdLoader, onAdClicked")
                                if (isAdStop) {
                                    return
                                }
                                isAdStop = true
                                loaderListener?.onAdSdkClick()
                            }
                        }
                        // If show throws, onShowError reports the failure and the return skips the
                        // view update and the watchdog.
                        appOpenAd.show(activity)
                    } catch (e: Throwable) {
                        onShowError(e)
                        return
                    }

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

                    // Watchdog: if no impression and no render failure have come in 6 seconds and
                    // the loader is still valid, the show is reported as timed out.
                    val observable: Observable<Long> = Observable.timer(6, TimeUnit.SECONDS)
                    // Kept so that stopCountDown and clear can cancel the watchdog.
                    countDownDisposable =
                        subscribeAsync(observable, {
                            adLog(
                                "SplashGoogleAdLoader, show timeout isAdExpose:${isAdExpose}," +
                                        " isAdRenderFail:${isAdRenderFail}"
                            )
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
        )
        adLog("SplashGoogleAdLoader, loadAppOpenAd")
    }

    private fun adLoadFail(
        errorCode: Int,
        errorMsg: String
    ) {
        adLog("SplashGoogleAdLoader, adLoadFail $errorCode $errorMsg")
        // The loadIn and !loadOut checks mean only a started, unfinished load reports a failure,
        // and setting loadOut makes this report happen once.
        if (valid && loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(errorCode, errorMsg)
        }
    }

    private fun addAdView() {
        // Emptying the container first leaves the splash view as its only child.
        val adView = splashAdView.rootView
        // 重置adContainer
        adContainer.removeAllViews()
        // 将广告View加入adContainer
        adContainer.addView(adView)
    }

    override fun clear() {
        if (!valid) {
            return
        }
        adLog("SplashGoogleAdLoader, clear, loadIn: $loadIn, loadOut: $loadOut, totalTimeout: $totalTimeout")

        // Must run before loadOut is set below, because adLoadFail does nothing once loadOut is
        // true.
        if (!totalTimeout && loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }

        // With loadOut and isAdStop set, a late onAdLoaded returns early, clicks are ignored and a
        // dismissal reports onSplashAdClose.
        loadOut = true
        isAdStop = true

        countDownDisposable?.dispose()
        splashAdView.release()
        release()
    }

    companion object {
        private const val TAG = "SplashGoogleAdLoader"
    }

    override fun loadAd() {
        adLog("SplashGoogleAdLoader, loadAd $loadIn, valid: ${valid}")
        if (!loadIn && valid) {
            loadIn = true
            loaderListener?.onAdLoadStart()

            // A missing appId or adId fails the load before the SDK is touched.
            if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
                adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
                return
            }

            adLog("SplashGoogleAdLoader, admob init start")
            SdkClientManager.initAdMobSDK(
                activity,
                object : OnSdkInitListenter {
                    override fun onInitFail(code: Int, msg: String) {
                        val errorCode = OblatixAdErrorCode.AD_SDK_ERROR_BASE + code
                        adLoadFail(errorCode, "admob init error msg:${msg}")
                    }

                    override fun onInitSuccess() {
                        // Exceptions thrown while building or sending the request become an
                        // AD_UNKNOWN_ERROR load failure rather than leaving the loader waiting.
                        try {
                            initSuccess()
                        } catch (e: Throwable) {
                            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "admob loadAd error msg:${e.message}")
                        }
                    }
                }
            )
        }
    }

    override fun closeAd() {
        adLog("SplashGoogleAdLoader, closeAd")
        // Only removes the views; the watchdog keeps running until stopCountDown or clear.
        adContainer.removeAllViews()
    }

    override fun stopCountDown() {
        adLog("SplashGoogleAdLoader, stopCountDown")
        // Cancels the 6-second show watchdog and stops the splash view's own tick.
        countDownDisposable?.dispose()
        splashAdView.stopTick()
    }

    private fun onShowError(e: Throwable) {
        adLog("SplashGoogleAdLoader onShowError, isAdRenderFail:$isAdRenderFail")
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo,
                OblatixAdErrorCode.AD_UNKNOWN_ERROR,
                "admob onShowError msg:${e.message}"
            )
        }
        // Called even when a render failure was already reported, so the splash is always closed
        // after a show exception.
        loaderListener?.onSplashAdClose()
    }

    override fun totalTimeout() {
        adLog("SplashGoogleAdLoader, totalTimeout, 全局超时")
        // Does not set loadOut, so a later clear skips the biz-error report while this flag is
        // set.
        totalTimeout = true
    }
}
