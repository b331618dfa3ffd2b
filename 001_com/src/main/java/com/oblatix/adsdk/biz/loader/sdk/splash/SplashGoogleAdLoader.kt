/*
 * Loads a Google app-open ad into a splash slot. loadAd reports the start, checks appId and adId,
 * and initializes the Google SDK; on init success it requests an AppOpenAd. On load it reports
 * success, puts an ImageSplashAdView into the container, attaches a full-screen callback and shows
 * the ad over the activity. Boolean flags shared by all callbacks keep each listener outcome to at
 * most one report. A 5-second timer after show reports a render timeout when no impression
 * arrived, and clear ends the loader, reporting a still-pending load as failed.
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
 * desc   : Google Open开屏广告
 */
class SplashGoogleAdLoader(private val activity: Activity,
                           private val advertisementInfo: AdvertisementInfo,
                           private val adContainer: ViewGroup,
                           private val config: SplashAdLoadConfig,
                           private val loaderListener: AdLoaderListener?,
                           private val detectorListener: AdDetectorListener?) : BaseTaskManager(), OblatixAdLoader {

    companion object {
        private const val TAG = "SplashGoogleAdLoader"
    }

    //Google开屏广告View
    private var splashAdView: SplashAdView? = null

    /**
     * loadIn is set when loadAd starts, so repeated loadAd calls do nothing. loadOut marks that
     * the load phase is answered, by success, failure or clear, after which later load results are
     * dropped.
     */
    private var loadIn = false
    private var loadOut = false
    /**
     * Lets onAdSdkLoaded fire only on the first onAdLoaded, even when the rest of that callback is
     * skipped.
     */
    private var isLoadSuccess = false
    /**
     * Makes initSuccess issue its request once, even if the init listener reports success more
     * than once.
     */
    private var isInitSuccess = false
    /**
     * Set by onTotalTimeout; a later onAdLoaded is then not shown, and clear skips reporting the
     * pending failure.
     */
    private var totalTimeout = false
    /**
     * Keeps onAdSdkExpose to one call and tells the 5-second show timer that the ad was seen.
     */
    private var isAdExpose = false
    /**
     * Checked by onShowError, the full-screen failure callback, late load failures and the show
     * timer, so onAdRenderFail is reported at most once across all of them.
     */
    private var isAdRenderFail = false
    /**
     * Set by the first click, by a dismissal or by clear; after that, clicks are ignored and a
     * dismissal reports onSplashAdClose instead of onAdSkip.
     */
    private var isAdStop = false

    /**
     * Holds the 5-second show timer so that stopCountDown and clear can cancel it.
     */
    private var countDownDisposable: Disposable? = null

    /**
     * 广告加载失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误描述
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        adLog("$TAG, adLoadFail $errorCode $errorMsg")
        // A failure is delivered only while the loader is valid and a load is in flight but
        // unanswered; a failure arriving after loadOut is set is only logged.
        if (valid && loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(errorCode, errorMsg)
        }
    }

    private fun addAdView() {
        val adView = this.getSplashAdView()
        val rootView = adView.rootView
        // Emptying the container first keeps the slot holding one splash view.
        adContainer.removeAllViews()
        adContainer.addView(rootView)
    }

    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")
        // Runs when attaching or showing the ad throws. The render failure is reported once, but
        // onSplashAdClose is sent on every call so the host can leave the splash.
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_UNKNOWN_ERROR, "Google onShowError msg:" + msg)
        }
        loaderListener?.onSplashAdClose()
    }

    override fun closeAd() {
        adLog("$TAG, closeAd")
        // Only empties the container; the flags, timer and view are left for clear.
        adContainer.removeAllViews()
    }

    override fun loadAd() {
        adLog("$TAG, loadAd $loadIn, valid: $valid")
        if (!loadIn && valid) {
            loadIn = true
            //1. 通知开始加载
            loaderListener?.onAdLoadStart()
            //2. 判断app id和ad id是否为空
            if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
                // A missing appId or adId fails before any SDK work, and because loadIn is already
                // true, adLoadFail delivers it.
                adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
                return
            }
            //3. 初始化google sdk
            adLog("$TAG, Google init start")
            SdkClientManager.initGoogleSDK(activity.applicationContext, object : OnSdkInitListenter {
                override fun onInitFail(code: Int, msg: String) {
                    // SDK init codes are offset by AD_SDK_ERROR_BASE, so init code 3 is reported
                    // as AD_SDK_ERROR_BASE + 3.
                    adLoadFail(OblatixAdErrorCode.AD_SDK_ERROR_BASE + code, "Google init error msg:$msg")
                }

                override fun onInitSuccess() {
                    try {
                        // Any exception while building the request or starting the load becomes an
                        // unknown-error load failure instead of escaping into the init listener.
                        initSuccess()
                    } catch (e: Throwable) {
                        adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "Google loadAd error msg:" + e.message)
                    }
                }
            })
        }
    }

    override fun onTotalTimeout() {
        // Only sets the flag; a request already running continues, but its onAdLoaded result is
        // then discarded.
        adLog("$TAG, onTotalTimeout, 全局超时")
        //全局超时后，不再执行后续广告请求
        totalTimeout = true
    }

    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        // Cancels the show timer and stops the view's tick without invalidating the loader.
        countDownDisposable?.dispose()
        splashAdView?.stopTick()
    }

    override fun clear() {
        if (valid) {
            adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut, totalTimeout: $totalTimeout")
            // A clear while still waiting for a result, and not caused by the global timeout, is
            // reported as a biz-over failure. The flags set after this stop any later callback
            // from reporting a load result or a skip.
            if (!totalTimeout && loadIn && !loadOut) {
                adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
            }
            loadOut = true
            isAdStop = true
            countDownDisposable?.dispose()
            splashAdView?.release()
            release()
        }
    }

    //-----------------private------------------

    private fun getSplashAdView(): SplashAdView {
        var adView = splashAdView
        // Creates the view lazily and caches it, so addAdView and the later onAdLoaded, stopTick
        // and release calls all act on the same instance.
        if (adView == null) {
            adLog("$TAG, create ImageSplashAdView")
            adView = ImageSplashAdView(this.activity.applicationContext, detectorListener, config, advertisementInfo)
            splashAdView = adView
        }
        return adView
    }

    private fun initSuccess() {
        if (isInitSuccess) {
            return
        }
        isInitSuccess = true

        //1. 创建AdRequest
        val request = AdRequest.Builder().setHttpTimeoutMillis(AdUtils.getAdLoadTimeOut().toInt() * 1000).build()
        //2. 加载开屏Open Ad
        AppOpenAd.load(activity.applicationContext, advertisementInfo.adId!!, request,
                object : AppOpenAd.AppOpenAdLoadCallback() {

                    override fun onAdLoaded(ad: AppOpenAd) {
                        adLog("$TAG, onAdLoaded")
                        // onAdSdkLoaded is reported even for a late load; success is reported only
                        // when nothing has answered the load and no global timeout occurred.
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
                        // Success is reported before the view is attached and the ad shown, so a
                        // throw in that step surfaces as a render failure through onShowError, not
                        // as a load failure.
                        loaderListener?.onAdLoadSuccess(adContainer)

                        try {
                            addAdView()
                            // The callback is attached before show so that no full-screen event is
                            // missed.
                            ad.fullScreenContentCallback = object : FullScreenContentCallback() {

                                override fun onAdDismissedFullScreenContent() {
                                    adLog("$TAG, onAdDismissedFullScreenContent")
                                    // A dismissal after a click or clear reports close; a first
                                    // dismissal with neither is treated as the user skipping.
                                    if (isAdStop) {
                                        loaderListener?.onSplashAdClose()
                                        return
                                    }
                                    isAdStop = true
                                    loaderListener?.onAdSkip()
                                }

                                override fun onAdFailedToShowFullScreenContent(error: AdError) {
                                    adLog("$TAG, onAdFailedToShowFullScreenContent code:" + error.code + " msg:" + error.getMessage())
                                    if (isAdRenderFail) {
                                        return
                                    }
                                    isAdRenderFail = true
                                    loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_SDK_ERROR_BASE + error.code, "Google onAdFailedToShowFullScreenContent code:" + error.code + " msg:" + error.getMessage())
                                }

                                override fun onAdShowedFullScreenContent() {
                                    adLog("$TAG, onAdShowedFullScreenContent")
                                }

                                override fun onAdImpression() {
                                    adLog("$TAG, onAdImpression")
                                    if (isAdExpose) {
                                        return
                                    }
                                    isAdExpose = true

                                    loaderListener?.onAdSdkExpose()
                                }

                                // The first click marks the ad stopped, so the dismissal that
                                // follows it reports close instead of skip.
                                override fun onAdClicked() {
                                    adLog("$TAG, onAdClicked")
                                    if (isAdStop) {
                                        return
                                    }
                                    isAdStop = true

                                    loaderListener?.onAdSdkClick()
                                }

                            }
                            // Shown over the activity, while loading used the application context.
                            ad.show(activity)
                        } catch (e: Throwable) {
                            onShowError(e.message)
                            // Returning here skips the view notification and the show timer.
                            return
                        }

                        //通知开屏View广告已加载
                        splashAdView?.onAdLoaded(false, false, false, 0, 0, 0, 0, advertisementInfo.clickAreaLimitFlag)

                        //开启5s倒计时 如果没有正常的渲染失败回调 认为超时 规则如下
                        //1. 没有渲染成功回调
                        //2. 没有渲染失败回调
                        countDownDisposable = subscribeAsync(Observable.timer(5, TimeUnit.SECONDS), { delayTime: Long? ->
                            adLog("$TAG, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
                            // Fires 5 s after show; with no impression and no render failure yet,
                            // while still valid, it reports AD_SHOW_TIME_OUT. An impression at 2 s
                            // sets isAdExpose, so nothing is reported.
                            if (!isAdExpose) {
                                if (!isAdRenderFail && valid) {
                                    isAdRenderFail = true
                                    loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_SHOW_TIME_OUT, "ad show timeout")
                                }
                            }
                        })
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        adLog("$TAG, onAdFailedToLoad code:" + error.code + " msg:" + error.getMessage())
                        val errCode = OblatixAdErrorCode.AD_SDK_ERROR_BASE + error.code

                        // Handle the error.
                        if (!loadOut) {
                            // Before the load is answered this is a load failure. After loadOut is
                            // set, by success or clear, the same error is reported as a render
                            // failure, once.
                            adLoadFail(errCode, "Google onAdFailedToLoad code:" + error.code + " msg:" + error.getMessage())
                        } else {
                            if (!isAdRenderFail) {

                                isAdRenderFail = true
                                loaderListener?.onAdRenderFail(advertisementInfo, errCode, "Google onAdFailedToLoad code:" + error.code + " msg:" + error.getMessage())
                            }
                        }
                    }
                })
        // Logged right after the request is issued; the result arrives through the callback above.
        adLog("$TAG, loadAppOpenAd")
    }

}
