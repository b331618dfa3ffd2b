/*
 * Loads a rewarded video through the com.qq.e RewardVideoAD SDK and shows it, or only caches it
 * when preload is set. loadAd either replays a cached ad that matches this placement or builds a
 * new one on a timed Observable. The SDK then drives the shared rewardVideoADListener, whose
 * onADLoad calls show. All instances share one ad through the companion. A loader's loadIn and
 * loadOut flags let it start once and report success or failure at most once.
 */
package com.oblatix.adsdk.biz.loader.sdk

import android.content.Context
import android.text.TextUtils
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.RewardAdListener
import com.oblatix.adsdk.biz.logger.CommonAdLogger
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.util.AdUtils
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * gdt  激励拉取
 */
internal class RewardGdtAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val loggerTracker: CommonAdLogger,
    private var loaderListener: AdLoaderListener?,
    private var rewardAdListener: RewardAdListener? = null,
    private val preload : Boolean = false
) : BaseTaskManager(), OblatixAdLoader{

    /**
     * State shared by every instance: the last built ad and the appId and adId it was built with.
     * The ad calls back into the listener object of the loader that built it.
     */
    companion object {
        var rewardAd: RewardVideoAD? = null;
        private var cacheAppId : String? = null;
        private var cacheAdId : String? = null;
        // The loader whose listener the shared ad calls back
        private var cacheLoader : RewardGdtAdLoader? = null;
    }

    /**
     * loadIn lets loadAd run once per instance; loadOut ensures only one of success or failure is
     * reported.
     */
    private var loadIn = false;
    private var loadOut = false;

    /**
     * Reports only while valid and before any outcome, yet always drops the listener and calls
     * release.
     */
    private fun adLoadFail(errorCode : Int, errorMsg : String){
        if (valid && !loadOut){
            loadOut = true;
            loaderListener?.onAdLoadFail(errorCode, errorMsg)
        }
        loaderListener = null;
        release();
    }

    private val rewardVideoADListener = object : RewardVideoADListener {
        override fun onADLoad() {
            // A preloaded ad is only cached here; a later non-preload loader with the same ids
            // shows it from the cache.
            if (preload){
                return;
            }
            show();
            rewardAdListener?.onADLoad();
        }

        override fun onVideoCached() {
        }

        override fun onADShow() {
        }

        override fun onADExpose() {
            loaderListener?.onAdSdkExpose();
            rewardAdListener?.onADExpose();
        }

        override fun onReward(map: MutableMap<String, Any>?) {
            loaderListener?.onAdSdkReward();
            rewardAdListener?.onReward(loggerTracker.bid);
        }

        override fun onADClick() {
            loaderListener?.onAdSdkClick();
            rewardAdListener?.onADClick();
        }

        override fun onVideoComplete() {
            loaderListener?.onAdSdkPlayComplete();
            rewardAdListener?.onVideoComplete();
        }

        override fun onADClose() {
            loaderListener?.onAdClose(null);
            rewardAdListener?.onADClose(loggerTracker.bid);
        }

        override fun onError(adError: AdError?) {
            // SDK codes are shifted by AD_SDK_ERROR_BASE, e.g. 5004 becomes 5004 +
            // AD_SDK_ERROR_BASE; a null error maps to AD_UNKNOWN_ERROR with an empty message.
            adLoadFail(if (adError?.errorCode != null) adError.errorCode + OblatixAdErrorCode.AD_SDK_ERROR_BASE else OblatixAdErrorCode.AD_UNKNOWN_ERROR,adError?.errorMsg?:"")
            rewardAdListener?.onError(adError?.errorCode ?: 0);
        }
    }

    /**
     * A hit needs both ids to match and the SDK to report the ad still valid; a null ad yields
     * false.
     */
    private fun checkCacheAd() : Boolean{
        if (TextUtils.equals(cacheAdId, advertisementInfo.adId) && TextUtils.equals(cacheAppId, advertisementInfo.appId)){
            return rewardAd?.isValid == true
        }
        return false;
    }

    override fun stopCountDown() {

    }

    override fun loadAd() {
        if (!loadIn && valid){
            loadIn = true;
            loaderListener?.onAdLoadStart()
            // Preload loaders skip the cache and always build a new ad, replacing the shared one.
            if (!preload && checkCacheAd()){
                // That loader now reports the shared ad's events to this loader's listeners, and no
                // outcome of its own.
                cacheLoader?.let { it.loadOut = true; it.loaderListener = loaderListener; it.rewardAdListener = rewardAdListener }
                show();
                rewardAdListener?.onADLoad();
                return
            }
            if (TextUtils.isEmpty(advertisementInfo.appId)
                || TextUtils.isEmpty(advertisementInfo.adId)) {
                adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty");
                return
            }

            SdkClientManager.initGdtSdk(advertisementInfo.appId)

            // defer creates the ad only on subscription; past AdUtils.getAdLoadTimeOut() seconds
            // the error callback reports failure.
            val observable = Observable.defer {
                Observable.just(RewardVideoAD(activity, advertisementInfo.adId, rewardVideoADListener, false))
            }
                .timeout(AdUtils.getAdLoadTimeOut(), TimeUnit.SECONDS)
            subscribeAsync(observable, {
                // The new ad becomes the shared cache and this loader its callback owner before
                // loadAD starts the request.
                rewardAd = it
                cacheAppId = advertisementInfo.appId
                cacheAdId = advertisementInfo.adId
                cacheLoader = this@RewardGdtAdLoader
                it.loadAD();
            }, {
                adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, it.message?:it.toString())
            })
        }
    }

    private fun show(){
        // loadOut is set before showAD, so a second onADLoad or cache hit cannot report success
        // twice.
        if (valid && !loadOut){
            loadOut = true;
            loaderListener?.onAdLoadSuccess(null)
            rewardAd?.showAD();
        }
    }

    override fun clear() {
        // A load that started without an outcome is reported as failed; clearing rewardAd also
        // makes later cache checks miss.
        if (loadIn && !loadOut){
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "");
        }
        loaderListener = null;
        rewardAd = null;
        release();
    }

    override fun closeAd() {

    }
}
