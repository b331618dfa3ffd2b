/*
 * Runs splash-ad bidding one level at a time and keeps the best bid across all levels. startRtb
 * filters the candidates and resets per-level state. It can arm a level timer, then statLoad
 * builds and starts one loader per candidate. Each loader reports back through the listener
 * callbacks here. Successes pass through onSdkRtbFinish into compareMaxPrice, which keeps the
 * highest bid in maxAdInfo/maxAdLoader. When every candidate has answered or the timer fires,
 * postSdkShow either shows that ad or asks the listener for the next level. A separately preloaded
 * cover ad can be shown through showCoverAd, and clear tears everything down.
 */
package com.oblatix.adsdk.rtb

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.detector.AdDetectorListener
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.config.SplashAdLoadConfig
import com.oblatix.adsdk.biz.logger.CommonAdLogger
import com.oblatix.adsdk.biz.manager.OblatixAdConfigManager
import com.oblatix.adsdk.biz.manager.PreLoadState
import com.oblatix.adsdk.biz.manager.PreLoadStateListener
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.biz.param.OblatixAdParam
import com.oblatix.adsdk.constant.OblatixAdConstants
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.res.AdVideoDownloadListener
import com.oblatix.adsdk.util.AdUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The manager passes itself as both listener arguments to every loader it builds, so all loader
 * callbacks come back here. activity is only cast to Activity when showing. A null container means
 * the winner is never asked to render.
 */
class RtbLevelManager(
    private val activity: Context,
    private val container: ViewGroup?,
    private val param: OblatixAdParam,
    private val loaderListener: AdLoaderListener?,
    private var detectorListener: AdDetectorListener?,
    private var preLoadStateListener: PreLoadStateListener?,
    private val logTracker: CommonAdLogger,
    private val mainHandler: Handler,
    private val adVideoDownloadListener: AdVideoDownloadListener
) : BaseTaskManager(), RTBBiddingAdListener, AdLoaderListener {


    /**
     * Set by startRtb and used only in log messages.
     */
    private var rtbIndex = 0  //当前是第N个Rtb竞价层
    /**
     * Counts current-level candidates that have finished: loaded, failed, or skipped for lack of a
     * loader. When it reaches advertisementInfos.size, the level is complete.
     */
    private var adIndex = 0
    /**
     * Current level's candidates, after dropping those whose adType matches the current max.
     */
    private var advertisementInfos = mutableListOf<AdvertisementInfo>()
    /**
     * Current-level candidates that loaded successfully, in arrival order. getRtbAdInfo reads the
     * last one.
     */
    private var adInfoLoadedList = mutableListOf<AdvertisementInfo>()
    /**
     * Keyed by "adType-adId". A candidate with an existing key clears and replaces the earlier
     * loader.
     */
    private var adLoaders: MutableMap<String, OblatixAdLoader> = LinkedHashMap()
    /**
     * Set by postSdkShow once the level is resolved. It stops the level timer and the end of
     * statLoad from resolving it again.
     */
    private var loadOut = false
    /**
     * Set only through totalTimeout(). Once true, late bidding results are reported as failures
     * and no longer count toward the level.
     */
    private var totalTimeout = false
    /**
     * Reset when the level timer is armed and set when it fires.
     */
    private var levelTimeout = false
    private var levelTimeoutDisposable: Disposable? = null

    /**
     * Loader and info of the preloaded cover ad, kept apart from the bidding loaders.
     */
    private var coverLoader: RtbSplashApiAdLoader? = null
    private var defaultAdInfo: AdvertisementInfo? = null

    /**
     * Highest-priced ad across all levels so far. clearRtbLevel skips this loader, so it survives
     * into later levels.
     */
    private var maxAdLoader: OblatixAdLoader? = null
    private var maxAdInfo: AdvertisementInfo? = null
    /**
     * Price of the max that was outbid most recently, used as the winning price. Example: max 5.0
     * is outbid by 8.0, so lossPrice is 5.0 and the 8.0 winner is told it won at 5.0.
     */
    private var lossPrice = 0.0
    /**
     * Set on the first show. showRtbAd returns early afterwards, so only one ad is ever shown.
     */
    private var showAdInfo: AdvertisementInfo? = null


    /**
     * Disposes the level timer and clears every current-level loader except the winner. If a
     * timeout fired, each loader gets rtbLevelTimeout() before clear(). The winner is dropped from
     * the map but not cleared.
     */
    private fun clearRtbLevel() {
        adLog("RtbLevelManager, clearRtbLevel levelTimeout:$levelTimeout totalTimeout:$totalTimeout")
        levelTimeoutDisposable?.dispose()
        levelTimeoutDisposable = null
        adLoaders.entries.forEach {
            //销毁掉当前已加载的非最高价广告类, 超时时先调用rtbLevelTimeout()
            if (it.value != maxAdLoader) {
                if (levelTimeout || totalTimeout) {
                    it.value.rtbLevelTimeout()
                }
                it.value.clear()
            }
        }
        adLoaders.clear()
    }

    /**
     * The first success becomes the max. A higher price displaces the old max: the old loader is
     * told it lost (reason 1) at the new price, its price is kept in lossPrice, and it is cleared.
     * A lower price tells the new loader it lost. An equal price does neither. Example: max 3.0,
     * new 4.5 gives old loss at 4.5 and lossPrice 3.0; then new 2.0 gives that loader a loss at
     * 2.0.
     */
    private fun compareMaxPrice(curLevelAdInfo: AdvertisementInfo) {
        val maxAdInfoPrice = maxAdInfo?.salePrice ?: 0.0
        val curRtbPrice = curLevelAdInfo.salePrice
        val curRtbAdId = "${curLevelAdInfo.adType}-${curLevelAdInfo.adId}"
        val loader = adLoaders[curRtbAdId]
        if (this.maxAdInfo == null) {
            adLog("RtbLevelManager, 当前第${rtbIndex}层比价, 所有层级竞价最高广告位空，默认赋值为当前层级竞价成功广告")
            this.maxAdInfo = curLevelAdInfo
            this.maxAdLoader = loader
        } else if (curRtbPrice > maxAdInfoPrice) {
            adLog("RtbLevelManager, 当前第${rtbIndex}层比价, 当前层级竞价成功广告:当前价大于最高价, 重新赋值")
            //通知上一个最高价广告位竞价失败, 并记录其价格
            (this.maxAdLoader as? RTBBiddingAdListener)?.onBiddingAdLoss(1, curRtbPrice)
            lossPrice = maxAdInfoPrice
            this.maxAdLoader?.clear()
            this.maxAdInfo = curLevelAdInfo
            this.maxAdLoader = loader
        } else if (curRtbPrice < maxAdInfoPrice) {
            (loader as? RTBBiddingAdListener)?.onBiddingAdLoss(1, curRtbPrice)
        }
        adLog("RtbLevelManager, 当前第${rtbIndex}层比价, 最高价广告：${maxAdInfo?.adInfo()}, 当前层级竞价成功广告：${curLevelAdInfo.adInfo()}")
    }


    /**
     * Builds the loader used for non-SDK candidates and for the cover ad. Cover loads may pass
     * isRTB = false.
     */
    private fun getRtbSplashApiAdLoader(
        adInfo: AdvertisementInfo,
        container: ViewGroup?,
        adConfig: SplashAdLoadConfig,
        isRTB: Boolean = true
    ): RtbSplashApiAdLoader {
        return RtbSplashApiAdLoader(
            activity,
            adInfo,
            container,
            adConfig,
            param.coldMode,
            this,
            detectorListener,
            adVideoDownloadListener,
            this,
            isRTB
        )
    }


    /**
     * Picks the SDK loader by adType, but only if that SDK is supported. An unknown type or
     * unsupported SDK returns null, and statLoad counts that candidate as already finished.
     */
    private fun getRtbsplashSdkAdLoader(
        adInfo: AdvertisementInfo,
        container: ViewGroup?,
        adConfig: SplashAdLoadConfig,
    ): OblatixAdLoader? {
        //按广告类型选择对应SDK的加载器
        when (adInfo.adType) {
            OblatixAdConstants.AD_SOURCE_GDT -> {
                if (SdkClientManager.isSupportGdt()) {
                    return RtbSplashGdtAdLoader(
                        activity,
                        adInfo,
                        container,
                        adConfig,
                        this,
                        detectorListener,
                        this
                    )
                }
            }
            OblatixAdConstants.AD_SOURCE_CSJ -> {
                if (SdkClientManager.isSupportCsj()) {
                    return RtbSplashCsjAdLoader(
                        activity,
                        adInfo,
                        container,
                        adConfig,
                        this,
                        detectorListener,
                        this
                    )

                }
            }
            OblatixAdConstants.AD_SOURCE_KS -> {
                if (SdkClientManager.isSupportKs()) {
                    return RtbSplashKsNativeAdLoader(
                        activity,
                        adInfo,
                        container,
                        adConfig,
                        this,
                        detectorListener,
                        adVideoDownloadListener,
                        this
                    )
                }
            }
            OblatixAdConstants.AD_SOURCE_BAIDU -> {
                if (SdkClientManager.isSupportBaidu()) {
                    return RtbSplashBaiduAdLoader(
                        activity,
                        adInfo,
                        container,
                        adConfig,
                        this,
                        detectorListener,
                        this
                    )
                }
            }
            OblatixAdConstants.AD_SOURCE_UBIX -> {
                if (SdkClientManager.isSupportUbix()) {
                    return RtbSplashUbixAdLoader(
                        activity,
                        adInfo,
                        container,
                        adConfig,
                        this,
                        detectorListener,
                        this
                    )
                }
            }
            OblatixAdConstants.AD_SOURCE_GOOGLE -> {
                if (SdkClientManager.isSupportAdMob()) {
                    return RtbSplashGoogleAdLoader(
                        activity,
                        adInfo,
                        container,
                        adConfig,
                        this,
                        detectorListener,
                        this
                    )
                }
            }
            OblatixAdConstants.AD_SOURCE_JD -> {
                if (SdkClientManager.isSupportJd()) {
                    return RtbSplashJdAdLoader(
                        activity,
                        adInfo,
                        container,
                        adConfig,
                        this,
                        detectorListener,
                        this
                    )
                }
            }
        }

        adLog("RtbLevelManager, getRtbsplashSdkAdLoader return null")
        return null
    }

    /**
     * Only failures a loader reports are counted here; candidates without a loader were counted in
     * statLoad. Example: 3 candidates, one had no loader (adIndex 1), and two callbacks bring
     * adIndex to 3, which triggers postSdkShow.
     */
    private fun onSdkRtbFinish(adInfo: AdvertisementInfo, loadStatus: Boolean) {
        if (loadStatus) {
            adInfoLoadedList.add(adInfo)
            adLog("RtbLevelManager, 当前第${rtbIndex}层, ${adInfo.adInfo()} 获取价格结束, 加载状态成功, 共计:${adInfoLoadedList.size}")
            //加载成功筛选最高价
            compareMaxPrice(adInfo)
        } else {
            adLog("RtbLevelManager, 当前第${rtbIndex}层, ${adInfo.adInfo()} 获取价格结束, 加载状态失败")
        }
        //统计当前层级已返回数量
        if (++adIndex >= advertisementInfos.size) {
            //所有广告位加载完毕, 展示最高价或进入下一层
            postSdkShow()
        }
    }

    /**
     * Unlike clearRtbLevel, this neither clears loaders nor empties the map. It only stops the
     * timer and, after a timeout, notifies the non-winning loaders.
     */
    private fun rtbLevelTimeout() {
        adLog("RtbLevelManager, rtbLevelTimeout levelTimeout:$levelTimeout totalTimeout:$totalTimeout")
        levelTimeoutDisposable?.dispose()
        levelTimeoutDisposable = null
        if (levelTimeout || totalTimeout) {
            adLoaders.entries.forEach {
                if (it.value != maxAdLoader) {
                    it.value.rtbLevelTimeout()
                }
            }
        }
    }

    /**
     * Starts every candidate of the level. If none could be started, the level resolves at once.
     * The loadOut check stops a second postSdkShow when callbacks inside loadAd() already
     * completed the level.
     */
    private fun statLoad() {
        adLog("RtbLevelManager, RTB竞价开始加载，当前第${rtbIndex}层，共${advertisementInfos.size}家参与竞价")
        var index = 0
        advertisementInfos.forEach { adInfo ->
            var adLoader: OblatixAdLoader? = null
            if (!adInfo.isSdkAd) {
                // Marks it as a bidding candidate, so its load callbacks take the bidding branch
                // rather than the cover branch.
                adInfo.defaultAdv = 0
                adLoader = getRtbSplashApiAdLoader(adInfo, container, param.splashAdConfig)
            } else {
                adLoader = getRtbsplashSdkAdLoader(adInfo, container, param.splashAdConfig)
            }
            if (adLoader != null) {
                adLog("RtbLevelManager, RTB竞价加载渠道:${adLoader.javaClass.simpleName}")
                val adRtbKey = "${adInfo.adType}-${adInfo.adId}"
                adLoaders[adRtbKey]?.clear()
                adLoaders[adRtbKey] = adLoader
                adLoader.loadAd()
                index++
            } else {
                adIndex++
            }
        }

        if (index == 0) {
            postSdkShow()
        } else if (adIndex >= advertisementInfos.size && !loadOut) {
            postSdkShow()
        }
    }

    fun clear() {
        if (!valid) {
            return
        }
        release()
        clearRtbLevel()
        coverLoader?.clear()
        // The winner is destroyed after a delay of 30000 ms for an SDK ad and 5000 ms otherwise.
        // The level loaders and the cover loader are cleared at once.
        val timeOut = if (maxAdInfo != null && maxAdInfo!!.isSdkAd) 30000L else 5000L
        mainHandler.postDelayed({ maxAdLoader?.clear() }, timeOut)  //SDK广告延时30000销毁, 其余5000
        SdkClientManager.destroySplashAd()
    }

    fun closeAd() {
        adLog("RtbLevelManager closeAd")
        maxAdLoader?.closeAd()
        coverLoader?.closeAd()
        // Winner and cover are closed above; this closes the rest without closing the winner
        // twice.
        adLoaders.entries.forEach {
            if (it.value != maxAdLoader) {
                it.value.closeAd()
            }
        }
    }

    /**
     * Preference order: the last successful ad of the current level, then the first candidate,
     * then the argument as given.
     */
    fun getRtbAdInfo(adInfo: AdvertisementInfo?): AdvertisementInfo? {
        var curAdInfo = adInfo
        if (adInfoLoadedList.isNotEmpty()) {
            curAdInfo = adInfoLoadedList[adInfoLoadedList.size - 1]
        } else if (advertisementInfos.isNotEmpty()) {
            curAdInfo = advertisementInfos[0]
        }
        return curAdInfo
    }

    fun hasCoverAd(): Boolean {
        // A pending cover preload counts as available until totalTimeout is set. After that, it
        // counts only if it succeeded.
        return if (defaultAdInfo != null && coverLoader != null) {
            coverLoader?.preLoadState == PreLoadState.LOAD_SUCCESS || !totalTimeout
        } else {
            false
        }
    }

    /**
     * A null argument leaves any existing cover loader in place. Otherwise the previous cover
     * loader is cleared and replaced.
     */
    fun loadCoverAd(coverAdInfo: AdvertisementInfo?, isRTB: Boolean = true) {
        if (coverAdInfo == null) {
            adLog("RtbLevelManager, 没有兜底广告预加载")
            return
        }
        coverLoader?.clear()
        adLog("RtbLevelManager, 加载兜底广告, isRTB:$isRTB, info: ${coverAdInfo.adInfo()}")
        defaultAdInfo = coverAdInfo
        coverLoader = getRtbSplashApiAdLoader(coverAdInfo, container, param.splashAdConfig, isRTB)
        coverLoader?.loadAd()
    }


    /**
     * Plain forwarding of loader events to the caller's listener, unchanged.
     */
    override fun onAdClose(view: View?) {
        loaderListener?.onAdClose(view)
    }

    override fun onAdCountDownFinish() {
        loaderListener?.onAdCountDownFinish()
    }

    override fun onAdItemChecked(position: Int) {
        loaderListener?.onAdItemChecked(position)
    }

    override fun onAdLoadFail(errorCode: Int, errorMsg: String?) {
        loaderListener?.onAdLoadFail(errorCode, errorMsg)
    }

    override fun onAdLoadStart() {
        loaderListener?.onAdLoadStart()
    }

    override fun onAdLoadSuccess(adView: View?) {
        loaderListener?.onAdLoadSuccess(adView)
    }

    override fun onAdRenderFail(adInfo: AdvertisementInfo, errorCode: Int, errorMsg: String) {
        adLog("RtbLevelManager, onAdRenderFail, code: $errorCode, msg: $errorMsg")
        loaderListener?.onAdRenderFail(adInfo, errorCode, errorMsg)
    }

    override fun onAdSdkClick() {
        adLog("RtbLevelManager, onAdSdkClick")
        loaderListener?.onAdSdkClick()
    }

    override fun onAdSdkExpose() {
        adLog("RtbLevelManager, onAdSdkExpose")
        loaderListener?.onAdSdkExpose()
    }

    override fun onAdSdkLoaded(adInfo: AdvertisementInfo) {
        loaderListener?.onAdSdkLoaded(adInfo)
    }

    override fun onAdSdkPlayComplete() {
        loaderListener?.onAdSdkPlayComplete()
    }

    override fun onAdSdkReward() {
        loaderListener?.onAdSdkReward()
    }

    override fun onAdSkip() {
        loaderListener?.onAdSkip()
    }

    override fun onBiddingAdLoss(reason: Int, price: Double) {
        super.onBiddingAdLoss(reason, price)

    }


    override fun onBiddingAdWin(price: Double) {
        super.onBiddingAdWin(price)
    }

    override fun onRtbAdClick(adInfo: AdvertisementInfo) {
        adLog("RtbLevelManager, onRtbAdClick")
        loaderListener?.onRtbAdClick(adInfo)
    }

    override fun onRtbAdCountDownFinish(adInfo: AdvertisementInfo) {
        adLog("RtbLevelManager, onRtbAdCountDownFinish")
        loaderListener?.onRtbAdCountDownFinish(adInfo)
    }

    /**
     * A cover failure (defaultAdv 1) also removes the cached ad for the slot. A bidding failure is
     * always forwarded, but counts toward level completion only before any timeout, since after
     * one the level was already resolved.
     */
    override fun onRtbAdLoadFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo) {
        if (adInfo.defaultAdv == 1) {
            //兜底广告加载失败
            adLog("RtbLevelManager, 兜底广告预加载失败, code: $errorCode, msg: $errorMsg, adInfo: ${adInfo.adInfo()}")
            AdUtils.removeCacheAd(param.adSlot)
            loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, adInfo)
        } else {
            adLog("RtbLevelManager, RTB竞价加载失败, code: $errorCode, msg: $errorMsg, adInfo: ${adInfo.adInfo()}")
            if (levelTimeout || totalTimeout) {
                adLog("RtbLevelManager, RTB竞价加载失败,触发超时机制. levelTimeout:$levelTimeout, totalTimeout:$totalTimeout")
                loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, adInfo)
            } else {
                loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, adInfo)
                onSdkRtbFinish(adInfo, false)
            }
        }

    }

    override fun onRtbAdLoadStart(adInfo: AdvertisementInfo) {
        adLog("RtbLevelManager, RTB竞价层加载开始, adInfo: ${adInfo.adInfo()}")
        loaderListener?.onRtbAdLoadStart(adInfo)
    }

    /**
     * After a timeout, a success is reported to the listener as failure code 18 and is neither
     * counted nor compared, so a late bid cannot become the max.
     */
    override fun onRtbAdLoadSuccess(adView: View?, adInfo: AdvertisementInfo) {
        if (adInfo.defaultAdv == 1) {
            //兜底广告加载成功
            adLog("RtbLevelManager, 兜底广告预加载成功, adInfo: ${adInfo.adInfo()}")
            loaderListener?.onRtbAdLoadSuccess(adView, adInfo)
        } else {
            adLog("RtbLevelManager, RTB竞价加载成功, adInfo: ${adInfo.adInfo()}")
            if (levelTimeout || totalTimeout) {
                adLog("RtbLevelManager, RTB竞价成功但触发超时机制, levelTimeout:$levelTimeout, totalTimeout:$totalTimeout")
                loaderListener?.onRtbAdLoadFail(
                    18,
                    "rtb ad load timeout",
                    adInfo
                )
            } else {
                loaderListener?.onRtbAdLoadSuccess(adView, adInfo)
                onSdkRtbFinish(adInfo, true)
            }
        }
    }

    override fun onRtbAdShow(loader: OblatixAdLoader?, info: AdvertisementInfo?) {
        super.onRtbAdShow(loader, info)
    }

    override fun onRtbAdSkip(adInfo: AdvertisementInfo) {
        adLog("RtbLevelManager, onRtbAdSkip")
        loaderListener?.onRtbAdSkip(adInfo)
    }

    override fun onRtbLoadDetectExposed(adView: View?, adInfo: AdvertisementInfo) {
        adLog("RtbLevelManager, RTB竞价层曝光检测回调, adInfo: ${adInfo.adInfo()}")
        // Sets the exposure flag that showMaxRtbAd resets to 0.
        OblatixAdVariable.AD_BIDDING_WIN_EXPOSED.set(1)
        loaderListener?.onRtbLoadDetectExposed(adView, adInfo)
    }

    override fun onRtbNextLevel() {
        super.onRtbNextLevel()
    }

    override fun onSplashAdClose(jumpToMain: Boolean) {
        loaderListener?.onSplashAdClose(jumpToMain)
    }

    /**
     * Logs a failed bid only when the loss reason is 1 and the current max loader is a GDT loader
     * or an RTBBiddingAdListener. Otherwise nothing is logged.
     */
    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        if (this.maxAdLoader is RtbSplashGdtAdLoader && adInfo.biddingLossReason == 1) {
            logTracker.adBiddingFailed(adInfo)
        } else if (this.maxAdLoader is RTBBiddingAdListener && adInfo.biddingLossReason == 1) {
            logTracker.adBiddingFailed(adInfo)
        }
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        logTracker.adBiddingSuccess(adInfo)
    }


    /**
     * The timeout is the larger of param.parallelTimeout in milliseconds and the server value
     * "adLevelTimeOut" in seconds (default 3) times 1000. Example: parallelTimeout 2000 and config
     * 3 give 3000 ms.
     */
    private fun monitorLevelTimeout() {
        levelTimeout = false
        val parallelTimeout = param.parallelTimeout
        //配置的毫秒级别, 默认的服务器的秒级别
        val ts = OblatixAdConfigManager.getAdIntConfig("adLevelTimeOut", 3) * 1000L
        val adTimeOut = maxOf(parallelTimeout, ts)
        adLog("RtbLevelManager, RTB竞价超时设置: $adTimeOut 秒")
        val observer: Observable<Long> = Observable.timer(adTimeOut, TimeUnit.MILLISECONDS)
        // Does nothing if the level already resolved or the global timeout fired. Otherwise it
        // resolves the level with the best bid so far.
        levelTimeoutDisposable = subscribeAsync(observer, {
            if (!loadOut) {
                if (totalTimeout) {
                    adLog("RtbLevelManager, 已触发全局超时，不再进行后续比价操作.")
                    return@subscribeAsync
                }
                levelTimeout = true
                adLog("RtbLevelManager, RTB竞价超时，当前第${rtbIndex}层")
                //超时时间先给出最高的广告结果
                postSdkShow()
            }
        })
    }

    /**
     * Shows the max only if basePrice > 0 and salePrice >= basePrice. Example: base 2.0 and sale
     * 2.5 shows the ad; base 0 always moves on. Because the max spans levels, an earlier level's
     * winner can be shown at the end of a later level.
     */
    private fun postSdkShow() {
        loadOut = true
        if (maxAdInfo != null && maxAdInfo!!.basePrice > 0 && maxAdInfo!!.salePrice >= maxAdInfo!!.basePrice) {
            adLog("RtbLevelManager, 当前第${rtbIndex}层比价成功且最高竞价高于底价，展示: ${maxAdInfo!!.adType}")
            showMaxRtbAd(activity as? Activity)
        } else {
            adLog("RtbLevelManager, 当前第${rtbIndex}层比价失败或者最高价低于底价，进行下一层级比价")
            //通知进入下一层级比价
            loaderListener?.onRtbNextLevel()
        }
    }


    /**
     * The listener hears about the show even when container or activity is missing. The loader is
     * asked to render only when both are present.
     */
    private fun showRtbAd(activity: Activity?, adLoader: OblatixAdLoader?, adInfo: AdvertisementInfo?) {
        if (showAdInfo != null) {
            return
        }
        adLog("RtbLevelManager, RTB展示广告:${adInfo?.adInfo()}")
        showAdInfo = adInfo
        loaderListener?.onRtbAdShow(adLoader, adInfo)
        if (container != null && activity != null) {
            adLoader?.rtbAdShow(activity)
        }
    }


    /**
     * Needs both the cover loader and its info. Stops the level timer, then acts on the preload
     * state: a failure is reported, a success is shown, and a pending load gets a listener that
     * shows the cover once it loads.
     */
    fun showCoverAd(activity: Activity?) {
        val preLoader: RtbSplashApiAdLoader = coverLoader ?: return
        if (defaultAdInfo == null) {
            return
        }
        rtbLevelTimeout()
        val preLoadState = preLoader.preLoadState
        if (preLoadState == PreLoadState.LOAD_FAIL) {
            adLog("RtbLevelManager, 兜底广告预加载失败：${preLoader.preLoadCode} ${preLoader.preLoadMsg}")
            preLoadStateListener?.onPreLoadFail(preLoader.preLoadCode, "预加载失败: ${preLoader.preLoadMsg}")
        } else if (preLoadState == PreLoadState.LOAD_SUCCESS) {
            adLog("RtbLevelManager, 兜底广告预加载已成功")
            showRtbAd(activity, preLoader, defaultAdInfo)
        } else {
            adLog("RtbLevelManager, 兜底广告预加载未完成")
            preLoader.setPreInitListener(object : PreLoadStateListener {
                override fun onPreLoadFail(errorCode: Int, errorMsg: String) {
                    adLog("RtbLevelManager, onPreLoadFail：$errorCode $errorMsg")
                    preLoadStateListener?.onPreLoadFail(errorCode, errorMsg)
                }

                override fun onPreLoadSuccess(view: View) {
                    adLog("RtbLevelManager, onPreLoadSuccess")
                    preLoadStateListener?.onPreLoadSuccess(view)
                    showRtbAd(activity, preLoader, defaultAdInfo)
                }
            })
        }
    }


    /**
     * The winner is told its win at lossPrice or, if never outbid, at salePrice - 0.01. Example:
     * 6.0 gives 5.99. The win variables are recorded only for RTBBiddingAdListener loaders, and
     * the ECPM is truncated to Int, so 6.99 is stored as 6.
     */
    fun showMaxRtbAd(activity: Activity?) {
        val maxAd = maxAdInfo ?: return
        val maxAdLoader = this.maxAdLoader ?: return
        if (maxAdLoader is RTBBiddingAdListener) {
            maxAdLoader.onBiddingAdWin(if (lossPrice > 0.0) lossPrice else maxAd.salePrice - 0.01)
            val envVariable = OblatixAdVariable
            envVariable.AD_BIDDING_WIN_SOURCE.set(maxAd.adType)  //广告源
            envVariable.AD_BIDDING_WIN_ECPM.set(maxAd.salePrice.toInt())   //竞价
            envVariable.AD_BIDDING_WIN_TIME.set(System.currentTimeMillis())  //竞价时间
            envVariable.AD_BIDDING_WIN_EXPOSED.set(0)   //是否曝光监测  0默认值，1值曝光
        }
        rtbLevelTimeout()
        showRtbAd(activity, maxAdLoader, maxAd)
    }


    /**
     * A null list only updates rtbIndex. Candidates sharing the current max's adType are dropped,
     * so that source does not bid again. The previous level is cleared before counters reset. A
     * grayTypeFlag of 2 arms no timer, so the level then ends only when every candidate reports.
     */
    fun startRtb(index: Int, adsList: List<AdvertisementInfo>?, grayTypeFlag: Int) {
        this.rtbIndex = index
        if (adsList != null) {
            //去掉与当前最高价广告同类型的广告, 其余参与本层竞价
            val tempList: MutableList<AdvertisementInfo> = mutableListOf()
            adsList.forEach {
                if (maxAdInfo == null || it.adType != maxAdInfo!!.adType) {
                    tempList.add(it)
                }
            }
            clearRtbLevel()
            this.adIndex = 0
            this.loadOut = false
            adInfoLoadedList.clear()
            advertisementInfos.clear()
            advertisementInfos.addAll(tempList)
            tempList.forEachIndexed { i, adInfo ->
                adLog("RtbLevelManager, RTB竞价开始，当前第${this.rtbIndex}层，第${i}个参与竞价的广告信息:${adInfo.adInfo()}")
            }
            if (grayTypeFlag != 2) {
                monitorLevelTimeout()
            }
            statLoad()
        }
    }

    fun getCoverAdInfo() = defaultAdInfo

    fun getMaxAdInfo() = maxAdInfo

    /**
     * True only when both the winning info and its loader are held.
     */
    fun hasMaxAd(): Boolean {
        return maxAdInfo != null && maxAdLoader != null
    }

    fun isLevelTimeout() = levelTimeout

    /**
     * Marks the global timeout. From then on the level timer does nothing, and late bidding
     * results count as failures.
     */
    fun totalTimeout() { totalTimeout = true }





    companion object {
        private const val TAG = "RtbLevelManager"
    }
}
