/*
 * Loads and shows a rewarded video through the TT ad SDK for one AdvertisementInfo. Each SDK event
 * is passed to an AdLoaderListener (the RTB or plain variant, chosen by isRTB) and to an optional
 * RewardAdListener, and bidding wins and losses go to an RTBBiddingAdListener. loadAd either
 * reuses an ad held in the shared companion map under the same id, or initializes the SDK and
 * requests a fresh ad through initSuccess. The load callback stores the ad and, unless preloading,
 * shows it at once; a preloaded ad waits in the map until showAd or clear. The flags loadIn,
 * loadOut and isShow make loading start once, a result get reported once, and the ad show once.
 */
package com.oblatix.adsdk.biz.loader.sdk.reward

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdInteractionListener
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.RewardAdListener
import com.oblatix.adsdk.biz.logger.OblatixAdLogger
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.rtb.RTBBiddingAdListener
import com.oblatix.adsdk.util.RewardAdvancedInfo
import com.oblatix.adsdk.util.RewardBundleModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements RTBBiddingAdListener itself, so the bidding engine can send win, loss and timeout
 * signals to this loader, which records them and forwards them to biddingListener.
 */
class RewardCsjAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val loggerTracker: OblatixAdLogger?,
    private var loaderListener: AdLoaderListener?,
    private var rewardAdListener: RewardAdListener? = null,
    private val biddingListener: RTBBiddingAdListener? = null,
    private var preload: Boolean = false,
    private val isRTB: Boolean = false
) : BaseTaskManager(), OblatixAdLoader, RTBBiddingAdListener {

    private var ttRewardVideoAd: TTRewardVideoAd? = null
    /**
     * Set by the first valid reward from either onRewardVerify or onRewardArrived, so listeners
     * hear about the reward only once even when the SDK sends both callbacks.
     */
    private var isRewarded = false
    /**
     * True once loadAd has started a load; clear uses it with loadOut to tell whether a load is
     * still pending.
     */
    private var loadIn = false
    /**
     * True once a load result exists, whether a loaded ad, a reused cached ad, or a failure
     * reported through adLoadFail; it blocks a second result report.
     */
    private var loadOut = false
    /**
     * Guards initSuccess so that repeated SDK init success callbacks send only one ad request.
     */
    private var isInitSuccess = false
    /**
     * Makes show a one-shot: a second showAd or load callback after the first show does nothing.
     */
    private var isShow = false
    private var isEnableAdvancedReward = false
    private var mRewardAdvancedInfo: RewardAdvancedInfo? = null
    /**
     * Zero means no loss has been recorded yet; onBiddingAdLoss keeps only the first nonzero
     * reason, and reportBiddingFailed copies it into the AdvertisementInfo.
     */
    private var biddingLossReason: Int = 0
    private var rtbLevelTimeout = false
    private var biddingWinPrice: Double = 0.0
    private var biddingLossPrice: Double = 0.0

    private val rewardVideoAdListener = object : TTAdNative.RewardVideoAdListener {
        override fun onError(code: Int, message: String?) {
            adLog("$TAG, onError code:$code msg:$message")
            // Reports a bidding loss before the load failure, because adLoadFail clears the
            // listeners and calls release.
            onBiddingAdLoss(4)
            // The SDK code is offset by AD_SDK_ERROR_BASE, so SDK code 5 becomes AD_SDK_ERROR_BASE
            // + 5 and stays apart from this library's own codes.
            adLoadFail(OblatixAdErrorCode.AD_SDK_ERROR_BASE + code, "csj onError code:$code msg:$message")
        }

        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
            adLog("$TAG, onRewardVideoAdLoad")
            // A null ad produces neither a success nor a failure report.
            ad?.let {
                val id = advertisementInfo.id
                val adxId = id ?: ""
                ttRewardVideoAd = it
                // Cached under the id, or "" when the id is null, even when not preloading; the
                // entry is removed only after a show attempt from an Activity, or by showAd or
                // clear.
                map[advertisementInfo.id ?: ""] = it
                loadOut = true
                try {
                    // The request id is copied only when it is a String; any exception while
                    // reading the extra info is printed and loading carries on.
                    it.mediaExtraInfo?.get("request_id")?.let { rId ->
                        if (rId is String)
                            advertisementInfo.requestId = rId
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
                if (isRTB) {
                    loaderListener?.onRtbAdLoadSuccess(null, advertisementInfo)
                } else {
                    loaderListener?.onAdLoadSuccess(null)
                }
                rewardAdListener?.onADLoad()
                // Preloaded ads wait for showAd. Without preload, the ad shows at once, but only
                // when the context is an Activity; otherwise it stays cached.
                if (!preload) {
                    if (activity is Activity) {
                        show(activity)
                        map.remove(adxId)
                    }
                }
            }
        }

        override fun onRewardVideoCached() {
            adLog("$TAG, onRewardVideoCached")
        }

        override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
            adLog("$TAG, onRewardVideoCached")
        }
    }

    private val rewardAdInteractionListener = object : TTRewardVideoAd.RewardAdInteractionListener {
        // Order of reports: play start, video start, then exposure (RTB or plain), then the
        // RewardAdListener exposure.
        override fun onAdShow() {
            adLog("$TAG, onAdShow")
            loaderListener?.onAdSdkPlayStart()
            rewardAdListener?.onVideoStart()
            if (isRTB) {
                loaderListener?.onRtbLoadDetectExposed(null, advertisementInfo)
            } else {
                loaderListener?.onAdSdkExpose()
            }
            rewardAdListener?.onADExpose()
        }

        override fun onAdVideoBarClick() {
            adLog("$TAG, onAdVideoBarClick")
            if (isRTB) {
                loaderListener?.onRtbAdClick(advertisementInfo)
            } else {
                loaderListener?.onAdSdkClick()
            }
            rewardAdListener?.onADClick()
        }

        override fun onAdClose() {
            adLog("$TAG, onAdClose")
            // The bid from loggerTracker goes out with the close event, or null when there is no
            // tracker.
            rewardAdListener?.onADClose(loggerTracker?.bid)
            loaderListener?.onAdClose(null)
            if (isEnableAdvancedReward && mRewardAdvancedInfo != null) {
                adLog("$TAG, 本次奖励共发放：${mRewardAdvancedInfo?.rewardAdvancedAmount}")
            }
        }

        override fun onVideoComplete() {
            adLog("$TAG, onVideoComplete")
            loaderListener?.onAdSdkPlayComplete()
            rewardAdListener?.onVideoComplete()
        }

        override fun onVideoError() {
            adLog("$TAG, onVideoError")
            // The render failure and the video failure carry the same code and message.
            loaderListener?.onAdRenderFail(
                advertisementInfo,
                11,
                "csj onVideoError"
            )
            rewardAdListener?.onVideoFailed(11, "csj onVideoError")
        }

        override fun onRewardVerify(
            rewardVerify: Boolean,
            rewardAmount: Int,
            rewardName: String?,
            errorCode: Int,
            errorMsg: String?
        ) {
            adLog("$TAG, onRewardVerify rewardVerify:$rewardVerify rewardAmount:$rewardAmount rewardName:$rewardName errorCode:$errorCode errorMsg:$errorMsg")
            // A failed verification is only logged. A valid one pays out only if onRewardArrived
            // has not already done so.
            if (rewardVerify) {
                if (!isRewarded) {
                    loaderListener?.onAdSdkReward()
                    rewardAdListener?.onReward(loggerTracker?.bid)
                    isRewarded = true
                }
            }
        }

        override fun onSkippedVideo() {
            adLog("$TAG, onSkippedVideo")
            if (isRTB) {
                loaderListener?.onRtbAdSkip(advertisementInfo)
            } else {
                loaderListener?.onAdSkip()
            }
            rewardAdListener?.onVideoSkip()
        }

        override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle) {
            val bundleModel = RewardBundleModel(extraInfo)
            adLog("$TAG, onRewardArrived 奖励是否有效：${isRewardValid} 奖励类型：${rewardType} 奖励名称：${bundleModel.rewardName} 奖励数量：${bundleModel.rewardAmount} 建议奖励百分比：${bundleModel.rewardPropose}")
            // Whatever the reward type, a valid reward is reported once through isRewarded. The
            // branch below only logs a plain reward of type 0, or passes the bundle to
            // mRewardAdvancedInfo when advanced rewards are enabled.
            if (isRewardValid) {
                if (!isRewarded) {
                    loaderListener?.onAdSdkReward()
                    rewardAdListener?.onReward(loggerTracker?.bid)
                    isRewarded = true
                }
                if (!isEnableAdvancedReward) {
                    // 普通奖励
                    if (rewardType == 0) {
                        adLog("$TAG, 普通奖励发放，name:${bundleModel.rewardName}" + "amount:${bundleModel.rewardAmount}")
                    }
                } else {
                    // 进阶奖励
                    mRewardAdvancedInfo?.proxyRewardModel(bundleModel, false)
                }
            } else {
                // An invalid reward is only logged, with the server error code and message taken
                // from the bundle.
                adLog("$TAG, 发送奖励失败 code：${bundleModel.serverErrorCode}" + "msg：${bundleModel.serverErrorMsg}")
            }
        }
    }

    private val mInteractionListener = object :
        TTAdInteractionListener {
        override fun onAdEvent(type: Int, extra: MutableMap<Any?, Any?>?) {
            // 1: 授权事件
            if (type == 1) {
                if (extra != null) {
                    val openUid = extra["open_uid"] as String?
                    adLog("$TAG, 授权成功 --> uid：${openUid}")
                }
            }
        }
    }

    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        // Before any result, this reports a load failure. After a result, for example a failure
        // while showing, it reports a render failure instead. When the loader is not valid and no
        // result exists yet, nothing is reported.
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
        // Listeners are dropped after any failure, so later SDK callbacks for this loader reach
        // nobody.
        this.loaderListener = null
        this.rewardAdListener = null
        release()
    }

    private fun getUserData(): String {
        val jsonArray = JSONArray()
        val jsonObject = JSONObject()
        try {
            jsonObject.put("name", "auth_reward_gold")
            jsonObject.put("value", "3000")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        jsonArray.put(jsonObject)
        return jsonArray.toString()
    }

    /**
     * 广告展示本地异常的回调
     */
    private fun onShowError(msg: String?) {
        // Reported as a render failure with AD_UNKNOWN_ERROR, and the listeners are then dropped;
        // unlike adLoadFail, this does not call release.
        adLog("$TAG onShowError msg:$msg")
        loaderListener?.onAdRenderFail(
            advertisementInfo,
            OblatixAdErrorCode.AD_UNKNOWN_ERROR,
            "csj onShowError msg:$msg"
        )
        rewardAdListener?.onError(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj onShowError msg:$msg")
        this.loaderListener = null
        this.rewardAdListener = null
    }

    private fun show(activity: Activity) {
        adLog("$TAG, show, loadIn: $loadIn, loadOut: $loadOut, valid: $valid")
        // Requires a loaded ad and no earlier show. An ad reused from the map counts as loaded
        // because loadAd sets loadOut.
        if (valid && loadOut && !isShow) {
            isShow = true
            // A fresh RewardAdvancedInfo per show, so advanced-reward amounts from an earlier show
            // are not carried over.
            mRewardAdvancedInfo = RewardAdvancedInfo()
            // The interaction listener is attached just before showing, so every playback event
            // goes through rewardAdInteractionListener.
            ttRewardVideoAd?.setRewardAdInteractionListener(rewardAdInteractionListener)
            try {
                ttRewardVideoAd?.showRewardVideoAd(activity)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                onShowError(throwable.message)
            }
        }
    }

    companion object {
        /**
         * Shared by every loader instance and keyed by advertisementInfo.id, with null ids sharing
         * the "" key. This lets a later non-preload loader for the same id reuse a preloaded ad,
         * and clear() removes only the clearing instance's own entry.
         */
        private val map = mutableMapOf<String, TTRewardVideoAd>()
        private const val TAG = "RewardCsjAdLoader"
    }

    override fun clear() {
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut, valid: $valid")
        // A load that started but has no result is reported as a business-error failure. This must
        // run before the listeners are cleared below, or the report would reach nobody.
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        this.loaderListener = null
        this.rewardAdListener = null
        mRewardAdvancedInfo = null
        ttRewardVideoAd = null
        // Removes only this loader's id key, so ads cached under other ids stay for other loaders.
        map.remove(advertisementInfo.id ?: "")
        release()
    }

    override fun loadAd() {
        adLog("$TAG, loadAd, loadIn: $loadIn, loadOut: $loadOut, valid: $valid")
        // Runs once per instance and only while valid; repeated calls are ignored.
        if (!loadIn && valid) {
            loadIn = true
            if (isRTB) {
                loaderListener?.onRtbAdLoadStart(advertisementInfo)
            } else {
                loaderListener?.onAdLoadStart()
            }
            val adxId = advertisementInfo.id ?: ""
            // The cache is only reused for a non-preload load and when isAdReady is true. A
            // preload request always fetches a new ad, which then replaces the cached entry under
            // the same key.
            ttRewardVideoAd = map[adxId]
            if (!preload && ttRewardVideoAd != null) {
                if (isAdReady()) {
                    loadOut = true
                    if (isRTB) {
                        loaderListener?.onRtbAdLoadSuccess(null, advertisementInfo)
                    } else {
                        loaderListener?.onAdLoadSuccess(null)
                    }
                    rewardAdListener?.onADLoad()
                    if (activity is Activity) {
                        show(activity)
                        map.remove(adxId)
                    }
                    // A cache hit skips SDK init and the network request entirely.
                    return
                }
            }
            // Both appId and adId must be non-empty; otherwise it fails with
            // AD_SDK_PARAMETER_ERROR before the SDK is touched.
            if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
                adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
                return
            } else {
                SdkClientManager.initCsjSdk(
                    activity,
                    advertisementInfo.appId,
                    object : TTAdSdk.Callback {
                        override fun success() {
                            // 初始化完成，开始请求广告
                            try {
                                // Any exception thrown while building or sending the request
                                // becomes a load failure instead of escaping the SDK callback.
                                initSuccess()
                            } catch (throwable: Throwable) {
                                adLoadFail(
                                    OblatixAdErrorCode.AD_UNKNOWN_ERROR,
                                    "csj loadAd error msg:${throwable.message}"
                                )
                            }
                        }

                        override fun fail(code: Int, msg: String?) {
                            adLoadFail(
                                OblatixAdErrorCode.AD_SDK_ERROR_BASE + code,
                                "csj init fail code:$code msg:$msg"
                            )
                        }
                    }
                )
            }
        }
    }

    override fun closeAd() {
    }

    override fun showAd(activity: Activity?) {
        if (activity == null) {
            adLog("$TAG, showAd return, activity is null")
            return
        }
        // Clearing preload means later onBiddingAdLoss calls are ignored for this loader.
        preload = false
        val id = advertisementInfo.id
        val key = id ?: ""
        show(activity)
        // The cache entry is removed even when show did nothing, for example because the ad has
        // not loaded yet.
        map.remove(key)
    }

    // ************** 竞价赛马 Callback
    override fun onRtbLevelTimeout() {
        adLog("$TAG, onRtbLevelTimeout")
        // The flag is checked in initSuccess, so a timeout that arrives during SDK init stops the
        // ad request from being sent.
        rtbLevelTimeout = true
        onBiddingAdLoss(2)
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingFailed reason:${biddingLossReason}")
        // The stored loss reason is written into the given info before forwarding; it stays 0 if
        // no loss was recorded.
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingSuccess")
        // A success always carries loss reason 0.
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }

    override fun onBiddingAdLoss(
        reason: Int,
        winPrice: Double,
        winAdInfo: AdvertisementInfo?
    ) {
        // Only preloading loaders that have started loading record a loss, and only the first one.
        // For example, reason 2 from a timeout followed by reason 4 from onError reports only 2.
        if (preload && loadIn && biddingLossReason == 0) {
            adLog("$TAG, onBiddingAdLoss reason:${reason}")
            biddingLossReason = reason
            biddingWinPrice = winPrice
            reportBiddingFailed(advertisementInfo)
        }
    }

    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        // Only the first win with a nonzero price is kept. A win with lossPrice 0.0 leaves the
        // field at 0.0, so another win can still report.
        if (biddingLossPrice == 0.0) {
            adLog("$TAG, onBiddingAdWin")
            biddingLossReason = 0
            biddingLossPrice = lossPrice
            reportBiddingSuccess(advertisementInfo)
        }
    }

    private fun initSuccess() {
        if (isInitSuccess) return
        isInitSuccess = true

        // The ad native object is created from the application context, not from the Activity
        // passed in.
        val ttAdManager = TTAdSdk.getAdManager()
        // 创建TTAdNative对象，用于调用广告请求接口
        val ttAdNative: TTAdNative? =
            ttAdManager?.createAdNative(
                activity.applicationContext
            )
        if (ttAdNative != null) {
            val builder = AdSlot.Builder()
                .setCodeId(advertisementInfo.adId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(
                    LocalInfo.getInstance().screenWidth,
                    LocalInfo.getInstance().screenHeight
                )
                .setOrientation(TTAdConstant.VERTICAL)
                .setMediaExtra("media_extra")

            val bidding = advertisementInfo.biddingInfo
            // 竞价赛马参数注入
            if (advertisementInfo.biddingFlag && bidding != null && bidding.isNotEmpty()) {
                try {
                    val json = JSONObject(bidding)
                    val adm = json.optString("adm")
                    adLog("$TAG, biddingInfo adm:${adm}")
                    builder.withBid(adm)
                } catch (throwable: Throwable) {
                    adLog("$TAG, biddingInfo ${throwable.message}")
                }
            }
            val adSlot = builder.build()
            // This return sends no failure report; the timeout path has already reported the
            // bidding loss.
            if (rtbLevelTimeout) {
                adLog("$TAG, 触发全局超时，不再执行后续广告请求")
                return
            }
            ttAdNative.loadRewardVideoAd(
                adSlot,
                rewardVideoAdListener
            )
        } else {
            // With no ad native object, it reports bidding loss reason 3, then a load failure with
            // AD_UNKNOWN_ERROR.
            onBiddingAdLoss(3)
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj ttAdNative is null")
        }
    }
}
