/*
 * Loads and shows a CSJ splash ad as one bidder in a real-time bidding round, reporting each stage
 * to an AdLoaderListener and bid outcomes to an RTBBiddingAdListener. loadAd initializes the SDK
 * through SdkClientManager, initSuccess builds an AdSlot (carrying the bid's adm when present) and
 * requests the splash with this object as listener, and onSplashRenderSuccess stores the ad and
 * reports load success. Later, showRtbAd or onRtbAdShow puts an ImageSplashAdView into the
 * container and shows the ad inside it, with a 5-second show timeout and then a 6-second countdown
 * after exposure. Boolean flags make the load result, the render failure and the ad end each
 * reported once, and most reports also need `valid` from BaseTaskManager, which clear ends.
 */
package com.oblatix.adsdk.rtb.splash

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.detector.AdDetectorListener
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.config.SplashAdLoadConfig
import com.oblatix.adsdk.biz.loader.view.SplashAdView
import com.oblatix.adsdk.biz.loader.view.template.splash.ImageSplashAdView
import com.oblatix.adsdk.biz.manager.PreLoadStateListener
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.rtb.RTBBiddingAdListener
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.Utils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONObject

@SuppressLint("CheckResult")
internal class RtbSplashCsjAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private var adContainer: ViewGroup?,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?,
    private val biddingListener: RTBBiddingAdListener?) : BaseTaskManager(), OblatixAdLoader,
    TTAdNative.CSJSplashAdListener, CSJSplashAd.SplashAdListener, TTAppDownloadListener,
    RTBBiddingAdListener {

    companion object {
        const val TAG = "RTB_穿山甲"
    }

    /**
     * Stays 0.0 until onBiddingAdWin records a price, and that 0.0 is what lets a win be reported.
     */
    private var biddingLossPrice = 0.0
    /**
     * Winning price passed with the first recorded loss.
     */
    private var biddingWinPrice = 0.0
    /**
     * 0 means no loss is recorded. The first nonzero reason blocks later loss reports, and
     * reportBiddingFailed copies it onto the AdvertisementInfo.
     */
    private var biddingLossReason = 0
    /**
     * Set once a render or show failure is reported. It blocks further failure reports, the show
     * timeout and exposure handling.
     */
    private var isAdRenderFail = false
    /**
     * Set on first exposure, so the 5-second show timeout then does nothing.
     */
    private var isAdExpose = false
    /**
     * Holds the 5-second show timer first, then the 6-second countdown that onSplashAdShow swaps
     * in. stopCountDown and clear dispose whichever is current.
     */
    private var countDownDisposable: Disposable? = null
    /**
     * Keeps the download progress log to a single line.
     */
    private var hasShowDownload = false
    /**
     * Set when showing begins, so onRtbAdShow runs once and no bidding loss is reported after
     * display starts.
     */
    private var isStartShow = false
    /**
     * Marks that loadAd has started. adLoadFail and onBiddingAdLoss do nothing without it.
     */
    private var loadIn = false
    /**
     * Set once a load result (success or failure) has been reported. After that, load failures are
     * reported as render failures.
     */
    private var loadOut = false
    /**
     * Set when the ad ends by click, close, countdown or clear, so only the first ending is
     * reported.
     */
    private var isAdStop = false
    /**
     * Makes onAdSdkLoaded fire once.
     */
    private var isLoadSuccess = false
    private var csjSplashAd: CSJSplashAd? = null
    /**
     * Makes sure that a repeated init success callback cannot start a second request.
     */
    private var isInitSuccess = false
    private var splashAdView: SplashAdView? = null
    /**
     * Checked just before loadSplashAd, so no request is sent after the round-level timeout.
     */
    private var rtbLevelTimeout = false

    override fun onIdle() {
        adLog("$TAG, onIdle")
    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        adLog("$TAG, 下载暂停...")
    }

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        adLog("$TAG, 下载失败...")
    }

    override fun onInstalled(fileName: String?, appName: String?) {
        adLog("$TAG, 安装完成...")
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
        adLog("$TAG, 下载完成...")
    }

    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        if (!hasShowDownload) {
            adLog("$TAG, 下载中...")
            hasShowDownload = true
        }
    }

    /**
     * Records loss reason 2. That loss is reported only if loading has started and showing has
     * not.
     */
    override fun onRtbLevelTimeout() {
        adLog("$TAG, onRtbLevelTimeout")
        rtbLevelTimeout = true
        onBiddingAdLoss(2)
    }

    /**
     * Swaps in the given container before showing, so addAdView attaches the view to it.
     */
    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        adContainer = container
        onRtbAdShow(activity)
    }

    override fun onRtbAdShow(activity: Activity?) {
        adLog("$TAG, onRtbAdShow, isLoadSuccess:$isLoadSuccess, isStartShow: $isStartShow")

        // The flag is set before the try block, so a show that throws is never retried.
        if (isStartShow) return
        isStartShow = true
        try {
            addAdView()
            csjSplashAd?.showSplashView(splashAdView?.getAdSdkContainer())
            csjSplashAd?.setSplashAdListener(this)
            // download-type interaction
            if (csjSplashAd?.interactionType == 4) {
                csjSplashAd?.setDownloadListener(this)
            }
        } catch (throwable: Throwable) {
            onShowError(throwable.message)
            return
        }
        // Runs only when the show steps above did not throw.
        splashAdView?.onAdLoaded(false, false, false, 0, 0, 0,
            0, advertisementInfo.clickAreaLimitFlag)

        // If no exposure has arrived 5 seconds after showing starts, this reports loss reason 5
        // and a render failure with AD_SHOW_TIME_OUT.
        countDownDisposable = Observable.timer(5, TimeUnit.SECONDS)
            .subscribeAsync( {
                adLog("$TAG, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
                if (!isAdExpose && !isAdRenderFail && valid) {
                    onBiddingAdLoss(5)
                    isAdRenderFail = true
                    loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_SHOW_TIME_OUT,
                        "ad show timeout")
                }
            })
    }

    override fun onSplashLoadFail(adError: CSJAdError?) {
        adLog("$TAG, " +
            "onSplashLoadFail code:${adError?.code} msg:${adError?.msg}")
        // An SDK code of 23 is reported as loss reason 2 (the same reason as the round timeout),
        // and any other code as reason 4.
        if (adError?.code == 23) {
            onBiddingAdLoss(2)
        } else {
            onBiddingAdLoss(4)
        }

        // SDK codes are offset into this SDK's range, so code 23 becomes AD_SDK_ERROR_BASE + 23. A
        // null error gives AD_UNKNOWN_ERROR.
        val code = adError?.code?.plus(OblatixAdErrorCode.AD_SDK_ERROR_BASE) ?: OblatixAdErrorCode.AD_UNKNOWN_ERROR
        if (!loadOut) {
            adLoadFail(code, "csj onSplashLoadFail " +
                "code:${adError?.code} msg:${adError?.msg}")
        } else {
            // A load result was already reported, so this failure is turned into a render failure,
            // sent at most once.
            if (valid && !isAdRenderFail) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(advertisementInfo, code, "csj onSplashLoadFail " +
                    "code:${adError?.code} msg:${adError?.msg}")
            }
        }
    }

    override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
        adLog("$TAG, onSplashLoadSuccess")
    }

    override fun onSplashRenderFail(ad: CSJSplashAd?, adError: CSJAdError?) {
        adLog("$TAG, " +
            "onSplashRenderFail code:${adError?.code} msg:${adError?.msg}")
        // Only the first render failure counts, and only while the loader is valid.
        if (isAdRenderFail || !valid) return

        onBiddingAdLoss(5)
        isAdRenderFail = true
        val code = adError?.code?.plus(OblatixAdErrorCode.AD_SDK_ERROR_BASE) ?: OblatixAdErrorCode.AD_UNKNOWN_ERROR
        loaderListener?.onAdRenderFail(advertisementInfo, code, "csj onSplashRenderFail " +
            "code:${adError?.code} msg:${adError?.msg}")
    }

    /**
     * Load success is signalled here on render success, not in onSplashLoadSuccess.
     */
    override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
        adLog("$TAG, onSplashRenderSuccess")

        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }
        // onAdSdkLoaded above still fires when loadOut is already set (after a load failure or
        // clear), but then the ad is neither stored nor reported.
        if (loadOut) return
        loadOut = true

        try {
            // request_id is copied only when it is a String. Errors are caught so they cannot stop
            // the success report.
            val requestId = ad?.mediaExtraInfo?.get("request_id")
            if (requestId is String) {
                advertisementInfo.requestId = requestId
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

        // The only place the ad is stored. Until then, the ?. calls in onRtbAdShow skip every SDK
        // step.
        csjSplashAd = ad
        loaderListener?.onRtbAdLoadSuccess(adContainer, advertisementInfo)
    }

    override fun onSplashAdShow(ad: CSJSplashAd?) {
        adLog("$TAG, onSplashAdShow isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")

        // On the first exposure, this reports exposure, replaces the show timeout with a 6-second
        // timer, and when that timer ends it reports countdown finish unless the ad has already
        // stopped.
        if (!isAdExpose && !isAdRenderFail && valid) {
            isAdExpose = true

            loaderListener?.onRtbLoadDetectExposed(splashAdView?.getAdSdkContainer(), advertisementInfo)
            countDownDisposable?.dispose()
            countDownDisposable = Observable.timer(6, TimeUnit.SECONDS)
                .subscribeAsync({
                    adLog("$TAG, countDown timeout")
                    if (!isAdStop && valid) {
                        isAdStop = true
                        loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
                    }
                })
        }
    }

    override fun onSplashAdClick(ad: CSJSplashAd?) {
        adLog("$TAG, onSplashAdClick")

        // A click ends the ad, so a later close only forwards onSplashAdClose.
        if (isAdStop) return
        isAdStop = true
        loaderListener?.onRtbAdClick(advertisementInfo)
    }

    override fun onSplashAdClose(ad: CSJSplashAd?, type: Int) {
        adLog("$TAG, onSplashAdClose $type")

        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        // Close type 1 is reported as a skip, and any other type as countdown finish.
        if (type == 1) {
            loaderListener?.onRtbAdSkip(advertisementInfo)
        } else {
            loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
        }
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double, winAdInfo: AdvertisementInfo?) {
        // Only the first loss counts, and only after loading started and before showing began.
        if (!isStartShow && loadIn && biddingLossReason == 0) {
            adLog("$TAG, onBiddingAdLoss reason:$reason")
            biddingLossReason = reason
            biddingWinPrice = winPrice
            reportBiddingFailed(advertisementInfo)
        }
    }

    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        // The loss reason is cleared so reportBiddingFailed state does not linger after a win.
        if (biddingLossPrice == 0.0) {
            adLog("$TAG, onBiddingAdWin")
            biddingLossReason = 0
            biddingLossPrice = lossPrice
            reportBiddingSuccess(advertisementInfo)
        }
    }

    override fun loadAd() {
        adLog("$TAG, load ad, loadIn: $loadIn, valid: $valid, adInfo: ${advertisementInfo.adInfo()}")
        // One-shot: a second call, or a call after clear, returns without doing anything.
        if (loadIn || !valid) return
        loadIn = true
        loaderListener?.onRtbAdLoadStart(advertisementInfo)

        // A missing appId or adId fails the load at once, without initializing the SDK.
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }

        adLog("$TAG, csj init start")

        SdkClientManager.initCsjSdk(activity, advertisementInfo.appId, object : TTAdSdk.Callback {
            override fun success() {
                adLog("$TAG, csj init success")
                try {
                    initSuccess()
                } catch (throwable: Throwable) {
                    // Exceptions thrown while building or sending the request become a load
                    // failure with AD_UNKNOWN_ERROR.
                    adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR,
                        "csj loadAd error msg:${throwable.message}")
                }
            }

            override fun fail(code: Int, msg: String?) {
                adLog("$TAG, csj init fail $code $msg")
                // Init failure codes are offset by AD_SDK_ERROR_BASE, the same way as load errors.
                adLoadFail(OblatixAdErrorCode.AD_SDK_ERROR_BASE + code,
                    "csj init fail code:$code msg:$msg")
            }
        })
    }

    private fun initSuccess() {
        if (isInitSuccess) return
        isInitSuccess = true
        val ttAdNative = TTAdSdk.getAdManager()?.createAdNative(activity.applicationContext)
        if (ttAdNative == null) {
            // Reports loss reason 3 before failing the load, because no request can be made.
            onBiddingAdLoss(3)
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj ttAdNative is null")
            return
        }
        // defer builds the slot when the stream is subscribed, so the container size is read at
        // that moment.
        Observable.defer {
            // Sizes are in pixels for the image size and converted to dp for the express view
            // size.
            val containerWidth = AdUtils.getSplashWidth(adContainer)
            val containerHeight = AdUtils.getSplashHeight(adContainer)
            adLog("$TAG, loadSplashAd containerWidth:$containerWidth containerHeight:$containerHeight")

            val builder = AdSlot.Builder()
                .setCodeId(advertisementInfo.adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(containerWidth, containerHeight)
                .setExpressViewAcceptedSize(
                    Utils.px2dip(activity, containerWidth),
                    Utils.px2dip(activity, containerHeight)
                )
                .setAdLoadType(TTAdLoadType.PRELOAD)

            val biddingInfo = advertisementInfo.biddingInfo
            // The bid is attached only when bidding is on and biddingInfo is non-empty. If the
            // JSON cannot be parsed, this is logged and the request goes out without a bid.
            if (advertisementInfo.biddingFlag &&
                biddingInfo != null && biddingInfo.isNotEmpty()) {
                try {
                    val adm: String = JSONObject(biddingInfo).optString("adm")
                    adLog("$TAG, biddingInfo adm:$adm")
                    builder.withBid(adm)
                } catch (throwable: Throwable) {
                    adLog("$TAG, biddingInfo ${throwable.message}")
                }
            }
            val adSlot = builder.build()
            if (rtbLevelTimeout) {
                adLog("$TAG, 触发全局超时，不再执行后续广告请求")
                Observable.just(false)
            } else {
                // The SDK timeout is in milliseconds. With adLoadTimeOut at 5, it gets 5000.
                ttAdNative.loadSplashAd(adSlot, this, AdUtils.adLoadTimeOut.toInt() * 1000)
                adLog("$TAG, loadSplashAd")
                Observable.just(true)
            }
        }
            .timeout(AdUtils.adLoadTimeOut, TimeUnit.SECONDS)
            .subscribeAsync({ }, {
                adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR,
                    "csj loadAd error msg:${it.message}")
            })
    }

    private fun addAdView() {
        // Empties the container and adds the splash view's root, which is created lazily.
        val rootView: View = getSplashAdView().rootView
        adContainer?.removeAllViews()
        adContainer?.addView(rootView)
    }

    /**
     * Created once with the application context and reused by later shows and stopCountDown.
     */
    private fun getSplashAdView(): SplashAdView {
        var result = splashAdView
        if (result == null) {
            adLog("$TAG, create ImageSplashAdView")
            result = ImageSplashAdView(
                activity.applicationContext,
                detectorListener,
                config,
                advertisementInfo
            )
            splashAdView = result
        }
        return result
    }

    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")
        // The render failure is reported at most once, but the listener is told the splash closed
        // every time.
        if (!isAdRenderFail) {
            onBiddingAdLoss(5)
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo,
                OblatixAdErrorCode.AD_UNKNOWN_ERROR,
                "csj onShowError msg:$msg"
            )
        }
        loaderListener?.onSplashAdClose()
    }

    private fun adLoadFail(error: Int, msg: String?) {
        adLog("$TAG, adLoadFail, code: $error, msg: $msg")
        // Reports only between loadIn and loadOut while valid. Setting loadOut means a late render
        // success is then dropped.
        if (valid && loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onRtbAdLoadFail(error, msg, advertisementInfo)
        }
    }

    override fun showAd(activity: Activity?) {
        super.showAd(activity)
    }

    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        // Stops whichever timer is current and the view's tick.
        countDownDisposable?.dispose()
        splashAdView?.stopTick()
    }

    override fun hostDestroy() {
        super.hostDestroy()
    }

    override fun hostPause() {
        super.hostPause()
    }

    override fun hostResume() {
        super.hostResume()
    }

    override fun hostStart() {
        super.hostStart()
    }

    override fun hostStop() {
        super.hostStop()
    }

    override fun isAdReady(): Boolean {
        return super.isAdReady()
    }

    override fun clear() {
        if (!valid) return
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        // A load still pending is reported as failed with AD_RESULT_OVER_BIZ_ERROR before cleanup.
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        // Marking the load done and the ad stopped makes late SDK callbacks report nothing.
        loadOut = true
        isAdStop = true

        countDownDisposable?.dispose()
        csjSplashAd = null
        splashAdView?.release()
        release()
    }

    override fun closeAd() {
        adLog("$TAG, closeAd")
        // Only removes views. The ad and the splash view are released by clear.
        adContainer?.removeAllViews()
    }

    override fun setPreInitListener(listener: PreLoadStateListener?) {
        super.setPreInitListener(listener)
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingFailed reason:$biddingLossReason")
        // Puts the recorded loss reason onto the ad info before forwarding it.
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingSuccess")
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }
}
