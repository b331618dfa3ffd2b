/*
 * Loads a TTAdSdk rewarded video for one AdvertisementInfo and either shows it at once or, in
 * preload mode, stores it in the shared companion map for a later loader with the same id. loadAd
 * checks that cache first, then checks appId and adId, initialises the SDK through
 * SdkClientManager, builds the AdSlot in initSuccess and receives the result in
 * rewardVideoAdListener. The loadOut flag makes sure only one load outcome, success or failure,
 * reaches loaderListener. Once the ad is shown, rewardAdInteractionListener forwards playback
 * events to both listeners.
 */
package com.oblatix.adsdk.biz.loader.sdk

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.RewardAdListener
import com.oblatix.adsdk.biz.logger.CommonAdLogger
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.RewardAdvancedInfo
import com.oblatix.adsdk.util.RewardBundleModel

/**
 * 激励视频加载器
 */
class RewardCsjAdLoader(
    private val activity: Activity,
    private val advertisementInfo: AdvertisementInfo,
    private val loggerTracker: CommonAdLogger,
    private var loaderListener: AdLoaderListener?,
    private var rewardAdListener: RewardAdListener? = null,
    private val preload: Boolean = false
) : BaseTaskManager(), OblatixAdLoader {
    /**
     * loadIn lets loadAd run only once per instance. loadOut is set by whichever of show or
     * adLoadFail reports first.
     */
    private var loadIn = false
    private var loadOut = false

    /**
     * When false, onRewardArrived only logs normal rewards and returns, and onAdClose skips the
     * advanced total log.
     */
    private var isEnableAdvancedReward = false
    /**
     * show creates a new instance for each display. Advanced rewards are added to it in
     * onRewardArrived and its total is logged on close.
     */
    private var mRewardAdvancedInfo: RewardAdvancedInfo? = null

    /**
     * The map is shared by every loader in the process and keyed by advertisementInfo.id, with a
     * null id stored as "".
     */
    companion object {
        private const val TAG = "RewardCsjAdLoader"
        // 预加载的激励视频缓存，按广告位id存放
        val map: MutableMap<String, TTRewardVideoAd> = mutableMapOf()
    }

    /**
     * The failure is reported only while the loader is valid and no outcome has been sent yet.
     * Either way, the listener is dropped and release is called, so later events from this loader
     * reach only rewardAdListener.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        if (valid && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(errorCode, errorMsg)
        }
        loaderListener = null
        release()
    }

    private val rewardVideoAdListener = object : TTAdNative.RewardVideoAdListener {
        override fun onError(errorCode: Int, errorMsg: String?) {
            // loaderListener gets the SDK code offset by AD_SDK_ERROR_BASE, while rewardAdListener
            // gets the raw SDK code.
            adLoadFail(OblatixAdErrorCode.AD_SDK_ERROR_BASE + errorCode, errorMsg ?: "")
            rewardAdListener?.onError(errorCode)
        }

        override fun onRewardVideoCached() {
        }

        override fun onRewardVideoAdLoad(ttRewardVideoAd: TTRewardVideoAd?) {
            // A preloaded ad is only cached and returned early, so loaderListener gets no success
            // callback for it. A null ad falls through to show.
            if (preload && ttRewardVideoAd != null) {
                map[advertisementInfo.id ?: ""] = ttRewardVideoAd
                return
            }
            show(ttRewardVideoAd)
        }

        override fun onRewardVideoCached(p0: TTRewardVideoAd?) {
        }
    }

    private fun initSuccess() {
        // If there is no manager for appId, or it creates no native instance, the load ends in
        // adLoadFail.
        val ttAdManager = SdkClientManager.getTTAdManager(advertisementInfo.appId)
        val ttAdNative = ttAdManager?.createAdNative(activity)
        if (ttAdNative != null) {
            //step4:创建广告请求参数AdSlot,具体参数含义参考文档
            val adSlot = AdSlot.Builder()
                .setCodeId(advertisementInfo.adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(
                    LocalInfo.getInstance().screenWidth,
                    LocalInfo.getInstance().screenHeight
                )
                .setUserID("")
                .setOrientation(TTAdConstant.VERTICAL)
                .setMediaExtra("media_extra")
                .build()
            //step5:请求广告
            ttAdNative.loadRewardVideoAd(adSlot, rewardVideoAdListener)
        } else {
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "ttAdNative is null")
        }
    }

    /**
     * Success is reported before the ad is displayed. The interaction listener is attached before
     * showRewardVideoAd so the first show event is caught.
     */
    private fun show(ttRewardVideoAd: TTRewardVideoAd?) {
        if (valid && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadSuccess(null)

            mRewardAdvancedInfo = RewardAdvancedInfo()
            ttRewardVideoAd?.setRewardAdInteractionListener(rewardAdInteractionListener)
            ttRewardVideoAd?.showRewardVideoAd(activity)
        }
    }

    /**
     * Close and reward events pass loggerTracker.bid to rewardAdListener. loaderListener calls do
     * nothing once clear or adLoadFail has nulled it.
     */
    private val rewardAdInteractionListener = object : TTRewardVideoAd.RewardAdInteractionListener {
        override fun onAdShow() {
            loaderListener?.onAdSdkExpose()
            rewardAdListener?.onADExpose()
        }

        override fun onAdVideoBarClick() {
            loaderListener?.onAdSdkClick()
            rewardAdListener?.onADClick()
        }

        override fun onAdClose() {
            loaderListener?.onAdClose(null)
            rewardAdListener?.onADClose(loggerTracker.bid)
            if (isEnableAdvancedReward && mRewardAdvancedInfo != null) {
                adLog("RewardCsjAdLoader, 本次奖励共发放：${mRewardAdvancedInfo?.rewardAdvancedAmount}")
            }
        }

        override fun onVideoComplete() {
            loaderListener?.onAdSdkPlayComplete()
            rewardAdListener?.onVideoComplete()
        }

        override fun onVideoError() {
        }

        override fun onRewardVerify(
            rewardVerify: Boolean,
            rewardAmount: Int,
            rewardName: String?,
            errorCode: Int,
            errorMsg: String?
        ) {
            // Only verified rewards are forwarded. The amount, name and error values given here
            // are not used.
            if (rewardVerify) {
                loaderListener?.onAdSdkReward()
                rewardAdListener?.onReward(loggerTracker.bid)
            }
        }

        override fun onSkippedVideo() {
            loaderListener?.onAdSkip()
        }

        // An invalid reward logs the server error and stops. In normal mode, rewardType 0 is only
        // logged. In advanced mode, the bundle goes to mRewardAdvancedInfo.
        override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
            val rewardBundleModel = RewardBundleModel(extraInfo)
            adLog(
                "RewardCsjAdLoader, onRewardArrived 奖励是否有效：$isRewardValid 奖励类型：$rewardType 奖励名称：${rewardBundleModel.getRewardName()} 奖励数量：${rewardBundleModel.getRewardAmount()} 建议奖励百分比：${rewardBundleModel.getRewardPropose()}"
            )
            if (!isRewardValid) {
                adLog("RewardCsjAdLoader, 发送奖励失败 code：${rewardBundleModel.getServerErrorCode()}msg：${rewardBundleModel.getServerErrorMsg()}")
                return
            }
            if (!isEnableAdvancedReward) {
                if (rewardType == 0) {
                    adLog("RewardCsjAdLoader, 普通奖励发放，name:${rewardBundleModel.getRewardName()}amount:${rewardBundleModel.getRewardAmount()}")
                }
                return
            }
            mRewardAdvancedInfo?.proxyRewardModel(rewardBundleModel, false)
        }
    }

    /**
     * Returns without doing anything if the loader was already started or is no longer valid.
     */
    override fun loadAd() {
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        loaderListener?.onAdLoadStart()
        val id = advertisementInfo.id ?: ""
        val cacheVideoAd = map[id]
        // Example: a preload loader for id "A" caches its ad. A later non-preload loader for "A"
        // shows that ad, removes it from the map and skips SDK init. Preload loaders never read
        // the cache.
        if (!preload && cacheVideoAd != null) {
            show(cacheVideoAd)
            map.remove(id)
            return
        }
        // Both values must be non-empty. The message says adId even when only appId is empty.
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }
        // initSuccess runs from the SDK callback, so the ad request starts only after
        // initialisation succeeds.
        SdkClientManager.initCsjSdk(
            activity,
            advertisementInfo.appId,
            object : TTAdSdk.Callback {
                override fun success() {
                    initSuccess()
                }

                override fun fail(code: Int, msg: String?) {
                    adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, msg ?: "")
                }
            }
        )
    }

    override fun stopCountDown() {
    }

    /**
     * If a load has started but no outcome has been sent, a failure with an empty message is
     * reported first. rewardAdListener is kept.
     */
    override fun clear() {
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "")
        }
        loaderListener = null
        release()
    }

    override fun closeAd() {

    }
}
