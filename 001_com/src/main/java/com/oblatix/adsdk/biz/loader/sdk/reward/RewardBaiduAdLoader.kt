/*
 * Loads and shows a Baidu rewarded video ad for one AdvertisementInfo, passing SDK events on to an
 * AdLoaderListener and a RewardAdListener and taking part in RTB bidding. loadAd first tries to
 * reuse an already loaded ad held by another loader in the shared companion map; otherwise it
 * initialises the Baidu SDK, and initSuccess builds either a bidding ad from SdkBiddingManager or
 * a plain RewardVideoAd. When the SDK reports a load, rewardVideoAdListener puts this loader in
 * the map and, unless preloading, shows the ad at once; showAd shows it later and drops the map
 * entry. The loadIn and loadOut flags keep load start and load outcome to one report each, and
 * every failure path detaches both listeners.
 */
package com.oblatix.adsdk.biz.loader.sdk.reward

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.baidu.mobads.sdk.api.BDAdConfig
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.RewardAdListener
import com.oblatix.adsdk.biz.logger.OblatixAdLogger
import com.oblatix.adsdk.biz.manager.SdkBiddingManager
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.rtb.RTBBiddingAdListener
import org.json.JSONObject
import java.util.LinkedHashMap

class RewardBaiduAdLoader(private val activity: Context, private val advertisementInfo: AdvertisementInfo,
                          private val loggerTracker: OblatixAdLogger?,
                          private var loaderListener: AdLoaderListener?,
                          private var rewardAdListener: RewardAdListener? = null,
                          private val biddingListener: RTBBiddingAdListener? = null,
                          private var preload: Boolean = false,
                          private val isRTB: Boolean = false) : BaseTaskManager(), OblatixAdLoader, RTBBiddingAdListener {

    /**
     * Set once loadAd gets past its guard, so later loadAd calls return early.
     */
    private var loadIn = false
    /**
     * Set once a load outcome (cached success, onAdLoaded or a load failure) has been reported;
     * adLoadFail uses it to choose between load failure and render failure.
     */
    private var loadOut = false
    private var isInitSuccess = false
    /**
     * Set before the SDK show call, so a show that throws is not retried.
     */
    private var isShow = false
    /**
     * Lets initSuccess create the ad object but skip the network request once the RTB level
     * timeout has fired.
     */
    private var rtbLevelTimeout = false
    private var biddingWinPrice: Double = 0.0
    /**
     * 0.0 marks "no win recorded yet" for onBiddingAdWin.
     */
    private var biddingLossPrice: Double = 0.0
    /**
     * 0 means no loss recorded yet; onBiddingAdLoss records only the first nonzero reason.
     */
    private var biddingLossReason: Int = 0
    /**
     * The ad that show uses; it may be an ad loaded by another loader taken from the map.
     */
    private var rewardVideoAd: RewardVideoAd? = null
    private var biddingRewardAd: RewardVideoAd? = null

    companion object {
        private const val TAG = "RewardBaiduAdLoader"

        // 按广告位 id 缓存已加载广告的加载器
        private val map = LinkedHashMap<String, RewardBaiduAdLoader>()
    }

    override fun clear() {
        adLog("RewardBaiduAdLoader, clear, loadIn: $loadIn, loadOut: $loadOut, valid: $valid")

        // A load that started but has no outcome yet is closed with a failure, so the listener
        // still gets a final event before being dropped.
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }


        loaderListener = null
        rewardAdListener = null
        rewardVideoAd = null

        // This removes only this loader's entry from the shared cache.
        map.remove(advertisementInfo.id ?: "")

        release()
    }

    override fun closeAd() {

    }

    override fun isAdReady(): Boolean {
        return try {
            // A null ad or any exception from the SDK counts as not ready.
            rewardVideoAd?.isReady ?: false
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    override fun loadAd() {
        adLog("RewardBaiduAdLoader, loadAd, loadIn: $loadIn, loadOut: $loadOut, valid: $valid")

        // Only the first call on a valid loader proceeds; repeated calls are ignored.
        if (loadIn || !valid) {
            return
        }

        loadIn = true

        if (isRTB) {
            loaderListener?.onRtbAdLoadStart(advertisementInfo)
        } else {
            loaderListener?.onAdLoadStart()
        }

        val key = advertisementInfo.id ?: ""
        // Reuse needs an entry for the same id whose ad reports ready; an empty id is also a
        // usable key.
        rewardVideoAd = map[key]?.rewardVideoAd

        // Preloads never take the cached path and always go on to a fresh load.
        if (!preload) {
            if (rewardVideoAd != null && isAdReady()) {
                loadOut = true
                // The cached ad calls back the loader that loaded it; that loader now reports to
                // this loader's listeners.
                map[key]?.let { it.loaderListener = loaderListener; it.rewardAdListener = rewardAdListener }
                if (isRTB) {
                    loaderListener?.onRtbAdLoadSuccess(null, advertisementInfo)
                } else {
                    loaderListener?.onAdLoadSuccess(null)
                }
                rewardAdListener?.onADLoad()
                // The cached entry is removed only when the context is an Activity. Otherwise it
                // stays in the map for a later showAd.
                if (activity is Activity) {
                    show(activity)
                    // 显示完成后立即从map中移除
                    map.remove(key)
                }
                return
            }
        }

        // Both appId and adId are required; either empty gives a parameter error, which sets
        // loadOut and detaches the listeners.
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }

        // Exceptions thrown while building or requesting the ad inside the success callback become
        // unknown-error load failures.
        SdkClientManager.initBaiduSdk(advertisementInfo.appId, object : BDAdConfig.BDAdInitListener {
            override fun success() {
                adLog("RewardBaiduAdLoader, baidu init success")
                try {
                    initSuccess()
                } catch (e: Throwable) {
                    adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "bd loadAd error msg:${e.message}")
                }
            }

            override fun fail() {
                adLog("RewardBaiduAdLoader, baidu init fail")
                adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "bd init fail")
            }
        })
    }

    override fun onRtbLevelTimeout() {
        adLog("RewardBaiduAdLoader, onRtbLevelTimeout")
        rtbLevelTimeout = true
        // The loss is recorded only under the conditions in onBiddingAdLoss (preload, load
        // started, no earlier loss).
        onBiddingAdLoss(2)
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("RewardBaiduAdLoader, reportBiddingFailed reason:$biddingLossReason")
        // The stored loss reason is copied onto the passed info before it is forwarded.
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("RewardBaiduAdLoader, reportBiddingSuccess")
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }

    override fun showAd(activity: Activity?) {
        if (activity == null) {
            adLog("RewardBaiduAdLoader, showAd return, activity is null")
            return
        }
        // With preload cleared, an ad that finishes loading later is shown by onAdLoaded if the
        // constructor context is an Activity.
        preload = false
        val key = advertisementInfo.id ?: ""
        show(activity)
        // The entry is removed even if show returned early because loadOut was still false.
        map.remove(key)
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double, winAdInfo: AdvertisementInfo?) {
        // Only the first loss counts: after onRtbLevelTimeout records 2, a later onAdFailed
        // passing 4 is ignored because biddingLossReason is already nonzero.
        if (preload && loadIn && biddingLossReason == 0) {
            adLog("RewardBaiduAdLoader, onBiddingAdLoss reason:$reason")
            biddingLossReason = reason
            biddingWinPrice = winPrice
            reportBiddingFailed(advertisementInfo)
        }
    }

    private fun initSuccess() {
        // Guards against repeated SDK init callbacks issuing a second request.
        if (isInitSuccess) {
            return
        }

        isInitSuccess = true

        val biddingInfo = advertisementInfo.biddingInfo
        // Bidding needs both the flag and a non-empty biddingInfo string.
        val isBidding = advertisementInfo.biddingFlag && !biddingInfo.isNullOrEmpty()

        var adId: String? = ""
        if (isBidding) {
            biddingRewardAd =
                SdkBiddingManager.getBaiduRewardAd(advertisementInfo.adId, rewardVideoAdListener)
            if (biddingRewardAd != null) {
                try {
                    // The "adid" field of the biddingInfo JSON picks the bid to load; a parse
                    // error leaves adId empty, which falls back to a plain load below.
                    adId = JSONObject(biddingInfo).optString("adid")
                    adLog("RewardBaiduAdLoader, biddingInfo adid:$adId")
                } catch (e: Throwable) {
                    adLog("RewardBaiduAdLoader, biddingInfo ${e.message}")
                }
            }
        }

        // This branch replaces any ad taken from the map in loadAd.
        if (adId.isNullOrEmpty()) {
            rewardVideoAd =
                RewardVideoAd(activity.applicationContext, advertisementInfo.adId, rewardVideoAdListener)
            rewardVideoAd?.setAppSid(advertisementInfo.appId)
            if (rtbLevelTimeout) {
                adLog("RewardBaiduAdLoader, 触发全局超时，不再执行后续广告请求")
                // The ad object exists but no request is sent and no load callback follows from
                // this path.
                return
            }
            rewardVideoAd?.load()
            adLog("RewardBaiduAdLoader, load")
        } else {
            rewardVideoAd = biddingRewardAd
            if (rtbLevelTimeout) {
                adLog("RewardBaiduAdLoader, 触发全局超时，不再执行后续广告请求")
                return
            }
            biddingRewardAd?.loadBiddingAd(adId)
            adLog("RewardBaiduAdLoader, loadBiddingAd")
        }
    }

    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        // Only the first win is reported while biddingLossPrice is still 0.0; a win with lossPrice
        // 0.0 leaves the guard open, so a later win is reported again.
        if (biddingLossPrice == 0.0) {
            biddingLossReason = 0
            biddingLossPrice = lossPrice
            adLog("RewardBaiduAdLoader, onBiddingAdWin")
            reportBiddingSuccess(advertisementInfo)
        }
    }

    private fun show(activity: Activity) {
        adLog("RewardBaiduAdLoader, show, loadIn: $loadIn, loadOut: $loadOut, valid: $valid")
        // Showing needs a valid loader, a reported load and no earlier show attempt.
        if (!valid || !loadOut || isShow) {
            return
        }
        isShow = true
        try {
            rewardVideoAd?.show(activity)
        } catch (e: Throwable) {
            e.printStackTrace()
            onShowError(e.message)
        }
    }

    private fun onShowError(msg: String?) {
        adLog("RewardBaiduAdLoader onShowError msg:$msg")
        // Both listeners hear of the render failure, then are detached, so later SDK callbacks
        // from this ad reach nobody.
        loaderListener?.onAdRenderFail(
            advertisementInfo,
            OblatixAdErrorCode.AD_UNKNOWN_ERROR,
            "bd onShowError msg:$msg"
        )
        rewardAdListener?.onError(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "bd onShowError msg:$msg")

        loaderListener = null
        rewardAdListener = null
    }

    private fun adLoadFail(errorCode: Int, errorMsg: String?) {
        // Three cases: after a load outcome the failure is reported as a render failure (for
        // example onAdFailed arriving after onAdLoaded); before an outcome on a valid loader it is
        // a load failure and sets loadOut; on an invalid loader with no outcome nothing is
        // reported.
        if (!valid || loadOut) {
            if (loadOut) {
                loaderListener?.onAdRenderFail(advertisementInfo, errorCode, errorMsg)
                rewardAdListener?.onError(errorCode, errorMsg)
            }
        } else {
            loadOut = true
            if (isRTB) {
                loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, advertisementInfo)
            } else {
                loaderListener?.onAdLoadFail(errorCode, errorMsg)
            }
            rewardAdListener?.onError(errorCode, errorMsg)
        }
        loaderListener = null
        rewardAdListener = null

        release()
    }

    /**
     * One listener instance serves both plain and bidding ads, and reads this loader's listener
     * fields at call time, so a later loader that reuses the cached ad redirects these events to
     * its own listeners.
     */
    private val rewardVideoAdListener = object : RewardVideoAd.RewardVideoAdListener {
        override fun onVideoDownloadSuccess() {
            adLog("RewardBaiduAdLoader, onVideoDownloadSuccess")
        }

        override fun onVideoDownloadFailed() {
            adLog("RewardBaiduAdLoader, onVideoDownloadFailed")
        }

        override fun onAdShow() {
            adLog("RewardBaiduAdLoader, onAdShow")

            // Play start, video start and exposure are reported in that order for each show
            // callback.
            loaderListener?.onAdSdkPlayStart()

            rewardAdListener?.onVideoStart()

            if (isRTB) {
                loaderListener?.onRtbLoadDetectExposed(null, advertisementInfo)
            } else {
                loaderListener?.onAdSdkExpose()
            }
            rewardAdListener?.onADExpose()
        }

        override fun onAdClick() {
            adLog("RewardBaiduAdLoader, onAdClick")

            if (isRTB) {
                loaderListener?.onRtbAdClick(advertisementInfo)
            } else {
                loaderListener?.onAdSdkClick()
            }
            rewardAdListener?.onADClick()
        }

        override fun onAdClose(playScale: Float) {
            adLog("RewardBaiduAdLoader, onAdClose $playScale")

            // Passes the logger's bid, or null when no logger was given.
            rewardAdListener?.onADClose(loggerTracker?.bid)

            loaderListener?.onAdClose(null)
        }

        override fun onAdFailed(reason: String?) {
            adLog("RewardBaiduAdLoader, onAdFailed reason:$reason")
            // Records loss reason 4 first, if onBiddingAdLoss accepts it, then fails the load.
            onBiddingAdLoss(4)
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "bd onAdFailed reason:$reason")
        }

        override fun onAdLoaded() {
            adLog("RewardBaiduAdLoader, onAdLoaded")

            // Ignores load callbacks that arrive when no ad object is held.
            if (rewardVideoAd == null) return

            // 将加载器添加到map中
            val key = advertisementInfo.id ?: ""
            // Caching lets a later loader with the same id show this ad without a new request.
            map[key] = this@RewardBaiduAdLoader


            loadOut = true
            try {
                // The SDK's request_id is copied only when it is a String; any exception is
                // swallowed so the success report still goes out.
                val requestId = rewardVideoAd?.getAdDataForKey("request_id");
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

            // 如果不是预加载，则直接显示广告
            if (!preload && activity is Activity) {
                show(activity)
                // 显示完成后立即从map中移除
                map.remove(key)
            }
        }

        override fun playCompletion() {
            adLog("RewardBaiduAdLoader, playCompletion")

            loaderListener?.onAdSdkPlayComplete()

            rewardAdListener?.onVideoComplete()
        }

        override fun onRewardVerify(rewardVerify: Boolean) {
            adLog("RewardBaiduAdLoader, onRewardVerify $rewardVerify")

            // The reward is forwarded whatever value rewardVerify has.
            loaderListener?.onAdSdkReward()
            rewardAdListener?.onReward(loggerTracker?.bid)
        }

        override fun onAdSkip(playScale: Float) {
            adLog("RewardBaiduAdLoader, onAdSkip $playScale")
            // RTB loads report the skip with the ad info, others through the plain skip callback.
            if (isRTB) {
                loaderListener?.onRtbAdSkip(advertisementInfo)
            } else {
                loaderListener?.onAdSkip()
            }

            rewardAdListener?.onVideoSkip()
        }
    }
}
