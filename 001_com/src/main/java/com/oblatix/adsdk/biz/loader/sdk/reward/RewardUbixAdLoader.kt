/*
 * Loads and shows rewarded video ads through two UBiX SDK paths. It reports load, exposure, click,
 * reward, skip, completion, close and failure to an AdLoaderListener and an optional
 * RewardAdListener. loadAd chooses the bidding path (UBiXRewardVideoManager fed with the bid's
 * adm) or the UMNRewardAd path, and runs either request inside a deferred Observable with a
 * timeout through subscribeAsync. The two listener objects receive SDK callbacks and record a
 * loaded loader in a shared companion map, so a later non-preload loader with the same id can take
 * over the ready ad instead of requesting again. The flags loadIn, loadOut and isShow order the
 * stages, and adLoadFail and clear detach listeners and call release().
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
import com.oblatix.adsdk.biz.manager.SdkBiddingManager
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.rtb.RTBBiddingAdListener
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.Utils
import com.ubix.ssp.open.AdError
import com.ubix.ssp.open.video.UBiXRewardVideoAdListener
import com.ubix.ssp.open.video.UBiXRewardVideoManager
import com.ubixnow.adtype.reward.api.UMNRewardAd
import com.ubixnow.adtype.reward.api.UMNRewardListener
import com.ubixnow.adtype.reward.api.UMNRewardParams
import com.ubixnow.core.api.UMNError
import com.ubixnow.core.bean.UMNAdInfo
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * activity is only a Context, and a loaded ad is shown from the load callback only when it is
 * really an Activity. preload true keeps a loaded ad until showAd, while false shows it on load
 * and lets loadAd reuse a cached ad. isRTB switches every report to the onRtb* listener variants.
 * biddingListener receives the bidding win and loss reports.
 */
class RewardUbixAdLoader(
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
     * The maps live in the companion, so every loader instance shares them. Each holds the loader
     * whose ad has loaded, keyed by advertisementInfo.id, and a null id uses the key "", so all ads
     * without an id share one slot.
     */
    companion object {
        private const val TAG = "RewardUbixAdLoader"

        // UMN
        private val UMNRewardMap = mutableMapOf<String, RewardUbixAdLoader>()

        // UBiX bidding
        private val UBiXRewardMap = mutableMapOf<String, RewardUbixAdLoader>()

    }

    /**
     * Set in show() before the SDK call, so a loader shows at most once even when both showAd and
     * the load callback reach show(), and a show that threw is not retried.
     */
    private var isShow = false
    /**
     * Set once loadAd passes its guard, so repeated loadAd calls do nothing. clear() treats loadIn
     * && !loadOut as a request still in flight.
     */
    private var loadIn = false
    /**
     * True once a load success or a load failure has been reported. adLoadFail uses it to choose
     * between a load failure and a render failure, and show() requires it.
     */
    private var loadOut = false
    /**
     * Only one of rewardAd and rewardVideoManager is set by the path loadAd takes. If both are
     * non-null, show() uses rewardVideoManager.
     */
    private var rewardAd: UMNRewardAd? = null
    private var rewardVideoManager: UBiXRewardVideoManager? = null
    /**
     * Stays non-zero after the first loss, which blocks later loss reports, and onBiddingAdWin
     * resets it to 0. reportBiddingFailed copies it onto advertisementInfo.
     */
    private var biddingLossReason = 0   //bidding竞败原因
    /**
     * Also serves as a once-only guard in onBiddingAdWin, which acts only while this is still 0.0.
     */
    private var biddingLossPrice = 0.0  //竞败者最高出价
    private var biddingWinPrice = 0.0   //胜者出价

    /**
     * Set by onRtbLevelTimeout and read inside both deferred loads just before the SDK request is
     * made.
     */
    private var rtbLevelTimeout = false //当前渠道层级请求是否已超时，不再执行后续广告请求

    /**
     * A load still in flight is failed before the listeners are nulled, so the caller still hears
     * about it. Each SDK object is destroyed in its own try, so one throwing does not stop the
     * other from being destroyed.
     */
    override fun clear() {
        adLoadLog("clear, loadIn: $loadIn, loadOut: $loadOut, valid: $valid")
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        loaderListener = null
        rewardAdListener = null
        try {
            rewardAd?.destroy()
            rewardAd = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            rewardVideoManager?.destroy()
            rewardVideoManager = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // The maps are shared, so this empties the cached ads of every loader and not only the
        // entry for this id.
        UMNRewardMap.clear()
        UBiXRewardMap.clear()
        release()
    }

    override fun closeAd() {}

    override fun loadAd() {
        // Only the first call on a valid loader starts a request, and the start callback fires
        // before the path is chosen.
        adLoadLog("loadAd, loadIn: $loadIn, loadOut: $loadOut, valid: $valid")
        if (!loadIn && valid) {
            loadIn = true
            if (isRTB) {
                loaderListener?.onRtbAdLoadStart(advertisementInfo)
            } else {
                loaderListener?.onAdLoadStart()
            }

            val biddingInfo = advertisementInfo.biddingInfo
            // The bidding path needs all three conditions: for example, biddingFlag true with
            // biddingInfo "" falls to the UMN path.
            if (advertisementInfo.biddingFlag && biddingInfo != null && biddingInfo.isNotEmpty()) {
                loadUBiXRewardAd(biddingInfo)
            } else {
                loadUMNRewardAd()
            }
        }
    }

    override fun showAd(activity: Activity?) {
        if (activity == null) {
            adLoadLog("showAd return, activity is null")
            return
        }
        // If the load is still running, its success callback now sees preload false and shows the
        // ad at once. A preloaded loader that is being shown also stops accepting bidding-loss
        // reports.
        preload = false
        val mapTmpKey = advertisementInfo.id ?: ""
        show(activity)
        // The map entry is removed whether or not show() actually displayed anything, and the map
        // is picked by which SDK object this loader holds.
        if (rewardAd != null) {
            UMNRewardMap.remove(mapTmpKey)
        } else if (rewardVideoManager!=null) {
            UBiXRewardMap.remove(mapTmpKey)
        }
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLoadLog("reportBiddingSuccess")
        // The loss reason is reset on this loader's own advertisementInfo, while the adInfo
        // argument is what gets forwarded.
        advertisementInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLoadLog("reportBiddingFailed reason:$biddingLossReason")
        advertisementInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }

    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        // For example, a first call with lossPrice 1.5 stores 1.5 and reports success, and later
        // calls are ignored. A call with lossPrice 0.0 leaves the guard open, so the next call
        // reports again.
        if (biddingLossPrice == 0.0) {
            adLoadLog("onBiddingAdWin")
            biddingLossReason = 0
            biddingLossPrice = lossPrice
            reportBiddingSuccess(advertisementInfo)
        }
    }

    override fun onBiddingAdLoss(
        reason: Int,
        winPrice: Double,
        winAdInfo: AdvertisementInfo?
    ) {
        // Only a preloaded loader that has started loading records a loss, and the first reason
        // wins until onBiddingAdWin clears it.
        if (preload && loadIn && biddingLossReason == 0) {
            adLoadLog("onBiddingAdLoss reason:$reason")
            biddingLossReason = reason
            biddingWinPrice = winPrice
            reportBiddingFailed(advertisementInfo)
        }
    }

    override fun onRtbLevelTimeout() {
        adLoadLog("onRtbLevelTimeout")
        rtbLevelTimeout = true
        // Records loss reason 2 through the single-argument form of onBiddingAdLoss, so it counts
        // only under the same preload guard.
        onBiddingAdLoss(2)
    }

    /************************************** UBix广告加载回调 start **************************************/

    private val UMNRewardAdListener: UMNRewardListener = object : UMNRewardListener {
        // A null rewardAd means the loader was cleared, and the success is then ignored. The
        // loader is cached in UMNRewardMap before any listener runs. When not preloading, the ad
        // is shown at once and the cache entry dropped, but it stays cached if the context is not
        // an Activity.
        override fun onAdLoadSuccess(adInfo: UMNAdInfo?) {
            adLoadLog("onAdLoadSuccess")
            if (rewardAd != null) {
                val mapTmpKey = advertisementInfo.id ?: ""
                UMNRewardMap[mapTmpKey] = this@RewardUbixAdLoader
                loadOut = true
                // requestId is read from the SDK object inside a try so a throw there cannot stop
                // the success reports below.
                try {
                    advertisementInfo.requestId = rewardAd?.requestId
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                if (isRTB) {
                    loaderListener?.onRtbAdLoadSuccess(null, advertisementInfo)
                } else {
                    loaderListener?.onAdLoadSuccess(null)
                }
                rewardAdListener?.onADLoad()
                if (!preload && activity is Activity) {
                    show(activity)
                    UMNRewardMap.remove(mapTmpKey)
                }
            }
        }

        override fun onAdShow() {
            adLoadLog("onAdShow")
            if (isRTB) {
                loaderListener?.onRtbLoadDetectExposed(null, advertisementInfo)
            } else {
                loaderListener?.onAdSdkExpose()
            }
            rewardAdListener?.onADExpose()
        }

        override fun onAdDismiss() {
            adLoadLog("onAdDismiss")
            // The reward listener hears the close, with the logger's bid, before the loader
            // listener.
            rewardAdListener?.onADClose(loggerTracker?.bid)
            loaderListener?.onAdClose(null)
        }

        override fun onAdClicked() {
            adLoadLog("onAdClicked")
            if (isRTB) {
                loaderListener?.onRtbAdClick(advertisementInfo)
            } else {
                loaderListener?.onAdSdkClick()
            }
            rewardAdListener?.onADClick()
        }

        override fun onRewardVerify() {
            adLoadLog("onRewardVerify")
            // The bid from loggerTracker is passed with the reward and is null when there is no
            // tracker.
            loaderListener?.onAdSdkReward()
            rewardAdListener?.onReward(loggerTracker?.bid)
        }

        override fun onVideoSkip() {
            adLoadLog("onVideoSkip")
            if (isRTB) {
                loaderListener?.onRtbAdSkip(advertisementInfo)
            } else {
                loaderListener?.onAdSkip()
            }
            rewardAdListener?.onVideoSkip()
        }

        // Only logs on this path, whereas the bidding path forwards play start to both listeners.
        override fun onVideoPlayStart() {
            adLoadLog("onVideoPlayStart")
        }

        override fun onVideoPlayComplete() {
            adLoadLog("onVideoPlayComplete")
            loaderListener?.onAdSdkPlayComplete()
            rewardAdListener?.onVideoComplete()
        }

        override fun onVideoPlayError(errorInfo: UMNError?) {
            adLoadLog("onVideoPlayError $errorInfo")
            val code = errorInfo?.code
            //填充失败处理
            val errorCode = if (code.isNullOrEmpty() || !TextUtils.isDigitsOnly(code)) {
                OblatixAdErrorCode.AD_UNKNOWN_ERROR
            } else {
                code.toInt() + OblatixAdErrorCode.AD_SDK_ERROR_BASE
            }
            loaderListener?.onAdRenderFail(advertisementInfo, errorCode, "ubix onVideoPlayError $errorInfo")
            rewardAdListener?.onVideoFailed(errorCode, "ubix onVideoPlayError $errorInfo")
        }

        override fun onError(errorInfo: UMNError?) {
            adLoadLog("onError $errorInfo")
            // Loss reason 4 is recorded before the failure, and it only takes effect for a
            // preloaded loader with no earlier loss.
            onBiddingAdLoss(4)
            val code = errorInfo?.code
            //填充失败处理
            val errorCode = if (code.isNullOrEmpty() || !TextUtils.isDigitsOnly(code)) {
                OblatixAdErrorCode.AD_UNKNOWN_ERROR
            } else {
                code.toInt() + OblatixAdErrorCode.AD_SDK_ERROR_BASE
            }

            // Reported as a load failure if no result has gone out yet, and otherwise as a render
            // failure.
            adLoadFail(errorCode, "ubix onError $errorInfo")
        }

    }

    /**
     * Callbacks for the bidding path, passed to SdkBiddingManager.getUbixRewardAd, and mirroring
     * the UMN listener above except where noted.
     */
    private val UBiXRewardListener: UBiXRewardVideoAdListener = object : UBiXRewardVideoAdListener {
        //广告物料加载成功的回调
        override fun onAdLoadSucceed() {
            adLoadLog("onAdLoadSucceed price:${rewardVideoManager?.getPrice()}")
            // Same caching and show-on-load rule as the UMN success above, but no requestId is
            // copied.
            if (rewardVideoManager != null) {
                val mapTmpKey = advertisementInfo.id ?: ""
                UBiXRewardMap[mapTmpKey] = this@RewardUbixAdLoader
                loadOut = true

                if (isRTB) {
                    loaderListener?.onRtbAdLoadSuccess(null, advertisementInfo)
                } else {
                    loaderListener?.onAdLoadSuccess(null)
                }
                rewardAdListener?.onADLoad()
                if (!preload && activity is Activity) {
                    show(activity)
                    UBiXRewardMap.remove(mapTmpKey)
                }
            }
        }

        /**
         * 获取数据异常或填充失败
         */
        override fun onError(error: AdError?) {
            adLoadLog("onError code:${error?.errorCode} msg:${error?.errorMessage}")
            onBiddingAdLoss(4)
            //填充失败处理
            val errorCode = if (error != null) {
                error.errorCode + OblatixAdErrorCode.AD_SDK_ERROR_BASE
            } else {
                OblatixAdErrorCode.AD_UNKNOWN_ERROR
            }

            adLoadFail(errorCode, "ubix onError $error")
        }

        override fun onAdExposed() {
            adLoadLog("onAdExposed")
            if (isRTB) {
                loaderListener?.onRtbLoadDetectExposed(null, advertisementInfo)
            } else {
                loaderListener?.onAdSdkExpose()
            }
            rewardAdListener?.onADExpose()
        }

        override fun onVideoRewarded() {
            adLoadLog("onVideoRewarded")
            loaderListener?.onAdSdkReward()
            rewardAdListener?.onReward(loggerTracker?.bid)
        }

        override fun onVideoClicked() {
            adLoadLog("onVideoClicked")
            if (isRTB) {
                loaderListener?.onRtbAdClick(advertisementInfo)
            } else {
                loaderListener?.onAdSdkClick()
            }
            rewardAdListener?.onADClick()
        }

        override fun onVideoPlayStarted() {
            adLoadLog("onVideoPlayStarted")
            // Play start is forwarded here, unlike on the UMN path.
            loaderListener?.onAdSdkPlayStart()
            rewardAdListener?.onVideoStart()
        }

        override fun onVideoPlayCompleted() {
            adLoadLog("onVideoPlayCompleted")
            loaderListener?.onAdSdkPlayComplete()
            rewardAdListener?.onVideoComplete()
        }

        override fun onVideoSkipped() {
            adLoadLog("onVideoSkip")
            if (isRTB) {
                loaderListener?.onRtbAdSkip(advertisementInfo)
            } else {
                loaderListener?.onAdSkip()
            }
            rewardAdListener?.onVideoSkip()
        }

        override fun onVideoCached() {
            adLoadLog("onVideoCached")
        }

        override fun onAdClosed() {
            adLoadLog("onAdClosed")
            rewardAdListener?.onADClose(loggerTracker?.bid)
            loaderListener?.onAdClose(null)
        }

    }

    private fun loadUMNRewardAd() {
        // rewardAd is taken from the cache even when preloading, but only a non-preload loader
        // uses it. A preload loader, or a cached ad whose isAdReady() check fails, goes on to a
        // fresh request that replaces rewardAd.
        val mapTmpKey = advertisementInfo.id ?: ""
        rewardAd = UMNRewardMap[mapTmpKey]?.rewardAd
        if (!preload) {
            if (rewardAd != null) {
                if (isAdReady()) {
                    loadOut = true
                    // The cached ad calls back the loader that loaded it; that loader now reports
                    // to this loader's listeners.
                    UMNRewardMap[mapTmpKey]?.let { it.loaderListener = loaderListener; it.rewardAdListener = rewardAdListener }
                    if (isRTB) {
                        loaderListener?.onRtbAdLoadSuccess(null, advertisementInfo)
                    } else {
                        loaderListener?.onAdLoadSuccess(null)
                    }
                    rewardAdListener?.onADLoad()
                    // If the context is not an Activity, the ad is reported as loaded but stays
                    // cached and unshown.
                    if (activity is Activity) {
                        show(activity)
                        UMNRewardMap.remove(mapTmpKey)
                    }
                    return
                }
            }
        }

        // Both appId and adId must be non-empty, or the load fails before the SDK is initialised.
        if (TextUtils.isEmpty(advertisementInfo.appId)
            || TextUtils.isEmpty(advertisementInfo.adId)
        ) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }

        // defer delays SDK init and ad building until subscribeAsync subscribes. The block emits
        // right after ad.loadAd() returns, so the timeout only bounds that synchronous work, and
        // the real load result comes through UMNRewardAdListener. A timeout or any exception
        // thrown in the block is reported as AD_UNKNOWN_ERROR.
        val observable = Observable.defer {

            // 传true→bidding；传false→非bidding
            SdkClientManager.initUbixSDK(
                advertisementInfo.appId,
                false
            )

            //激励视频的高为宽的1.5倍
            val width = Utils.px2dip(activity, LocalInfo.getInstance().screenWidth)
            // For example, a width of 360 gives a height of 540.
            val height = width * 3 / 2
            val params = UMNRewardParams.Builder() // 必需 -- 广告位id
                .setSlotId(advertisementInfo.adId) // 可选 -- 模板广告宽高期望值
                .setRewardHeight(height)
                .setRewardWidth(width)
                .build()

            // 初始化 RewardAd 对象
            val ad = UMNRewardAd(activity.applicationContext, params, UMNRewardAdListener)
            // rewardAd is stored before the timeout check so clear() can destroy it and
            // onAdLoadSuccess's null check passes.
            rewardAd = ad
            if (rtbLevelTimeout) {
                adLoadLog("触发全局5s超时，不再执行后续广告请求")
                // Emits false rather than an error, so no failure is reported here.
                return@defer Observable.just(false)
            } else {
                ad.loadAd()
            }

            Observable.just(true)

        }.timeout(AdUtils.adLoadTimeOut, TimeUnit.SECONDS)

        subscribeAsync(observable, onError = {
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "ubix loadAd error msg:${it.message}")
        })
    }

    private fun loadUBiXRewardAd(biddingInfo: String) {
        // Uses the same cache takeover as the UMN path, but keyed in UBiXRewardMap.
        val mapTmpKey = advertisementInfo.id ?: ""
        rewardVideoManager = UBiXRewardMap[mapTmpKey]?.rewardVideoManager
        if (!preload) {
            if (rewardVideoManager != null) {
                if (isAdReady()) {
                    loadOut = true
                    // The cached ad calls back the loader that loaded it; that loader now reports
                    // to this loader's listeners.
                    UBiXRewardMap[mapTmpKey]?.let { it.loaderListener = loaderListener; it.rewardAdListener = rewardAdListener }
                    if (isRTB) {
                        loaderListener?.onRtbAdLoadSuccess(null, advertisementInfo)
                    } else {
                        loaderListener?.onAdLoadSuccess(null)
                    }
                    rewardAdListener?.onADLoad()
                    if (activity is Activity) {
                        show(activity)
                        UBiXRewardMap.remove(mapTmpKey)
                    }
                    return
                }
            }
        }

        if (TextUtils.isEmpty(advertisementInfo.appId)
            || TextUtils.isEmpty(advertisementInfo.adId)
        ) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }

        SdkClientManager.initUbixSDK(
            advertisementInfo.appId,
            true
        )
        // The manager is created synchronously, outside the deferred block, so a null result fails
        // the load at once.
        rewardVideoManager = SdkBiddingManager.getUbixRewardAd(
            advertisementInfo.adId,
            UBiXRewardListener
        )
        if (rewardVideoManager == null) {
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "ubix loadAd error msg:rewardVideoManager is null")
            return
        }

        val observable = Observable.defer {
            // A biddingInfo that is not valid JSON throws inside the deferred block and ends in
            // adLoadFail with AD_UNKNOWN_ERROR, while a missing "adm" key yields an empty string.
            val biddingAdm = JSONObject(biddingInfo).optString("adm")
            adLoadLog("loadBiddingAd adm:$biddingAdm")
            if (rtbLevelTimeout) {
                adLoadLog("触发全局5s超时，不再执行后续广告请求")
                return@defer Observable.just(false)
            } else {
                rewardVideoManager?.loadBiddingAd(biddingAdm)
            }

            Observable.just(true)
        }.timeout(AdUtils.adLoadTimeOut, TimeUnit.SECONDS)

        subscribeAsync(observable, onError = {
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "ubix loadAd error msg:${it.message}")
        })
    }

    /************************************** UBix广告加载回调 end **************************************/


    private fun show(activity: Activity) {
        adLoadLog("show, loadIn: $loadIn, loadOut: $loadOut, valid: $valid")
        // All three conditions must hold. loadOut is also set by adLoadFail, so it means that a
        // result was reported, not that an ad loaded.
        if (valid && loadOut && !isShow) {
            isShow = true
            try {
                if (rewardVideoManager != null) {
                    rewardVideoManager?.showRewardVideo(activity)
                } else {
                    rewardAd?.show(activity)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // A throwing show becomes a render failure, and isShow stays true.
                onShowError(e.message)
            }
        }
    }

    /**
     * Reports the failure to both listeners, then detaches them so later SDK callbacks from this
     * loader reach no one, and does not call release().
     */
    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError msg:$msg")
        loaderListener?.onAdRenderFail(
            advertisementInfo,
            OblatixAdErrorCode.AD_UNKNOWN_ERROR,
            "ubix onShowError msg:$msg"
        )
        rewardAdListener?.onError(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "ubix onShowError msg:$msg")
        loaderListener = null
        rewardAdListener = null
    }

    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        // The first outcome on a valid loader is a load failure, and any later one is a render
        // failure. On an invalid loader with no result yet nothing is reported, but the listeners
        // are still detached and release() still runs.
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
        loaderListener = null
        rewardAdListener = null
        release()
    }

    // Logs with the loader's tag as prefix
    private fun adLoadLog(msg: String) {
        adLog("$TAG, $msg")
    }
}
