/*
 * Loads a Google app-open ad as one bidder in a real-time-bidding splash flow and reports its
 * progress to the loader, detector and bidding listeners. loadAd starts the Google SDK init, whose
 * success path runs initSuccess to issue AppOpenAd.load; the load callbacks keep the ad and emit a
 * single load result, guarded by the shared loadIn and loadOut flags. Later, showRtbAd or
 * onRtbAdShow puts an ImageSplashAdView into the container, wires the full-screen callbacks, shows
 * the ad and starts a 5-second timer that reports a render failure if no impression arrives.
 * Bidding outcomes arrive through onBiddingAdWin and onBiddingAdLoss and are forwarded once
 * through reportBiddingSuccess or reportBiddingFailed. clear ends the cycle, emitting any pending
 * failure and releasing the timer, ad and view.
 */
package com.oblatix.adsdk.rtb.splash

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
import com.oblatix.adsdk.biz.manager.OnSdkInitListenter
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.rtb.RTBBiddingAdListener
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
 * Every use of the constructor's activity goes through applicationContext; the Activity that
 * actually hosts the full-screen ad is the one passed to onRtbAdShow.
 */
class RtbSplashGoogleAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private var adContainer: ViewGroup?,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?,
    private val biddingListener: RTBBiddingAdListener?
) : BaseTaskManager(), OblatixAdLoader, RTBBiddingAdListener {

    companion object {
        const val TAG = "RTB_Google"
    }

    private var biddingLossPrice = 0.0
    private var biddingWinPrice = 0.0
    /**
     * Zero means no loss has been recorded; onBiddingAdLoss keeps only the first nonzero reason.
     */
    private var biddingLossReason = 0
    private var isLoadSuccess = false
    private var isAdRenderFail = false
    private var isStartShow = false
    private var isAdExpose = false
    /**
     * loadIn is set when loading starts and loadOut once a result has gone out or clear ran, so
     * loadIn && !loadOut means a load is still pending.
     */
    private var loadOut = false
    private var loadIn = false
    /**
     * Set by the first click, dismissal or clear; after a click, a dismissal reports a close
     * instead of a skip.
     */
    private var isAdStop = false
    private var isInitSuccess = false
    private var countDownDisposable: Disposable? = null
    private var appOpenAd: AppOpenAd? = null
    private var rtbLevelTimeout = false

    private var splashAdView: SplashAdView? = null

    /**
     * Emits onRtbAdLoadFail at most once and only while a load is pending. For example, an empty
     * adId finds loadIn true and loadOut false, reports, and sets loadOut, so any later failure is
     * only logged.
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
     * The lazily created view's root replaces whatever the container held; with a null container
     * the view is still created but attached nowhere.
     */
    private fun addAdView() {
        val rootView = getSplashAdView().rootView
        adContainer?.removeAllViews()
        adContainer?.addView(rootView)
    }

    /**
     * The render failure is reported once through isAdRenderFail, but onSplashAdClose fires on
     * every call.
     */
    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj onShowError msg:$msg")
        }
        loaderListener?.onSplashAdClose()
    }

    override fun clear() {
        if (!valid) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        // A pending load is reported as failed before loadOut is forced true, so SDK callbacks
        // arriving after clear emit no second result.
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error " + "clear ")
        }
        loadOut = true
        isAdStop = true
        // Disposing the timer keeps the 5-second show timeout from reporting after clear.
        countDownDisposable?.dispose()
        appOpenAd = null
        splashAdView?.release()
        release()
    }

    override fun closeAd() {
        adLog("$TAG, closeAd")
        adContainer?.removeAllViews()
    }

    override fun loadAd() {
        adLog("$TAG, load ad, loadIn: $loadIn, valid: $valid, adInfo: ${advertisementInfo.adInfo()}")
        // Only the first call proceeds; loadIn is set before the parameter check so that
        // adLoadFail treats the load as pending.
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        loaderListener?.onRtbAdLoadStart(advertisementInfo)

        // Both ids must be non-empty; initSuccess relies on this when it calls adId!!.
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }

        adLog("$TAG, Google init start")
        SdkClientManager.initGoogleSDK(activity.applicationContext, object : OnSdkInitListenter {
            override fun onInitFail(code: Int, msg: String) {
                // Init failure codes are shifted by AD_SDK_ERROR_BASE, the same offset used for
                // Google load and show errors.
                adLoadFail(code + OblatixAdErrorCode.AD_SDK_ERROR_BASE, "Google init error msg:$msg")
            }

            override fun onInitSuccess() {
                // Anything thrown while building or starting the load becomes a load failure
                // instead of escaping into the init callback.
                try {
                    initSuccess()
                } catch (e: Throwable) {
                    adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "Google loadAd error msg:${e.message}")
                }
            }
        })
    }

    override fun onRtbAdShow(activity: Activity?) {
        adLog("$TAG, onRtbAdShow, isLoadSuccess:$isLoadSuccess, isStartShow: $isStartShow")
        // One-shot, even when the first call fails on a null activity; isStartShow also makes
        // later onBiddingAdLoss calls return early.
        if (isStartShow) {
            return
        }
        isStartShow = true
        if (activity == null) {
            onShowError("activity is null")
            return
        }
        try {
            addAdView()
            // The callback is set before show so that no event is missed; if no ad was loaded or
            // clear dropped it, these calls do nothing while the view and timer are still set up.
            appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    adLog("$TAG, onAdClicked")
                    // Click and dismissal share isAdStop: without a prior click the first
                    // dismissal reports a skip, after one it reports a close.
                    if (isAdStop) return
                    isAdStop = true
                    loaderListener?.onRtbAdClick(advertisementInfo)
                }

                override fun onAdDismissedFullScreenContent() {
                    adLog("$TAG, onAdDismissedFullScreenContent")
                    if (isAdStop) {
                        loaderListener?.onSplashAdClose()
                        return
                    }
                    isAdStop = true
                    loaderListener?.onRtbAdSkip(advertisementInfo)
                }

                override fun onAdFailedToShowFullScreenContent(error: AdError) {
                    adLog("$TAG, onAdFailedToShowFullScreenContent code:${error.code} msg:${error.message}")
                    // Shares isAdRenderFail with onShowError and the show timeout, so only one
                    // render failure is reported.
                    if (isAdRenderFail) return
                    isAdRenderFail = true
                    val sdkCode = error.code + OblatixAdErrorCode.AD_SDK_ERROR_BASE
                    loaderListener?.onAdRenderFail(
                        advertisementInfo,
                        sdkCode,
                        "Google onAdFailedToShowFullScreenContent code:${error.code} msg:${error.message}"
                    )
                }

                override fun onAdImpression() {
                    adLog("$TAG, onAdImpression")
                    // Exposure is reported once, with the view's adSdkContainer as the exposed
                    // view.
                    if (isAdExpose) return
                    isAdExpose = true
                    loaderListener?.onRtbLoadDetectExposed(splashAdView?.adSdkContainer, advertisementInfo)
                }

                override fun onAdShowedFullScreenContent() {
                    adLog("$TAG, onAdShowedFullScreenContent")
                }
            }
            appOpenAd?.show(activity)

        } catch (e: Throwable) {
            onShowError(e.message)
            return
        }
        // Reached only if show did not throw; all interaction options are off and only the
        // clickable flag comes from advertisementInfo.
        splashAdView?.onAdLoaded(
            adInteractionClickAreaFlag = false,
            adInteractionButtonsFlag = false,
            adInteractionShakeFlag = false,
            adInteractionZoneTopFlag = 0,
            adInteractionZoneBottomFlag = 0,
            adInteractionZoneLeftFlag = 0,
            adInteractionZoneRightFlag = 0,
            splashImageIsClickableFlag = advertisementInfo.clickAreaLimitFlag
        )

        // Report a render failure if the ad has not been exposed within 5 seconds
        val timer: Observable<Long> = Observable.timer(5, TimeUnit.SECONDS)
        // After 5 seconds a render failure is reported only if there has been no impression, no
        // earlier render failure, and the loader is still valid; stopCountDown and clear dispose
        // this subscription.
        countDownDisposable = subscribeAsync(timer, {
            adLog("$TAG, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
            if (!isAdExpose && !isAdRenderFail && valid) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_SHOW_TIME_OUT, "ad show timeout")
            }
        })
    }

    override fun onRtbLevelTimeout() {
        adLog("$TAG, onRtbLevelTimeout")
        rtbLevelTimeout = true
        // Passes reason 2 through onBiddingAdLoss, so the same guards decide whether it is
        // reported.
        onBiddingAdLoss(2)
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingFailed reason:$biddingLossReason")
        // Copies the stored reason onto the given info before forwarding it.
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingSuccess")
        // A success clears any loss reason on the info it forwards.
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }

    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        countDownDisposable?.dispose()
        // Cancels both the show-timeout timer and the view's own tick.
        splashAdView?.stopTick()
    }

    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        // The container is stored first so that addAdView attaches to it.
        adContainer = container
        onRtbAdShow(activity)
    }

    private fun getSplashAdView(): SplashAdView {
        var view = splashAdView
        if (view == null) {
            adLog("$TAG, create ImageSplashAdView")
            view = ImageSplashAdView(
                activity = activity.applicationContext,
                detectorListener = detectorListener,
                splashConfig = config,
                adInfo = advertisementInfo
            )
            splashAdView = view
        }
        return view
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double, winAdInfo: AdvertisementInfo?) {
        // Ignored once showing has started, before loading began, or after a reason was already
        // recorded, so only the first loss is reported.
        if (isStartShow || !loadIn || biddingLossReason != 0) {
            return
        }
        adLog("$TAG, onBiddingAdLoss reason:$reason")
        biddingLossReason = reason
        biddingWinPrice = winPrice
        reportBiddingFailed(advertisementInfo)
    }

    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        // A zero loss price marks that no win has been reported yet; the first win stores its
        // price and reports success.
        if (biddingLossPrice == 0.0) {
            adLog("$TAG, onBiddingAdWin")
            biddingLossReason = 0
            biddingLossPrice = lossPrice
            reportBiddingSuccess(advertisementInfo)
        }
    }

    private fun initSuccess() {
        if (isInitSuccess || !valid) return
        isInitSuccess = true
        // The load timeout is multiplied into milliseconds, so a value of 3 becomes 3000 ms; toInt
        // drops any fractional part first.
        val request = AdRequest.Builder().setHttpTimeoutMillis(AdUtils.getAdLoadTimeOut().toInt() * 1000).build()
        AppOpenAd.load(
            activity.applicationContext,
            advertisementInfo.adId!!,
            request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    adLog("$TAG, onAdFailedToLoad code:${error.code} msg:${error.message}")
                    // A load failure also counts as bidding loss reason 4, subject to
                    // onBiddingAdLoss's guards.
                    onBiddingAdLoss(4)
                    val sdkCode = error.code + OblatixAdErrorCode.AD_SDK_ERROR_BASE
                    // Once a result has already gone out, the failure is reported once as a render
                    // failure instead, unless clear() has released the loader.
                    if (!loadOut) {
                        adLoadFail(
                            sdkCode,
                            "Google onAdFailedToLoad code:${error.code} msg:${error.message}"
                        )
                    } else if (valid && !isAdRenderFail) {
                        isAdRenderFail = true
                        loaderListener?.onAdRenderFail(
                            advertisementInfo,
                            sdkCode,
                            "Google onAdFailedToLoad code:${error.code} msg:${error.message}"
                        )
                    }
                }

                // onAdSdkLoaded fires on the first SDK load even if a result already went out, but
                // the ad is kept and success reported only when none has; an ad arriving after
                // clear or a failure is dropped.
                override fun onAdLoaded(ad: AppOpenAd) {
                    adLog("$TAG, onAdLoaded")
                    if (!isLoadSuccess) {
                        isLoadSuccess = true
                        loaderListener?.onAdSdkLoaded(advertisementInfo)
                    }
                    if (loadOut) {
                        return
                    }
                    loadOut = true
                    appOpenAd = ad
                    loaderListener?.onRtbAdLoadSuccess(adContainer, advertisementInfo)
                }
            })
        adLog("$TAG, loadAppOpenAd")
    }
}
