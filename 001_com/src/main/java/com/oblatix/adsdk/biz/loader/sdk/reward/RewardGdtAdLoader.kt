/*
 * Loads a rewarded video ad through the GDT SDK (com.qq.e) and relays its lifecycle to an
 * AdLoaderListener and a RewardAdListener. loadAd either reuses a loaded ad that another loader
 * left in the shared map under the same advertisement id, or starts the SDK and lets initSuccess
 * build and load a RewardVideoAD. The SDK listener's onADLoad caches the loader, reports success
 * and shows the ad at once unless preloading. The flags loadIn, loadOut and isShow let each
 * instance start a load, report an outcome and show the ad at most once. The bidding methods
 * report wins and losses to biddingListener and, outside server bidding, to the SDK.
 */
package com.oblatix.adsdk.biz.loader.sdk.reward

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.RewardAdListener
import com.oblatix.adsdk.biz.logger.OblatixAdLogger
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.GdtAdConstants
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.rtb.RTBBiddingAdListener
import com.oblatix.adsdk.util.AdUtils
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.util.AdError
import io.reactivex.Observable
import org.json.JSONObject
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class RewardGdtAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val loggerTracker: OblatixAdLogger?,
    private var loaderListener: AdLoaderListener?,
    private var rewardAdListener: RewardAdListener? = null,
    private val biddingListener: RTBBiddingAdListener? = null,
    private var preload: Boolean = false,
    private val isRTB: Boolean = false
) : BaseTaskManager(), OblatixAdLoader, RTBBiddingAdListener {

    /**
     * The cache in this companion is shared by every loader instance; clear() drops only the
     * clearing loader's own entry.
     */
    companion object {
        private const val TAG = "RewardGdtAdLoader"
        // Loaders of loaded ads kept by advertisement id until the ads are shown
        private val map = LinkedHashMap<String, RewardGdtAdLoader>()
    }

    private var rewardVideoAD: RewardVideoAD? = null
    /**
     * Set once a load starts, so that repeated loadAd calls on this instance do nothing.
     */
    private var loadIn = false
    /**
     * Set once an ad is loaded; adLoadFail then reports render failures instead of load failures.
     */
    private var loadOut = false
    private var isShow = false
    private var isInitSuccess = false
    /**
     * Still 0.0 means no win has been recorded yet; onBiddingAdWin uses it as its report-once
     * guard.
     */
    private var biddingLossPrice = 0.0
    private var biddingWinPrice = 0.0
    /**
     * 0 means no loss is recorded; onBiddingAdWin resets it to 0 and onBiddingAdLoss fills it
     * once.
     */
    private var biddingLossReason = 0
    /**
     * Read in initSuccess, so a global RTB timeout that arrives before the deferred block runs
     * stops the SDK request.
     */
    private var rtbLevelTimeout = false

    override fun isAdReady(): Boolean {
        return try {
            // isValid is read inside try so that any exception from the SDK counts as not ready.
            rewardVideoAD != null && rewardVideoAD?.isValid == true
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    override fun loadAd() {
        adLog("$TAG, loadAd, loadIn: $loadIn, loadOut: $loadOut, valid: $valid")
        if (!loadIn && valid) {
            loadIn = true
            if (isRTB) {
                loaderListener?.onRtbAdLoadStart(advertisementInfo)
            } else {
                loaderListener?.onAdLoadStart()
            }
            val adId = advertisementInfo.id ?: ""
            // Borrows the cached ad object; it is replaced in initSuccess if this loader ends up
            // requesting a new one.
            rewardVideoAD = map[adId]?.rewardVideoAD
            // When preload is set the cached ad is ignored and a fresh request is made.
            if (!preload && rewardVideoAD != null && isAdReady()) {
                loadOut = true
                // The cached ad calls back the loader that loaded it; that loader now reports to
                // this loader's listeners.
                map[adId]?.let { it.loaderListener = loaderListener; it.rewardAdListener = rewardAdListener }
                if (isRTB) {
                    loaderListener?.onRtbAdLoadSuccess(null, advertisementInfo)
                } else {
                    loaderListener?.onAdLoadSuccess(null)
                }
                rewardAdListener?.onADLoad()
                // Without an Activity the cached ad stays in the map and is only shown later
                // through showAd.
                if (activity is Activity) {
                    show(activity)
                    map.remove(adId)
                }
                return
            }

            val appId = advertisementInfo.appId
            val gdtAdId = advertisementInfo.adId

            // Both the app id and the slot id must be non-empty before the SDK is started;
            // otherwise the load fails right away with a parameter error.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(gdtAdId)) {
                adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
                return
            }

            SdkClientManager.initGdtSdk(activity, advertisementInfo.appId, object :
                GDTAdSdk.OnStartListener {
                override fun onStartFailed(e: java.lang.Exception?) {
                    adLoadFail(
                        OblatixAdErrorCode.AD_UNKNOWN_ERROR,
                        "gdt loadAd error msg:${e?.message}"
                    )
                }

                override fun onStartSuccess() {
                    // initSuccess ignores calls after the first, so a start callback fired more
                    // than once builds only one ad.
                    initSuccess()
                }

            })

        }
    }

    override fun showAd(activity: Activity?) {
        if (activity == null) {
            adLog("$TAG, showAd return, activity is null")
            return
        }
        // Clearing preload means a later onADLoad would no longer skip the show; show itself still
        // needs loadOut and runs once.
        preload = false
        val adId = advertisementInfo.id ?: ""
        show(activity)
        // Removes whatever loader is cached under this id, including one whose ad this loader
        // borrowed.
        map.remove(adId)
    }

    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        if (biddingLossPrice == 0.0) { //只上报一次
            adLog("$TAG, onBiddingAdWin")
            biddingLossReason = 0
            biddingLossPrice = lossPrice
            // Reports as won with the stored lossPrice; for example a lossPrice of 35.7 is sent to
            // the SDK as highestLossPrice 35.
            reportBiddingSuccess(advertisementInfo)
        }
    }

    override fun onBiddingAdLoss(
        reason: Int,
        winPrice: Double,
        winAdInfo: AdvertisementInfo?
    ) {
        // A loss is reported only for a preloading loader that has started loading, and only for
        // the first loss reason.
        if (preload && loadIn && biddingLossReason == 0) { //只上报一次
            adLog("$TAG, onBiddingAdLoss reason:$reason")
            biddingLossReason = reason
            biddingWinPrice = winPrice
            reportBiddingFailed(advertisementInfo)
        }
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingSuccess")
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)

        // With server bidding (flag set and biddingInfo present) only biddingListener is told; the
        // SDK win notice is skipped.
        if (adInfo.biddingFlag && !adInfo.biddingInfo.isNullOrEmpty()) {
            return
        }

        try {
            val extra = HashMap<String, Any>()
            // toInt drops the fraction, so the SDK receives whole prices.
            extra["expectCostPrice"] = adInfo.salePrice.toInt()
            extra["highestLossPrice"] = biddingLossPrice.toInt()
            rewardVideoAD?.sendWinNotification(extra)
            adLog("$TAG, sendWinNotification")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingFailed reason:$biddingLossReason")
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
        if (adInfo.biddingFlag && !adInfo.biddingInfo.isNullOrEmpty()) {
            return
        }

        try {
            val extra = HashMap<String, Any>()
            // The internal reason is mapped to the SDK's reason code; a winning price is attached
            // only for reason 1.
            extra["lossReason"] = GdtAdConstants.getBiddingLossReason(biddingLossReason)
            if (biddingLossReason == 1) {
                extra["winPrice"] = biddingWinPrice.toInt()
            }
            extra["adnId"] = 2
            rewardVideoAD?.sendLossNotification(extra)
            adLog("$TAG, sendLossNotification")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onRtbLevelTimeout() {
        adLog("$TAG, onRtbLevelTimeout")
        rtbLevelTimeout = true
        // Reports a loss with reason 2, which onBiddingAdLoss accepts only while preloading and
        // after loadIn is set.
        onBiddingAdLoss(2)
    }

    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        // Before an ad has loaded this is a load failure; after loadOut it is reported as a render
        // failure. If the loader is no longer valid and nothing loaded, nothing is reported.
        if (valid && !loadOut) {
            loadOut = true
            if (isRTB) {
                loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, advertisementInfo)
            } else {
                loaderListener?.onAdLoadFail(errorCode, errorMsg)
            }
            rewardAdListener?.onError(errorCode, errorMsg)
        } else if (loadOut) {
            loaderListener?.onAdRenderFail(advertisementInfo, errorCode, errorMsg)
            rewardAdListener?.onError(errorCode, errorMsg)
        }
        // Listeners are dropped after any failure, so later SDK callbacks on this loader reach no
        // one.
        loaderListener = null
        rewardAdListener = null
        release()
    }

    private fun initSuccess() {
        if (isInitSuccess) {
            return
        }
        isInitSuccess = true
        Observable.defer {
            var bidToken: String? = null
            // A bid token is taken from biddingInfo JSON only for bidding ads; a missing "token"
            // gives optString's empty string, which falls back to the constructor without a token.
            if (advertisementInfo.biddingFlag && !advertisementInfo.biddingInfo.isNullOrEmpty()) {
                try {
                    val jSON = JSONObject(advertisementInfo.biddingInfo)
                    bidToken = jSON.optString("token")
                    adLog("$TAG, biddingInfo token:$bidToken")
                } catch (e: Throwable) {
                    adLog("$TAG, biddingInfo ${e.message}")
                }
            }
            if (bidToken.isNullOrEmpty()) {
                rewardVideoAD = RewardVideoAD(
                    activity.applicationContext,
                    advertisementInfo.adId,
                    rewardVideoADListener,
                    false
                )
            } else {
                rewardVideoAD = RewardVideoAD(
                    activity.applicationContext,
                    advertisementInfo.adId,
                    rewardVideoADListener,
                    false,
                    bidToken
                )
            }
            // The ad object is still built here, but loadAD is skipped once the RTB level timeout
            // has fired.
            if (rtbLevelTimeout) {
                adLog("$TAG, 触发全局超时，不再执行后续广告请求")
                return@defer Observable.just(false)
            }
            rewardVideoAD?.loadAD()
            adLog("$TAG, loadAD")
            return@defer Observable.just(true)
        }.timeout(AdUtils.adLoadTimeOut.toLong(), TimeUnit.SECONDS)
            .subscribeAsync(onError = {
                adLoadFail(
                    OblatixAdErrorCode.AD_UNKNOWN_ERROR,
                    "gdt loadAd error msg:${it.message}"
                )
            })
    }

    override fun clear() {
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut, valid: $valid")
        // A load that started but never reported an outcome is closed with a biz error first, so
        // listeners hear a result before being detached.
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        loaderListener = null
        rewardAdListener = null
        rewardVideoAD = null
        map.remove(advertisementInfo.id ?: "")
        release()
    }

    override fun closeAd() {
    }

    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError msg:$msg")
        loaderListener?.onAdRenderFail(
            advertisementInfo,
            OblatixAdErrorCode.AD_UNKNOWN_ERROR,
            "bd onShowError msg:$msg"
        )
        rewardAdListener?.onError(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "bd onShowError msg:$msg")
        loaderListener = null
        rewardAdListener = null
    }

    private fun show(activity: Activity?) {
        adLog("$TAG, show, loadIn: $loadIn, loadOut: $loadOut, valid: $valid")
        // Showing needs a valid, loaded loader and runs at most once per instance, even if both
        // showAd and the auto-show path reach it.
        if (!valid || !loadOut || isShow) {
            return
        }
        isShow = true
        try {
            rewardVideoAD?.showAD(activity)
        } catch (e: Throwable) {
            e.printStackTrace()
            // A failure while showing is reported as a render failure, then both listeners are
            // detached.
            onShowError(e.message)
        }
    }

    private val rewardVideoADListener = object : RewardVideoADListener {
        override fun onADLoad() {
            adLog("$TAG, onADLoad")
            // A null ad here means clear already ran, so the late callback is ignored.
            if (rewardVideoAD == null) {
                return
            }
            val adId = advertisementInfo.id ?: ""
            // The loader is cached before the listeners are notified, so a preloaded ad can later
            // be found by the next loader with the same id.
            map[advertisementInfo.id ?: ""] = this@RewardGdtAdLoader
            loadOut = true
            try {
                // request_id from the SDK's extra info is copied into advertisementInfo only when
                // it is a String.
                val requestId = rewardVideoAD?.extraInfo?.get("request_id")
                if (requestId is String) {
                    advertisementInfo.requestId = requestId
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            if (isRTB) {
                loaderListener?.onRtbAdLoadSuccess(null, advertisementInfo)
            } else {
                loaderListener?.onAdLoadSuccess(null)
            }
            rewardAdListener?.onADLoad()

            // Auto-show happens only when not preloading and the context is an Activity; the cache
            // entry is then dropped since the ad is used.
            if (!preload && activity is Activity) {
                show(activity)
                map.remove(adId)
            }
        }

        override fun onVideoCached() {
            adLog("$TAG, onVideoCached")
        }

        override fun onADShow() {
            adLog("$TAG, onADShow")
        }

        override fun onADExpose() {
            adLog("$TAG, onADExpose")
            // Exposure is reported as both play start and exposure, with the RTB variant when
            // isRTB is set.
            loaderListener?.onAdSdkPlayStart()
            rewardAdListener?.onVideoStart()
            if (isRTB) {
                loaderListener?.onRtbLoadDetectExposed(null, advertisementInfo)
            } else {
                loaderListener?.onAdSdkExpose()
            }
            rewardAdListener?.onADExpose()
        }

        // The parameter named map shadows the companion's cache inside this method.
        override fun onReward(map: MutableMap<String, Any>?) {
            adLog("$TAG, onReward")
            loaderListener?.onAdSdkReward()
            // The reward is tagged with the logger's bid, or null when no logger was given.
            rewardAdListener?.onReward(loggerTracker?.bid)
        }

        override fun onADClick() {
            adLog("$TAG, onADClick")
            if (isRTB) {
                loaderListener?.onRtbAdClick(advertisementInfo)
            } else {
                loaderListener?.onAdSdkClick()
            }
            rewardAdListener?.onADClick()
        }

        override fun onVideoComplete() {
            adLog("$TAG, onVideoComplete")
            loaderListener?.onAdSdkPlayComplete()
            rewardAdListener?.onVideoComplete()
        }

        override fun onADClose() {
            adLog("$TAG, onADClose")
            rewardAdListener?.onADClose(loggerTracker?.bid)
            loaderListener?.onAdClose(null)
        }

        override fun onError(error: AdError?) {
            adLog("$TAG, onError code:${error?.errorCode} msg:${error?.errorMsg}")
            // Reports a bidding loss with reason 4 before adLoadFail detaches the listeners.
            onBiddingAdLoss(4)
            // SDK error codes are offset by 200000
            val code = if (error != null) error.errorCode + OblatixAdErrorCode.AD_SDK_ERROR_BASE else OblatixAdErrorCode.AD_UNKNOWN_ERROR
            adLoadFail(code, "gdt onError code:${error?.errorCode} msg:${error?.errorMsg}")
        }
    }
}
