/*
 * Loads an AdMob app-open ad and shows it as a splash screen within a real-time-bidding flow.
 * loadAd marks the load as started and checks the ids, then asks SdkClientManager to initialize
 * AdMob. Once init succeeds, initSuccess sends one AppOpenAd.load, whose callbacks report the load
 * result to the loader listener. After bidding, the host calls showRtbAd, which places the splash
 * view, attaches the full-screen callbacks, shows the ad and starts a 6-second exposure timer.
 * Flags shared by all these callbacks (loadIn, loadOut, isAdRenderFail, isAdExpose) make the load
 * result, render failure and exposure each reach the listener at most once.
 */
package com.oblatix.adsdk.rtb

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
 * google 开屏广告
 */
class RtbSplashGoogleAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private var adContainer: ViewGroup?, // 广告容器
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    detectorListener: AdDetectorListener?,
    private val biddingListener: RTBBiddingAdListener?
) : BaseTaskManager(), OblatixAdLoader, RTBBiddingAdListener {

    // 开屏广告布局
    private val splashAdView: SplashAdView = ImageSplashAdView(activity, detectorListener,
        config,
        advertisementInfo)

    // admob广告
    private var appOpenAd: AppOpenAd? = null

    // 广告加载是否成功
    private var isLoadSuccess = false

    // 是否开始展示广告
    private var isStartShow = false

    // 广告加载是否结束
    private var loadOut = false
    // 是否结束广告
    private var isAdStop = false
    // 是否渲染失败
    private var isAdRenderFail = false
    // 广告是否展示过
    private var isAdExpose = false

    // admob初始化是否成功
    private var isInitSuccess = false
    // 超时定时器
    private var countDownDisposable: Disposable? = null

    /**
     * Only loadAd sets this, and nothing here resets it. It gates adLoadFail, the in-flight check
     * in clear, and onBiddingAdLoss, so a loader that never started loading reports nothing.
     */
    private var loadIn = false // 广告是否加载过

    // 竞败原因
    private var biddingLossReason = 0
    // 竞败价格
    private var biddingLossPrice = 0.0
    // 竞胜价格
    private var biddingWinPrice = 0.0

    // admob rtbLevel超时
    private var rtbLevelTimeout = false

    /**
     *  广告加载失败
     */
    private fun adLoadFail(code: Int, msg: String) {
        adLog("$TAG, adLoadFail, code: $code, msg: $msg")
        // A failure is dropped after release, before loadAd has run, or once an earlier success or
        // failure has set loadOut.
        if (!valid) return
        if (!this.loadIn) return
        if (loadOut) return
        // Setting loadOut before notifying makes a later onAdLoaded return early instead of also
        // reporting success.
        this.loadOut = true
        loaderListener?.onRtbAdLoadFail(code, msg, advertisementInfo)
    }

    /**
     *  添加广告视图
     */
    private fun addAdView() {
        val view = splashAdView.rootView
        // Emptying the container first keeps repeated calls from stacking splash views; with a
        // null adContainer nothing is shown.
        adContainer?.removeAllViews()
        adContainer?.addView(view)
    }

    /**
     * 展示广告错误
     */
    private fun onShowError(e: Throwable) {
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")
        // A render failure is reported only if none came earlier from AdMob, the load callback or
        // the timer.
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo,
                OblatixAdErrorCode.AD_UNKNOWN_ERROR,
                "csj onShowError msg:" + e.message
            )
        }
        // The close is sent on every call, even when the render failure was already reported.
        loaderListener?.onSplashAdClose()
    }

    /**
     *  销毁释放
     */
    override fun clear() {
        if (!this.valid) return
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        // 广告加载中
        if (loadIn) {
            // A load still in flight ends with AD_RESULT_OVER_BIZ_ERROR, so the listener gets a
            // result for the load it saw start.
            if (!loadOut) {
                adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
            }
        }
        // After this, a late click is not reported, and a late dismissal only closes the splash.
        this.loadOut = true
        this.isAdStop = true

        // Cancels the 6-second show timer so it cannot report a timeout after release.
        countDownDisposable?.dispose()
        appOpenAd = null

        splashAdView.release()
        release()
    }

    override fun closeAd() {
        // Only the container is emptied; the loaded ad and the timer are left for clear.
        adLog("$TAG, closeAd")
        adContainer?.removeAllViews()
    }

    /**
     * 加载广告
     */
    override fun loadAd() {
        adLog("$TAG, load ad, loadIn: $loadIn, valid: $valid, adInfo: ${advertisementInfo.adInfo()}")
        if (loadIn) {
            return
        } else {
            if (!valid) return
            // loadIn is set before the id check so that the failure below gets past adLoadFail's
            // loadIn guard.
            this.loadIn = true
            loaderListener?.onRtbAdLoadStart(advertisementInfo)
            // TextUtils.isEmpty treats null as empty, so passing this check is what makes the
            // adId!! in initSuccess non-null.
            if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
                adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
                return
            }
        }
        adLog("$TAG, admob init start")
        // Loading continues only from this callback. A throw inside initSuccess becomes an
        // AD_UNKNOWN_ERROR load failure instead of escaping into the SDK.
        SdkClientManager.initAdMobSDK(activity, object : OnSdkInitListenter {
            override fun onInitSuccess() {
                try {
                    initSuccess()
                } catch (e: Throwable) {
                    adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR,
                        "admob loadAd error msg:" + e.message)
                }
            }

            override fun onInitFail(code: Int, msg: String) {
                // Init codes are shifted by AD_SDK_ERROR_BASE, so init code 3 is reported as
                // AD_SDK_ERROR_BASE + 3.
                adLoadFail(code + OblatixAdErrorCode.AD_SDK_ERROR_BASE,
                    "admob init error msg:$msg")
            }
        })
        return
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingFailed reason:$biddingLossReason")
        // The forwarded info carries the reason saved by onBiddingAdLoss, for example 2 after a
        // level timeout or 4 after a no-fill.
        adInfo.biddingLossReason = this.biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingSuccess")
        // A win clears any loss reason already on the info before forwarding.
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }

    override fun rtbAdShow(activity: Activity?) {
        adLog("$TAG, rtbAdShow, isLoadSuccess:$isLoadSuccess, isStartShow: $isStartShow")
        // Showing happens once only; isStartShow also makes onBiddingAdLoss ignore any later loss.
        if (isStartShow) return
        isStartShow = true

        // The view is attached before the activity check, so even the null-activity path leaves
        // the splash in the container.
        addAdView()

        activity ?: run {
            onShowError(NullPointerException("activity is null"))
            return
        }

        // If no ad was stored by onAdLoaded, these calls do nothing, and only the timer below can
        // report the failure.
        try {
            // 设置监听器
            appOpenAd?.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    adLog("$TAG, onAdClicked")
                    // A click is reported once and sets isAdStop, so a dismissal after the click
                    // only closes the splash and is not reported as a skip.
                    if (isAdStop) return
                    isAdStop = true
                    loaderListener?.onRtbAdClick(advertisementInfo)
                }

                override fun onAdDismissedFullScreenContent() {
                    adLog("$TAG, onAdDismissedFullScreenContent")
                    // With no earlier click or clear, a dismissal counts as a skip and reports
                    // onRtbAdSkip instead of onSplashAdClose.
                    if (isAdStop) {
                        loaderListener?.onSplashAdClose()
                        return
                    }
                    isAdStop = true
                    loaderListener?.onRtbAdSkip(advertisementInfo)

                }

                override fun onAdFailedToShowFullScreenContent(error: AdError) {
                    adLog("$TAG, onAdFailedToShowFullScreenContent code:${error.code} msg:${error.message}")
                    // This callback shares isAdRenderFail with onShowError, the load callback and
                    // the timer, so the listener gets one render failure in total.
                    if (isAdRenderFail) return
                    isAdRenderFail = true

                    val code = error.code + OblatixAdErrorCode.AD_SDK_ERROR_BASE
                    loaderListener?.onAdRenderFail(advertisementInfo, code,
                        "admob onAdFailedToShowFullScreenContent code:${error.code} msg:${error.message}")
                }

                override fun onAdImpression() {
                    adLog("$TAG, onAdImpression")
                    // Exposure is reported once, together with the splash view's SDK container.
                    // Setting isAdExpose also stops the timer from reporting a timeout.
                    if (isAdExpose) return
                    isAdExpose = true

                    loaderListener?.onRtbLoadDetectExposed(splashAdView.getAdSdkContainer(),
                        advertisementInfo)
                }

                override fun onAdShowedFullScreenContent() {
                    adLog("$TAG, onAdShowedFullScreenContent")
                }
            })

            // 显示广告
            appOpenAd?.show(activity)
        } catch (e: Throwable) {
            // Any throw while setting up callbacks or showing goes to onShowError and skips the
            // view setup and the timer below.
            onShowError(e)
            return
        }

        // 初始化入口view结构与标签
        splashAdView.onAdLoaded(false,
            false,
            false,
            0,
            0,
            0,
            0,
            advertisementInfo.clickAreaLimitFlag
        )
        // 展示超时检测
        countDownDisposable = Observable.timer(6, TimeUnit.SECONDS)
            .subscribeAsync {
                adLog("$TAG, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
                // Six seconds after showing, AD_SHOW_TIME_OUT is reported only if no impression
                // and no render failure has arrived and the loader is still valid.
                if (isAdExpose || isAdRenderFail || !valid) return@subscribeAsync

                isAdRenderFail = true
                loaderListener?.onAdRenderFail(advertisementInfo,
                    OblatixAdErrorCode.AD_SHOW_TIME_OUT,
                    "ad show timeout"
                )
            }
    }

    override fun rtbLevelTimeout() {
        adLog("$TAG, rtbLevelTimeout")
        // The timeout counts as a bidding loss with reason 2. onBiddingAdLoss ignores it if
        // showing has started, loading never began, or a loss is already recorded.
        rtbLevelTimeout = true
        // 竞败回调，超时时竞败原因为2
        onBiddingAdLoss(2)
    }

    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        // Stops both the show timer and the splash view's own tick, so the timer can no longer
        // report AD_SHOW_TIME_OUT.
        countDownDisposable?.dispose()
        splashAdView.stopTick()
    }

    companion object {
        const val TAG = "RTB_AdMob"
    }

    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        // The container passed here replaces the constructor one, and addAdView will use it.
        adContainer = container
        rtbAdShow(activity)
    }

    /**
     * 竞败, 此方法不封装为线程调度
     */
    override fun onBiddingAdLoss(reason: Int, winPrice: Double) {
        if (isStartShow) return
        if (!loadIn) return // 广告未加载
        // Only the first non-zero reason is kept. For example, a no-fill (4) arriving after a
        // level timeout (2) leaves the reason at 2 and is not reported again.
        if (biddingLossReason != 0) return
        adLog("$TAG, onBiddingAdLoss reason:$reason")
        // 保存竞败原因
        biddingLossReason = reason
        biddingWinPrice = winPrice
        reportBiddingFailed(advertisementInfo)
    }

    /**
     * 竞胜, 此方法不封装为线程调度
     */
    override fun onBiddingAdWin(lossPrice: Double) {
        // The loss price acts as a once-guard. After a win with price 1.5, later wins are ignored,
        // but a win with price 0.0 leaves the guard open, so the next win is reported again.
        if (biddingLossPrice != 0.0) return
        adLog("$TAG, onBiddingAdWin")
        biddingLossReason = 0
        biddingLossPrice = lossPrice
        reportBiddingSuccess(advertisementInfo)
    }

    /**
     * AdMob 初始化成功后加载广告
     */
    private fun initSuccess() {
        // Only the first init success starts a load, and only while the loader is not cleared.
        if (isInitSuccess || !valid) return
        // Setting this before the request stops a repeated init callback from starting a second
        // load. The HTTP timeout treats getAdLoadTimeOut as seconds, so 5 becomes 5000 ms.
        isInitSuccess = true

        // admob 创建广告请求并设置超时
        val request = AdRequest.Builder()
            .setHttpTimeoutMillis(AdUtils.getAdLoadTimeOut().toInt() * 1000).build()

        // admob 加载开屏广告
        AppOpenAd.load(
            activity,
            advertisementInfo.adId!!, // 广告id
            request, // 广告请求
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, // 竖屏
            object : AppOpenAd.AppOpenAdLoadCallback() { // 广告加载监听
                // 加载失败回调
                override fun onAdFailedToLoad(error: LoadAdError) {
                    adLog("$TAG, onAdFailedToLoad code:${error.code} msg:${error.message}")
                    // A no-fill is recorded as bidding loss reason 4 before the failure itself is
                    // reported.
                    onBiddingAdLoss(4) // admob 填充失败

                    val code = error.code + OblatixAdErrorCode.AD_SDK_ERROR_BASE
                    // While loadOut is false this failure ends the load. Once loadOut is set, for
                    // example by clear, it is reported as a render failure instead, unless one was
                    // already reported or the loader is invalid.
                    val msg = "admob onAdFailedToLoad code:${error.code} msg:${error.message}"
                    // 加载阶段的失败回调
                    if (!loadOut) {
                        adLoadFail(code, msg)
                    } else {
                        // 展示阶段渲染失败回调
                        if (!isAdRenderFail && valid) {
                            isAdRenderFail = true
                            loaderListener?.onAdRenderFail(advertisementInfo, code, msg)
                        }
                    }
                }

                // 加载成功回调
                override fun onAdLoaded(ad: AppOpenAd) {
                    adLog("$TAG, onAdLoaded")

                    // onAdSdkLoaded fires on the first success even after clear has set loadOut.
                    // The ad is kept, and success is reported, only while the load is still open.
                    if (!isLoadSuccess) {
                        isLoadSuccess = true
                        loaderListener?.onAdSdkLoaded(advertisementInfo)
                    }

                    if (loadOut) return
                    loadOut = true

                    // rtbAdShow shows the ad stored here; if this is never reached, showing does
                    // nothing.
                    appOpenAd = ad
                    loaderListener?.onRtbAdLoadSuccess(splashAdView.getAdSdkContainer(), advertisementInfo)
                }
            })

        // AppOpenAd.load returns at once, and its callbacks arrive later.
        adLog("$TAG, loadAppOpenAd")
    }
}
