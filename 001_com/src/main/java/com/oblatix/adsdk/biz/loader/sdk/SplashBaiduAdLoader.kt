/*
 * Loads a Baidu splash ad into a host container and reports its lifecycle to an AdLoaderListener.
 * loadAd initialises the SDK, then initSuccess sends either a bidding or a regular request, and
 * SDK callbacks such as onADLoaded, onAdExposed, onAdFailed, onAdClick and onAdDismissed drive
 * everything after that. Flags shared across these callbacks make sure the load result is reported
 * once, and that a render failure and an ad stop each win only once. countDownDisposable holds a
 * 6-second show watchdog at first, which exposure replaces with the display countdown. clear ends
 * the flow and frees the SDK objects.
 */
package com.oblatix.adsdk.biz.loader.sdk

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.baidu.mobads.sdk.api.BDAdConfig
import com.baidu.mobads.sdk.api.SplashAd
import com.baidu.mobads.sdk.api.SplashInteractionListener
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
import com.oblatix.adsdk.util.Utils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * 百度开屏广告Loader
 */
class SplashBaiduAdLoader(private val activity: Context,
                          private val advertisementInfo: AdvertisementInfo,
                          private val adContainer: ViewGroup,
                          private val config: SplashAdLoadConfig,
                          private val loaderListener: AdLoaderListener?,
                          private val detectorListener: AdDetectorListener) : BaseTaskManager(), OblatixAdLoader, SplashInteractionListener, SplashAd.SplashAdDownloadDialogListener, SplashAd.SplashCardAdListener {

    companion object {
        private const val TAG = "SplashBaiduAdLoader"
    }

    /**
     * The instance actually loaded and shown; in bidding mode it is the same object as
     * biddingSplashAd, which destorySplash relies on to skip destroy.
     */
    private var splashAd: SplashAd? = null
    /**
     * Created on every first init success, even when the regular request path is taken.
     */
    private var biddingSplashAd: SplashAd? = null

    /**
     * Assigned in init; provides the SDK container, the skip view and the countdown tick.
     */
    private val splashAdView: SplashAdView
    // 倒计时
    private var countDownDisposable: Disposable? = null

    /**
     * Separate from loadOut so onAdSdkLoaded is still reported when the load result was already
     * sent or the global timeout hit.
     */
    private var isLoadSuccess = false

    // load方法是否执行，防止重复load
    private var loadIn = false
    // 是否已回执广告结果
    private var loadOut = false
    // 本SDK是否全局超时
    private var totalTimeout = false
    // 是否曝光
    private var isAdExpose = false
    // 是否已经失败
    private var isAdRenderFail = false
    // 是否已经结束
    private var isAdStop = false
    // 是否初始化成功
    private var isInitSuccess = false

    init {
        splashAdView = ImageSplashAdView(activity, detectorListener, config, advertisementInfo)
    }

    override fun loadAd() {
        // valid comes from BaseTaskManager; loadIn makes loading one-shot per loader.
        if (loadIn || !valid) return
        loadIn = true

        loaderListener?.onAdLoadStart()

        // appId is needed for SDK init and adId for creating the ad, so either being empty fails
        // before init.
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }

        adLog("$TAG, baidu init start")
        SdkClientManager.initBaiduSdk(advertisementInfo.appId, object : BDAdConfig.BDAdInitListener {
            override fun success() {
                adLog("$TAG, baidu init success")
                // Exceptions from initSuccess, such as JSONObject rejecting malformed biddingInfo,
                // become a load failure instead of escaping the SDK callback.
                try {
                    initSuccess()
                } catch (e: Throwable) {
                    adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "bd loadAd error msg:" + e.message)
                }
            }

            override fun fail() {
                adLog("$TAG, baidu init fail")
                adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "bd init fail")
            }
        })
    }

    override fun onADLoaded() {
        adLog("$TAG, onADLoaded")
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }
        // A failure, an earlier load or clear already sent the result, so this ad is not shown.
        if (loadOut) {
            return
        }
        // The ad is dropped without reporting; loadOut stays false, and clear skips its failure
        // report because totalTimeout is set.
        if (totalTimeout) {
            // 触发全局5s超时，不再执行后续广告请求
            adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
            return
        }
        loadOut = true
        loaderListener?.onAdLoadSuccess(splashAdView.getAdSdkContainer())
        adLog("$TAG onADLoaded isReady:" + isAdReady())

        // The template root must be in adContainer before show renders into its SDK container.
        addAdView()
        try {
            // The card view needs an Activity, and the constructor only guarantees a Context.
            if(splashAd?.hasSplashCardView() == true && activity is Activity) {
                splashAd?.showSplashCardView(activity, this);
            } else {
                splashAd?.show(splashAdView.getAdSdkContainer())
            }
        } catch (e: Throwable) {
            // A throwing show counts as a render failure and closes the splash; the 6-second
            // watchdog is then never started.
            onShowError(e.message)
            return
        }

        // Only clickAreaLimitFlag comes from the ad info; every other argument is a constant.
        splashAdView.onAdLoaded(false, false, false, 0, 0,
                0, 0, advertisementInfo.clickAreaLimitFlag,
                "", false)

        // If neither exposure nor a render failure has happened within 6 seconds, report
        // AD_SHOW_TIME_OUT; onAdExposed disposes this timer first.
        countDownDisposable = Observable.timer(6, TimeUnit.SECONDS).subscribeAsync {
            adLog("$TAG, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
            if (!isAdExpose && !isAdRenderFail && valid) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_SHOW_TIME_OUT, "ad show timeout")
            }
        }
    }

    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError isAdRenderFail:$isAdRenderFail")
        // isAdRenderFail is shared with the watchdog and onAdFailed so only one render failure is
        // reported, but the close request is always sent.
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_UNKNOWN_ERROR, "bd onShowError msg:$msg")
        }
        loaderListener?.onSplashAdClose()
    }

    override fun onAdExposed() {
        adLog("$TAG, onAdExposed isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
        // A late exposure after a render failure, for example after the 6-second timeout, is
        // ignored.
        if (isAdExpose || isAdRenderFail || !valid) return
        isAdExpose = true
        loaderListener?.onAdSdkExpose()

        // openScreenDuring is in seconds, so 5 becomes 5000 ms for both the view tick and the
        // timer.
        val countDownTime = advertisementInfo.openScreenDuring * 1000
        adLog("$TAG, onAdTick: $countDownTime")
        splashAdView.onAdTick(countDownTime)
        // Same rule as onAdSkip: the first stop reports a skip, and any later tap only asks to
        // close.
        splashAdView.getAdSkipView().setOnClickListener {
            adLog("$TAG, onAdSkip")
            if (isAdStop) {
                loaderListener?.onSplashAdClose()
                return@setOnClickListener
            }
            isAdStop = true
            loaderListener?.onAdSkip()
        }

        // Cancels the show watchdog before the slot is reused for the display countdown.
        countDownDisposable?.dispose()
        countDownDisposable = Observable.timer(countDownTime.toLong(), TimeUnit.MILLISECONDS).subscribeAsync {
            adLog("$TAG, countDown timeout")
            // Countdown finish is reported only if no click, skip, dismissal or clear stopped the
            // ad first.
            if (!isAdStop && valid) {
                isAdStop = true
                loaderListener?.onAdCountDownFinish()
            }
        }
    }

    override fun onAdSkip() {
        adLog("$TAG, onAdSkip")
        // isAdStop is shared by click, skip, dismissal, countdown and clear; the first one reports
        // its event, and later skips or dismissals only request a close.
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        loaderListener?.onAdSkip()
    }

    override fun onAdFailed(msg: String) {
        adLog("$TAG, onAdFailed msg:$msg")
        // Before a load result has been sent this is a load failure; after it, it is a render
        // failure, reported once.
        if (!loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "bd onAdFailed msg:$msg")
        } else {
            if (valid && !isAdRenderFail) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_UNKNOWN_ERROR, "bd onAdFailed msg:$msg")
            }
        }
    }

    override fun onAdClick() {
        adLog("$TAG, onAdClick")
        // A click ends the ad, so a later dismissal only requests a close instead of a countdown
        // finish.
        if (isAdStop) return
        isAdStop = true
        loaderListener?.onAdSdkClick()
    }

    override fun onAdDismissed() {
        adLog("$TAG, onAdDismissed isAdStop:$isAdStop")
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        // A dismissal after exposure counts as a finished countdown; before exposure it is only a
        // close.
        if (isAdExpose) {
            loaderListener?.onAdCountDownFinish()
        } else {
            loaderListener?.onSplashAdClose()
        }
    }

    override fun onAdPresent() {
        adLog("$TAG, onAdPresent")
    }

    override fun onAdCacheFailed() {
        adLog("$TAG, onAdCacheFailed")
    }

    override fun onAdCacheSuccess() {
        adLog("$TAG, onAdCacheSuccess")
    }

    override fun onLpClosed() {
        adLog("$TAG, onLpClosed")
    }

    override fun closeAd() {
        adLog("$TAG, closeAd")
        // Only detaches views; the SDK objects are freed in clear.
        adContainer.removeAllViews()
    }

    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        // Disposes whichever timer is active, either the show watchdog or the display countdown.
        countDownDisposable?.dispose()
        splashAdView.stopTick()
    }

    override fun totalTimeout() {
        adLog("$TAG, totalTimeout, 全局超时")
        // Only sets the flag; onADLoaded, initSuccess and clear read it later.
        totalTimeout = true
    }

    /**
     * Any SDK exception is reported as not ready.
     */
    override fun isAdReady(): Boolean = try {
            splashAd?.isReady ?: false
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }

    override fun clear() {
        if (!valid) return
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        // A load that started without a result and without a global timeout is reported as a
        // business-side failure; this must run before loadOut is set below.
        if (!totalTimeout && loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        // Marks the load and the ad as finished so late callbacks take their already-finished
        // branches.
        loadOut = true
        isAdStop = true
        countDownDisposable?.dispose()
        destorySplash()
        splashAdView.release()
        // Runs last because adLoadFail above checks valid.
        release()
    }

    override fun adDownloadWindowClose() {
        adLog("$TAG, 下载弹窗关闭回调")
    }

    override fun adDownloadWindowShow() {
        adLog("$TAG, 下载弹窗展示回调")
    }

    override fun onADFunctionLpClose() {
        adLog("$TAG, onADFunctionLpClose")
    }

    override fun onADFunctionLpShow() {
        adLog("$TAG, onADFunctionLpShow")
    }

    override fun onADPermissionShow() {
        adLog("$TAG, 下载广告 权限弹窗展示回调")
    }

    override fun onADPermissionClose() {
        adLog("$TAG, 下载广告 权限弹窗关闭回调")
    }

    override fun onADPrivacyLpShow() {
        adLog("$TAG, 下载广告 隐私声明点击回调")
    }

    override fun onADPrivacyLpClose() {
        adLog("$TAG, 下载广告 隐私声明关闭回调")
    }

    override fun onCardClick() {
        adLog("$TAG, onCardClick")
    }

    override fun onCardClose() {
        adLog("$TAG, onCardClose")
        // Closing the card view destroys the ad, under the same bidding rule as clear.
        destorySplash()
    }

    override fun onCardShow() {
        adLog("$TAG, onCardShow")
    }

    private fun destorySplash() {
        try {
            // The bidding instance is never destroyed here; the reference is cleared in both
            // cases.
            if(splashAd != biddingSplashAd) {
                splashAd?.destroy()
            }
            splashAd = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun adLoadFail(errorCode: Int, errorMsg: String?) {
        adLog("$TAG, adLoadFail, code: $errorCode, msg: $errorMsg")
        // Reports only after loadAd started and before any result was sent.
        if (!valid || !loadIn || loadOut) return
        loadOut = true
        loaderListener?.onAdLoadFail(errorCode, errorMsg ?: "")
    }

    private fun addAdView() {
        val adRoot = splashAdView.rootView
        adContainer.removeAllViews()
        adContainer.addView(adRoot)
    }

    private fun initSuccess() {
        // Guards against a repeated init success callback creating a second request.
        if(isInitSuccess) return
        isInitSuccess = true

        biddingSplashAd = SdkClientManager.createBaiduSplashAd(advertisementInfo.adId)

        val biddingInfo = advertisementInfo.biddingInfo
        val biddingTarget = biddingSplashAd
        // Bidding is used only when the flag is set, biddingInfo is non-empty and the SDK returned
        // an instance; otherwise the regular request runs.
        if (advertisementInfo.biddingFlag && !biddingInfo.isNullOrEmpty() && biddingTarget != null) {
            // 走bidding模式请求
            splashAd = biddingTarget
            // optString gives an empty adid when the key is missing.
            val json = JSONObject(advertisementInfo.biddingInfo!!)
            val adid = json.optString("adid")
            adLog("$TAG, loadBiddingAd adid:$adid")
            // Listeners are attached before loadBiddingAd so its callbacks reach this loader.
            splashAd?.listener = this
            splashAd?.downloadDialogListener = this
            // The timeout is checked after the ad object is set up but before any request is sent.
            if (totalTimeout) {
                // 触发全局5s超时，不再执行后续广告请求
                adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
                return
            }
            splashAd?.loadBiddingAd(adid)
        } else {
            // 走传统sdk请求
            var containerWidth = adContainer.width
            var containerHeight = adContainer.height
            // An unmeasured container reports 0, so screen size is used instead.
            if (containerWidth <= 0) {
                containerWidth = LocalInfo.getInstance().screenWidth
            }
            if (containerHeight <= 0) {
                containerHeight = LocalInfo.getInstance().screenHeight
            }
            // The request height is five sixths of the container, e.g. 1920 px becomes 1600 px,
            // and both sizes are then converted to dp.
            containerHeight = (containerHeight * 5 / 6.0f).toInt()
            adLog("$TAG, loadSplashAd containerWidth:$containerWidth containerHeight:$containerHeight")

            // This loader is passed as the listener in the constructor, so no separate listener
            // assignment is needed.
            splashAd = SplashAd(activity, advertisementInfo.adId,
                                  SdkClientManager.createRequestParameters(Utils.px2dip(activity, containerWidth)
                                  , Utils.px2dip(activity, containerHeight), 2), this)
            splashAd?.downloadDialogListener = this
            if (totalTimeout) {
                // 触发全局5s超时，不再执行后续广告请求
                adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
                return
            }
            splashAd?.load()
        }
        adLog("$TAG, load")
    }
}
