/*
 * Loads and shows a Baidu splash ad as one bidder in a real-time-bidding round, and turns Baidu
 * SDK callbacks into AdLoaderListener events. loadAd starts the Baidu SDK. initSuccess then loads
 * either a plain SplashAd sized to the container or a bidding ad keyed by an adid from the bidding
 * JSON, and onADLoaded or adLoadFail ends the load phase. rtbAdShow puts the template view in the
 * container, shows the ad and arms a six-second render timeout, which onAdExposed swaps for the
 * display countdown. Boolean flags stop load results and render failures from being reported
 * twice, let only the first of click, skip, dismiss or countdown end the ad, and clear switches
 * them all off.
 */
package com.oblatix.adsdk.rtb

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
 * Acts as the Baidu listener for splash, download-dialog and card events, and also as an
 * RTBBiddingAdListener, so bidding reports pass through it before reaching biddingListener.
 * adContainer is a var because showRtbAd replaces it with the container given at show time.
 */
class RtbSplashBaiduAdLoader constructor(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private var adContainer: ViewGroup?,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?,
    private val biddingListener: RTBBiddingAdListener?
) : BaseTaskManager(),
    OblatixAdLoader,
    SplashInteractionListener,
    RTBBiddingAdListener,
    SplashAd.SplashAdDownloadDialogListener,
    SplashAd.SplashCardAdListener {

    companion object {
        private const val TAG = "RTB_百度"

    }

    /**
     * Holds whichever timer is current: first the six-second show timeout from rtbAdShow, later
     * the display countdown from onAdExposed. stopCountDown and clear dispose it.
     */
    private var countDownDisposable: Disposable? = null

    /**
     * Set on the first exposure; onAdDismissed uses it to choose between countdown-finish and a
     * plain close.
     */
    private var isAdExpose = false

    /**
     * Once true, no further render failure is reported and a late exposure is ignored.
     */
    private var isAdRenderFail = false

    /**
     * Shared by click, skip, dismiss and the countdown timer so only the first of them reports its
     * event; clear sets it as well.
     */
    private var isAdStop = false

    /**
     * Guards initSuccess so a repeated SDK init success does not create and load a second ad.
     */
    private var isInitSuccess = false

    /**
     * True once loadAd has started; loadAd returns early when it is set, and adLoadFail and
     * onBiddingAdLoss require it.
     */
    private var loadIn: Boolean = false

    /**
     * True once a load result has been reported or clear has run; later load callbacks then report
     * nothing.
     */
    private var loadOut: Boolean = false

    /**
     * If set before initSuccess runs, the ad object is still built but its load call is skipped.
     */
    private var rtbLevelTimeout: Boolean = false // 全局超时，外层超时

    // 百度开屏广告对象
    private var splashAd: SplashAd? = null

    /**
     * Created eagerly so it exists before any callback; its root goes into adContainer and its SDK
     * container receives the Baidu ad.
     */
    private val splashAdView: SplashAdView = ImageSplashAdView(activity, detectorListener, config, advertisementInfo)

    /**
     * Makes onAdSdkLoaded fire only for the first onADLoaded, independent of loadOut.
     */
    private var isLoadSuccess = false

    /**
     * Set by the first rtbAdShow; it blocks repeated shows and stops later bidding-loss reports.
     */
    private var isStartShow = false

    // 竞价
    private var biddingSplashAd: SplashAd? = null
    /**
     * Zero means no loss recorded; onBiddingAdLoss stores only the first reason and onBiddingAdWin
     * resets it to zero.
     */
    private var biddingLossReason: Int = 0 // 竞败原因
    private var biddingWinPrice: Double = 0.0 // 优胜价格
    /**
     * Zero means no win reported yet; onBiddingAdWin acts only while it is still 0.0.
     */
    private var biddingLossPrice: Double = 0.0 // 竞败价格

    /**
     * Reports a load failure at most once, and only between loadAd and a result; for example, a
     * failure after onADLoaded set loadOut is only logged.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String?) {
        adLog("$TAG, adLoadFail, code: $errorCode, msg: $errorMsg")
        if (!valid || !loadIn || loadOut) return
        loadOut = true
        loaderListener?.onRtbAdLoadFail(errorCode, errorMsg ?: "", advertisementInfo)
    }

    /**
     * Replaces whatever the container held with the template's root view; with a null adContainer
     * nothing is attached.
     */
    private fun addAdView() {
        val adView = splashAdView.rootView
        adContainer?.removeAllViews()
        adContainer?.addView(adView)
    }

    /**
     * In the bidding path splashAd is the same object as biddingSplashAd, so it is only dropped,
     * not destroyed. In the plain path the separately built SplashAd is destroyed. Exceptions from
     * destroy are printed and swallowed.
     */
    private fun destorySplash() {
        try {
            if (splashAd != biddingSplashAd) {
                splashAd?.destroy()
            }
            splashAd = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Reached when show throws. It reports an AD_UNKNOWN_ERROR render failure unless one was
     * already reported, and in either case asks the host to close the splash.
     */
    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                this.advertisementInfo,
                OblatixAdErrorCode.AD_UNKNOWN_ERROR,
                "bd onShowError msg:$msg"
            )

        }
        loaderListener?.onSplashAdClose()
    }

    override fun adDownloadWindowClose() {
        adLog("$TAG, 下载弹窗关闭回调")
    }

    override fun adDownloadWindowShow() {
        adLog("$TAG, 下载弹窗展示回调")
    }

    /**
     * A load still pending is first failed with AD_RESULT_OVER_BIZ_ERROR. Then loadOut and
     * isAdStop are set so later SDK callbacks stay silent, the timer is disposed, and the ad, view
     * and base manager are released. Does nothing once valid is false.
     */
    override fun clear() {
        if (!valid) return
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        loadOut = true
        isAdStop = true
        countDownDisposable?.dispose()
        destorySplash()
        splashAdView.release()
        release()
    }

    /**
     * Only empties the container; the SplashAd and the timer stay alive until clear.
     */
    override fun closeAd() {
        adLog("$TAG, closeAd")
        adContainer?.removeAllViews()
    }

    /**
     * False when no ad object exists yet or the SDK call throws.
     */
    override fun isAdReady(): Boolean {
        return try {
            splashAd?.isReady == true
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Runs once per loader. It marks loadIn, signals start and fails with AD_SDK_PARAMETER_ERROR
     * if appId or adId is empty; otherwise the work continues asynchronously in the init listener.
     */
    override fun loadAd() {
        adLog("$TAG, load ad, loadIn: $loadIn, loadOut: $loadOut, valid: $valid, adInfo: ${advertisementInfo.adInfo()}")
        if (loadIn || !valid) return
        loadIn = true
        loaderListener?.onRtbAdLoadStart(this.advertisementInfo)
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }
        adLog("$TAG, baidu init start")
        SdkClientManager.initBaiduSdk(
            advertisementInfo.appId,
            object : BDAdConfig.BDAdInitListener {
                override fun success() {
                    adLog("$TAG, baidu init success")
                    // initSuccess can throw, for example on malformed bidding JSON, and that is
                    // turned into a load failure instead of escaping the SDK callback.
                    try {
                        initSuccess()
                    } catch (e: Throwable) {
                        adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "bd loadAd error msg:${e.message}")
                    }
                }

                override fun fail() {
                    adLog("$TAG, baidu init fail")
                    adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "bd init fail")
                }
            }
        )
    }

    override fun onADFunctionLpClose() {
        adLog("$TAG, onADFunctionLpClose")
    }

    override fun onADFunctionLpShow() {
        adLog("$TAG, onADFunctionLpShow")
    }

    /**
     * onAdSdkLoaded is sent for the first load even after clear or a reported failure, while
     * onRtbAdLoadSuccess is skipped once loadOut is set.
     */
    override fun onADLoaded() {
        adLog("$TAG, onADLoaded")
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(this.advertisementInfo)
        }
        if (loadOut) return
        loadOut = true
        loaderListener?.onRtbAdLoadSuccess(splashAdView.getAdSdkContainer(), this.advertisementInfo)

    }

    override fun onADPermissionClose() {
        adLog("$TAG, 下载广告 权限弹窗关闭回调")
    }

    override fun onADPermissionShow() {
        adLog("$TAG, 下载广告 权限弹窗展示回调")
    }

    override fun onADPrivacyLpClose() {
        adLog("$TAG, 下载广告 隐私声明关闭回调")
    }

    override fun onADPrivacyLpShow() {
        adLog("$TAG, 下载广告 隐私声明点击回调")
    }

    override fun onAdCacheFailed() {
        adLog("$TAG, onAdCacheFailed")
    }

    override fun onAdCacheSuccess() {
        adLog("$TAG, onAdCacheSuccess")
    }

    /**
     * Only a click that comes before any skip, dismiss or countdown end is reported, and it then
     * ends the ad for those paths.
     */
    override fun onAdClick() {
        adLog("$TAG, onAdClick")
        if (isAdStop) return
        isAdStop = true
        loaderListener?.onRtbAdClick(advertisementInfo)
    }

    /**
     * If another event already ended the ad, only a close is sent. Otherwise an exposed ad counts
     * as having finished its countdown, and an unexposed one just closes.
     */
    override fun onAdDismissed() {
        adLog("$TAG, onAdDismissed isAdStop:$isAdStop")
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        if (isAdExpose) {
            loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
        } else {
            loaderListener?.onSplashAdClose()
        }
    }

    /**
     * Runs once per ad and never after a render failure. duration converts openScreenDuring from
     * seconds to milliseconds, so 5 gives 5000 ms for both the view tick and the timer.
     */
    override fun onAdExposed() {
        adLog("$TAG, onAdExposed isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
        if (!isAdExpose && !isAdRenderFail && valid) {
            isAdExpose = true
            loaderListener?.onRtbLoadDetectExposed(splashAdView.getAdSdkContainer(), this.advertisementInfo)
            val duration = advertisementInfo.openScreenDuring * 1000
            adLog("$TAG, onAdTick: $duration")
            splashAdView.onAdTick(duration)
            splashAdView.getAdSkipView().setOnClickListener {
                adLog("$TAG, onRtbAdSkip")
                if (isAdStop) {
                    loaderListener?.onSplashAdClose()
                    return@setOnClickListener
                }
                isAdStop = true
                loaderListener?.onRtbAdSkip(advertisementInfo)
            }
            // Disposing here cancels the six-second show timeout armed in rtbAdShow, since the ad
            // has now been exposed.
            countDownDisposable?.dispose()
            // If the countdown elapses with no click, skip or dismiss first, the ad ends as
            // finished.
            countDownDisposable = Observable.timer(duration.toLong(), TimeUnit.MILLISECONDS).subscribeAsync {
                adLog("$TAG, countDown timeout")
                if (!isAdStop && valid) {
                    isAdStop = true
                    loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
                }
            }
        }
    }

    /**
     * Any failure first counts as a bidding loss with reason 4. Before a load result it becomes a
     * load failure; after one, a single render failure.
     */
    override fun onAdFailed(msg: String) {
        adLog("$TAG, onAdFailed: $msg")
        onBiddingAdLoss(4)
        if (!loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "bd onAdFailed msg:$msg")
        } else {
            if (valid && !isAdRenderFail) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(
                    this.advertisementInfo,
                    OblatixAdErrorCode.AD_UNKNOWN_ERROR,
                    "bd onAdFailed msg:$msg"
                )
            }
        }
    }

    override fun onAdPresent() {
        adLog("$TAG, onAdPresent")
    }

    /**
     * Follows the same first-wins rule as the skip button set in onAdExposed: a skip after the ad
     * already ended only closes it.
     */
    override fun onAdSkip() {
        adLog("$TAG, onAdSkip")
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        loaderListener?.onRtbAdSkip(this.advertisementInfo)
    }

    override fun onCardClick() {
        adLog("$TAG, onCardClick")
    }

    /**
     * Closing the card view ends the card flow, so the splash is released here.
     */
    override fun onCardClose() {
        adLog("$TAG, onCardClose")
        destorySplash()
    }

    override fun onCardShow() {
        adLog("$TAG, onCardShow")
    }

    override fun onLpClosed() {
        adLog("$TAG, onLpClosed")
    }

    /**
     * Writes the stored loss reason into adInfo before forwarding, so the receiver sees it.
     */
    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("${TAG}, reportBiddingFailed reason:$biddingLossReason")
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }

    /**
     * Clears any loss reason on adInfo before forwarding the success.
     */
    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingSuccess")
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }

    /**
     * Shows at most once. The card view is used only when the ad has one and an Activity is given;
     * otherwise the ad goes into the template's SDK container. If show throws, onShowError reports
     * it and no timer is armed.
     */
    override fun rtbAdShow(activity: Activity?) {
        adLog("$TAG, rtbAdShow, isLoadSuccess:$isLoadSuccess, isStartShow: $isStartShow")
        if (isStartShow) return
        adLog("$TAG rtbAdShow isReady:${isAdReady()}")
        isStartShow = true
        addAdView()
        try {
            val container = splashAdView.getAdSdkContainer()
            val isSplashCard = splashAd?.hasSplashCardView() ?: false
            if (isSplashCard && activity != null) {
                splashAd?.showSplashCardView(activity, this)
            } else {
                splashAd?.show(container)
            }
        } catch (e: Throwable) {
            onShowError(e.message)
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
        // If no exposure arrives within six seconds, a single AD_SHOW_TIME_OUT render failure is
        // reported; onAdExposed and stopCountDown cancel this.
        countDownDisposable = Observable.timer(6, TimeUnit.SECONDS).subscribeAsync {
            adLog("$TAG, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
            if (!isAdExpose && !isAdRenderFail && valid) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(
                    this.advertisementInfo,
                    OblatixAdErrorCode.AD_SHOW_TIME_OUT,
                    "ad show timeout"
                )
            }
        }
    }

    /**
     * Records the global timeout so initSuccess skips its load call if it has not run yet, and
     * reports a bidding loss with reason 2.
     */
    override fun rtbLevelTimeout() {
        adLog("$TAG, rtbLevelTimeout")
        rtbLevelTimeout = true
        onBiddingAdLoss(2)
    }

    /**
     * Disposes whichever timer is current, so before exposure it also cancels the show timeout.
     */
    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        this.countDownDisposable?.dispose()
        splashAdView.stopTick()
    }

    /**
     * The container must be stored before rtbAdShow, because addAdView attaches to adContainer.
     */
    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        this.adContainer = container
        rtbAdShow(activity)
    }

    /**
     * Recorded only before show, after loadAd began and while no reason is stored, so the first
     * reason wins. For example, a global timeout (2) followed by onAdFailed (4) reports 2 only.
     */
    override fun onBiddingAdLoss(reason: Int, winPrice: Double) {
        if (!isStartShow && loadIn && biddingLossReason == 0) {
            adLog("$TAG, onBiddingAdLoss reason:$reason")
            biddingLossReason = reason
            biddingWinPrice = winPrice
            reportBiddingFailed(advertisementInfo)
        }
    }

    private fun initSuccess() {
        if (isInitSuccess) return
        isInitSuccess = true

        // Created in both paths, but used as the ad only when biddingFlag is set and biddingInfo
        // is non-empty.
        biddingSplashAd = SdkClientManager.createBaiduSplashAd(advertisementInfo.adId)

        val extra = advertisementInfo.biddingInfo
        val bean = biddingSplashAd
        if (!advertisementInfo.biddingFlag || extra.isNullOrEmpty() || bean == null) {
            val containerWidth = adContainer?.width ?: 0
            val containerHeight = adContainer?.height ?: 0
            // Falls back to the screen size when the container has no size yet. The request asks
            // for five sixths of the height, so 1920 px gives 1600 px, and both sides are
            // converted to dp.
            val width = if (containerWidth > 0) containerWidth else LocalInfo.getInstance().screenWidth
            val height = if (containerHeight > 0) containerHeight else LocalInfo.getInstance().screenHeight
            val requestHeight = (height * 5 / 6F).toInt()
            adLog("$TAG, loadAd containerWidth:$width containerHeight:$requestHeight")
            val params = SdkClientManager.createRequestParameters(
                Utils.px2dip(activity, width),
                Utils.px2dip(activity, requestHeight),
                1
            )
            splashAd = SplashAd(activity, advertisementInfo.adId, params, this)
            splashAd?.downloadDialogListener = this@RtbSplashBaiduAdLoader
            // The ad object is kept so clear can still destroy it, but no load is started after
            // the global timeout.
            if (rtbLevelTimeout) {
                adLog("$TAG, 触发全局超时，不再执行后续广告请求")
                return
            }
            splashAd?.load()
        } else {
            this.splashAd = bean

            // A malformed biddingInfo makes JSONObject throw, and the init callback turns that
            // into a load failure; a missing adid field becomes an empty string.
            val json = advertisementInfo.biddingInfo?.let { JSONObject(it) }
            val adid = json?.optString("adid") ?: ""

            adLog("$TAG, loadBiddingAd adid:$adid")
            // Both listeners are attached here so the pre-created ad's callbacks reach this
            // loader.
            splashAd?.listener = this@RtbSplashBaiduAdLoader
            splashAd?.downloadDialogListener = this@RtbSplashBaiduAdLoader
            if (rtbLevelTimeout) {
                adLog("$TAG, 触发全局超时，不再执行后续广告请求")
                return
            }
            splashAd?.loadBiddingAd(adid)
        }

        adLog("$TAG, load")
    }

    private fun clientBidding() {
        splashAd?.let { ad ->
            adLog("$TAG, ecpm=${ad.getECPMLevel()}")
            val ecpm = ad.getECPMLevel()
            if (!TextUtils.isEmpty(ecpm) && Integer.parseInt(ecpm) <= 200) {
                val map = LinkedHashMap<String, Any>()
                map["ecpm"] = ecpm
                map["adn"] = 1
                map["ad_t"] = 3
                map["ad_n"] = "广告主名称"
                map["ad_time"] = System.currentTimeMillis() / 1000
                map["bid_t"] = 3
                map["reason"] = "203"
                map["is_s"] = "1"
                map["is_c"] = "0"
                map["ad_ti"] = "title"
                ad.biddingFail("203", map)
            } else {
                val map = mutableMapOf<String, Any>()
                map["ecpm"] = ecpm
                map["adn"] = 1
                map["ad_t"] = 3
                map["ad_n"] = "广告主名称"
                map["ad_time"] = System.currentTimeMillis() / 1000
                map["bid_t"] = 1
                map["ad_ti"] = "title"
                ad.biddingSuccess(ecpm)
            }
        }
    }

    /**
     * Reports success only while biddingLossPrice is still 0.0, and clears any earlier loss reason
     * so the report carries reason 0.
     */
    override fun onBiddingAdWin(lossPrice: Double) {
        if (biddingLossPrice == 0.0) {
            biddingLossReason = 0
            biddingLossPrice = lossPrice
            adLog("$TAG, onBiddingAdWin")
            reportBiddingSuccess(advertisementInfo)
        }
    }
}
