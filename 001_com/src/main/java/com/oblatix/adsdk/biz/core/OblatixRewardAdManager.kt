/*
 * Picks and drives a loader for one rewarded-video slot from an ordered list of candidate ads.
 * processReward takes the head of the list. A non-SDK ad is cached per slot and shown through
 * RewardApiAdLoader, which ends the list. An SDK ad goes to a network loader chosen by adType and
 * the SdkClientManager support flags. Two intercepting listeners sit between the loaders and the
 * callers and forward events to loadListener and param.rewardAdListener; most display events are
 * dropped while preload is true, until showAd clears it. A reward error retries with the rest of
 * the list, and a timer armed by startCountDown is cancelled on success or on an empty list.
 */
package com.oblatix.adsdk.biz.core

import android.content.Context
import android.view.View

import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.RewardAdListener
import com.oblatix.adsdk.biz.loader.api.RewardApiAdLoader
import com.oblatix.adsdk.biz.loader.sdk.reward.RewardBaiduAdLoader
import com.oblatix.adsdk.biz.loader.sdk.reward.RewardCsjAdLoader
import com.oblatix.adsdk.biz.loader.sdk.reward.RewardGdtAdLoader
import com.oblatix.adsdk.biz.loader.sdk.reward.RewardUbixAdLoader
import com.oblatix.adsdk.biz.logger.OblatixAdLogger
import com.oblatix.adsdk.biz.manager.OblatixAdConfigManager
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.biz.param.OblatixAdParam
import com.oblatix.adsdk.constant.OblatixAdConstants
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.res.AdResourceLoadListener
import com.oblatix.adsdk.util.AdUtils

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * The activity context, logger and tracker are passed to every loader this class builds; preload
 * is passed to them too and also gates forwarding in both listeners below.
 */
class OblatixRewardAdManager(private val activity: Context,
                           private val param: OblatixAdParam,
                           private val logTracker: OblatixAdLogger?,
                           internal var loadListener: AdLoaderListener?,
                           private var resourceLoadListener: AdResourceLoadListener?,
                           private var preload: Boolean = false) : BaseTaskManager() {

    companion object {
        const val TAG = "OblatixRewardAdManager"
        const val AD_DEFAULT_TITLE = "激励视频"
        const val DEFAULT_AD_VIDEO = "https://media.example/default_ad_video.mp4"

        /**
         * Builds the fallback ad used when nothing real can be shown; the redirect URL is read
         * from OblatixAdVariable and cast with as String, so a value of any other type throws
         * here.
         */
        fun createDefaultAdInfo() : AdvertisementInfo {
            return AdvertisementInfo().apply {
                adTitle = AD_DEFAULT_TITLE
                adVideoUrl = DEFAULT_AD_VIDEO
                redirectUrl = OblatixAdVariable.AD_DEFAULT_VIDEO_REDIRECT_URL.get() as String
                defaultAdv = 1
            }
        }
    }

    /**
     * Holds the candidates still untried after the head was removed; onError hands it back to
     * processReward, and it is cleared once an API ad is chosen or the list runs out.
     */
    private var advertisementInfoList : MutableList<AdvertisementInfo>? = null

    /**
     * The SDK ad now loading; it is null after an API ad is picked or after processEmptyAd, which
     * makes onError report failure instead of retrying.
     */
    private var advertisementInfo : AdvertisementInfo? = null

    private var defaultAdInfo : AdvertisementInfo? = null

    /**
     * Stored so a retry started from onError reuses the same listener the caller first passed.
     */
    private var onRewardListener : OnRewardLoaderListener? = null

    private var countDownDisposable : Disposable? = null

    /**
     * Wraps loadListener for every loader; onAdLoadStart, onAdLoadSuccess and onAdLoadFail pass
     * through even during preload, while the display events below return early.
     */
    private val adLoaderInterceptListener = object: AdLoaderListener {
        override fun onAdLoadStart() {
            adLog("$TAG, onAdLoadStart")
            loadListener?.onAdLoadStart()
        }

        override fun onAdSkip() {
            adLog("$TAG, onAdSkip")
            if (preload) return
            loadListener?.onAdSkip()
        }

        override fun onAdLoadSuccess(adView: View?) {
            adLog("$TAG, onAdLoadSuccess")
            // Cancelling the timer here keeps a late timeout from reporting failure for an ad that
            // already loaded.
            stopCountDown()
            loadListener?.onAdLoadSuccess(adView)
        }

        override fun onAdCountDownFinish() {
            adLog("$TAG, onAdCountDownFinish")
            if (preload) return
            loadListener?.onAdCountDownFinish()
        }

        override fun onAdSdkExpose() {
            adLog("$TAG, onAdSdkExpose")
            if (preload) return
            loadListener?.onAdSdkExpose()
        }

        override fun onAdClose(adView: View?) {
            adLog("$TAG, onAdClose")
            if (preload) return
            loadListener?.onAdClose(adView)
        }

        override fun onAdItemChecked(position: Int) {
            if (preload) return
            loadListener?.onAdItemChecked(position)
        }

        override fun onAdLoadFail(errorCode: Int, errorMsg: String) {
            adLog("$TAG, onAdLoadFail $errorCode $errorMsg")
            // Load failures go to resourceLoadListener with the current ad rather than to
            // loadListener.
            resourceLoadListener?.onResourceLoadFail(errorCode, errorMsg, advertisementInfo)
        }

        override fun onAdRenderFail(adInfo: AdvertisementInfo?, errorCode: Int, errorMsg: String) {
            adLog("$TAG, onAdClose")
            if (preload) return
            loadListener?.onAdRenderFail(adInfo, errorCode, errorMsg)
        }

        override fun onAdSdkClick() {
            adLog("$TAG, onAdSdkClick")
            if (preload) return
            loadListener?.onAdSdkClick()

            // Chooses the ad to act on: the current SDK ad first, else a non-SDK ad cached for
            // this slot, else the default ad; for example, with no current ad and nothing cached,
            // the lazily built default is used.
            with(AdUtils) {
                var resultAdvertisement = getCacheAd(param.adSlot)
                when {
                    advertisementInfo?.isSdkAd == true -> {
                        resultAdvertisement = advertisementInfo
                    }
                    resultAdvertisement != null && !resultAdvertisement.isSdkAd -> {
                        // AD 不为空,但不是sdk子请求的广告,直接使用缓存广告
                    }
                    else -> {
                        resultAdvertisement = getDefaultAdInfo()
                    }
                }
                resultAdvertisement?.let { ad ->
                    handleAdClickDirect(logTracker, ad, false).run {
                        loadListener?.onDeeplinkCallback(this)
                        rewardAdInterceptListener.onDeeplinkCallback(this)
                    }
                }
            }
        }

        override fun onAdSdkPlayStart() {
            adLog("$TAG, onAdSdkPlayStart")
            if (preload) return
            loadListener?.onAdSdkPlayStart()
        }

        override fun onAdSdkPlayComplete() {
            adLog("$TAG, onAdSdkPlayComplete")
            if (preload) return
            loadListener?.onAdSdkPlayComplete()
        }

        override fun onAdSdkReward() {
            adLog("$TAG, onAdSdkReward")
            if (preload) return
            loadListener?.onAdSdkReward()
        }
    }

    /**
     * Wraps param.rewardAdListener for the reward loaders; onADLoad and onError pass through even
     * during preload.
     */
    private val rewardAdInterceptListener = object: RewardAdListener {
        override fun onADLoad() {
            adLog("$TAG, onADLoad")
            param.rewardAdListener?.onADLoad()
        }

        override fun onVideoStart() {
            adLog("$TAG, onVideoStart")
            if (preload) return
            param.rewardAdListener?.onVideoStart()
        }

        override fun onReward(adRequestId: String?) {
            adLog("$TAG, onReward")
            if (preload) return
            param.rewardAdListener?.onReward(adRequestId)
        }

        override fun onVideoSkip() {
            adLog("$TAG, onVideoSkip")
            if (preload) return
            param.rewardAdListener?.onVideoSkip()
        }

        override fun onADExpose() {
            adLog("$TAG, onADExpose")
            if (preload) return
            param.rewardAdListener?.onADExpose()
        }

        override fun onError(errorCode: Int, errorMsg: String) {
            adLog("$TAG, onError $errorCode $errorMsg")
            param.rewardAdListener?.onError(errorCode, errorMsg)
            // With candidates [A, B], an error on A loads B, and an error on B finds the list
            // empty and ends in processEmptyAd with code 5; once an API ad is chosen,
            // advertisementInfo is null and the error goes straight to onAdLoadFail.
            if (advertisementInfo == null) {
                loadListener?.onAdLoadFail(errorCode, errorMsg)
            } else {
                // 当前广告失败,继续尝试列表中的下一个广告
                processReward(advertisementInfoList, onRewardListener)
            }
        }

        override fun onADClose(adRequestId: String?) {
            adLog("$TAG, onADClose")
            if (preload) return
            param.rewardAdListener?.onADClose(adRequestId)
        }

        override fun onVideoFailed(errorCode: Int, errorMsg: String) {
            adLog("$TAG, onVideoFailed")
            if (preload) return
            param.rewardAdListener?.onVideoFailed(errorCode, errorMsg)
        }

        override fun onVideoComplete() {
            adLog("$TAG, onVideoComplete")
            if (preload) return
            param.rewardAdListener?.onVideoComplete()
        }

        override fun onDeeplinkCallback(result: Boolean) {
            adLog("$TAG, onDeeplinkCallback $result")
            if (preload) return
            param.rewardAdListener?.onDeeplinkCallback(result)
        }

        override fun onADClick() {
            adLog("$TAG, onADClick")
            if (preload) return
            param.rewardAdListener?.onADClick()
        }

    }

    /**
     * Returns null when adType matches no known network, when that network's SDK is not supported,
     * or when a constructor throws; processReward turns null into failure code 9.
     */
    private fun getRewardLoader(activity: Context, advertisement: AdvertisementInfo, loadListener: AdLoaderListener?, preload: Boolean = false): OblatixAdLoader? {
        try {
            when (advertisement.adType) {
                OblatixAdConstants.AD_SOURCE_GDT -> {
                    if (SdkClientManager.isSupportGdt) {
                        return RewardGdtAdLoader(activity, advertisement, logTracker, loadListener, rewardAdInterceptListener, null, preload)
                    }
                }
                OblatixAdConstants.AD_SOURCE_CSJ -> {
                    if (SdkClientManager.isSupportCsj) {
                        return RewardCsjAdLoader(activity, advertisement, logTracker, loadListener, rewardAdInterceptListener, null, preload)
                    }
                }
                OblatixAdConstants.AD_SOURCE_BAIDU -> {
                    if (SdkClientManager.isSupportBaidu) {
                        return RewardBaiduAdLoader(activity, advertisement, logTracker, loadListener, rewardAdInterceptListener, null, preload)
                    }
                }
                OblatixAdConstants.AD_SOURCE_UBIX -> {
                    if (SdkClientManager.isSupportUbix) {
                        return RewardUbixAdLoader(activity, advertisement, logTracker, loadListener, rewardAdInterceptListener, null, preload)
                    }
                }
                else -> adLog("$TAG, getRewardLoader 类型不支持")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        adLog("$TAG, getRewardLoader return null")
        return null
    }

    /**
     * Resets the current ad and the remaining list, so any later onError reports failure instead
     * of retrying.
     */
    private fun processEmptyAd(code: Int, msg: String) {
        adLog("$TAG, processEmptyAd code:$code, msg:$msg")
        advertisementInfo = null
        advertisementInfoList?.clear()
        stopCountDown()
        loadListener?.onAdLoadFail(code, msg)
    }

    /**
     * A null ad is replaced by the default ad for the loader, but onRewardLoader still receives
     * the original, possibly null, value.
     */
    private fun showRewardApiAd(advertisementInfo : AdvertisementInfo?) {
        adLog("$TAG, showRewardApiAd $advertisementInfo")
        var adLoader: RewardApiAdLoader? = null

        try {
            adLoader = RewardApiAdLoader(activity,
                    advertisementInfo ?: getDefaultAdInfo(),
                    logTracker, adLoaderInterceptListener, rewardAdInterceptListener, null, preload)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // If the constructor threw, the failure is reported as AD_SDK_TYPE_NOT_SUPPORT instead of
        // loading.
        adLoader?.let {
            onRewardListener?.onRewardLoader(it, advertisementInfo)
            it.loadAd()
        } ?: loadListener?.onAdLoadFail(OblatixAdErrorCode.AD_SDK_TYPE_NOT_SUPPORT, "广告类型不支持")
    }

    /**
     * Changes the caller's list in place: removeAt(0) takes the head, and the same list object is
     * kept for retries.
     */
    fun processReward(advertisementInfoList: MutableList<AdvertisementInfo>?, listener : OnRewardLoaderListener?) {
        adLog("$TAG, processReward preload:$preload")
        onRewardListener = listener
        if (advertisementInfoList.isNullOrEmpty()) {
            processEmptyAd(5, "广告列表为空")
        } else {
            advertisementInfo = advertisementInfoList.removeAt(0)
            this.advertisementInfoList = advertisementInfoList
            advertisementInfo?.let { advertisement ->
                if (!advertisement.isSdkAd) {
                    // Caching lets a later SDK click find this ad through AdUtils.getCacheAd.
                    AdUtils.cacheAd(param.adSlot, advertisement)
                    // An API ad ends the chain: the current ad and the rest of the list are
                    // dropped, so its errors go to the fail path rather than to a retry.
                    advertisementInfo = null
                    this.advertisementInfoList?.clear()
                    showRewardApiAd(advertisement)
                } else {
                    getRewardLoader(activity, advertisement, adLoaderInterceptListener, preload)?.let { adLoader ->
                        onRewardListener?.onRewardLoader(adLoader, advertisementInfo)
                        adLoader.loadAd()
                    } ?: processEmptyAd(9, "广告类型不支持")
                }
            }
        }
    }

    /**
     * Only clears preload; events raised after this call are forwarded to the listeners instead of
     * being dropped.
     */
    fun showAd() {
        adLog("$TAG, showAd preload:$preload")
        preload = false
    }

    /**
     * Waits the configured timeout in seconds, then notifies the optional listener and reports
     * failure code 2 with the timer's emitted value as the message.
     */
    fun startCountDown(onLoadTimeOutListener: OnLoadTimeOutListener? = null) {
        val timeout = OblatixAdConfigManager.getRewardAdLoadTimeout()
        adLog("$TAG, startCountDown timeout:$timeout")
        countDownDisposable = subscribeAsync(Observable.timer(timeout, TimeUnit.SECONDS), {
            adLog("$TAG, onTimeOut")
            onLoadTimeOutListener?.onTimeOut()
            loadListener?.onAdLoadFail(2, it.toString())
        })
    }

    /**
     * Disposing and clearing the handle means a second call with no timer armed does nothing.
     */
    fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        countDownDisposable?.dispose()
        countDownDisposable = null
    }

    interface OnRewardLoaderListener {
        fun onRewardLoader(adLoader : OblatixAdLoader?, adInfo : AdvertisementInfo?)
    }

    interface OnLoadTimeOutListener {
        fun onTimeOut()
    }

    /**
     * Builds the default ad once and reuses it on later calls for this manager.
     */
    private fun getDefaultAdInfo(): AdvertisementInfo {
        return defaultAdInfo ?: createDefaultAdInfo().also { defaultAdInfo = it }
    }
}
