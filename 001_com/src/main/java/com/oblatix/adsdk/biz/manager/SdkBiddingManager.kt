/*
 * Keeps one cached ad object per position id for the Baidu and Ubix splash and reward ads. It also
 * collects the bidding tokens that each ad SDK produces, so they can go into a bid request. The
 * create methods register ads in the guarded maps below. Each SDK ad gets one fixed listener that
 * forwards to whatever listener is currently stored for its adId, so the get methods can rebind
 * callbacks without recreating the ad. The token methods wrap each SDK call in a deferred
 * Observable on the io scheduler. Each one caches its token in OblatixAdVariable, reports the
 * outcome and optionally appends it to a shared JSONArray. The destroy methods remove entries, and
 * the bulk versions also clear the maps.
 */
package com.oblatix.adsdk.biz.manager

import android.content.Context
import android.text.TextUtils
import com.baidu.mobads.sdk.api.BDAdConfig
import com.baidu.mobads.sdk.api.RequestParameters
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.baidu.mobads.sdk.api.SplashAd
import com.baidu.mobads.sdk.api.SplashAdListener
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.biz.logger.OblatixAdLogger
import com.oblatix.adsdk.biz.param.OblatixAdParam
import com.oblatix.adsdk.constant.BaiduAdConstants
import com.oblatix.adsdk.constant.OblatixAdConstants
import com.oblatix.adsdk.constant.OblatixAdType
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.ext.rxAsync
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.Utils
import com.oblatix.ezvizlog.JsonUtils
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsScene
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.managers.IGDTAdManager
import com.ubix.ssp.open.AdError
import com.ubix.ssp.open.manager.UBiXAdManager
import com.ubix.ssp.open.splash.UBiXSplashAdListener
import com.ubix.ssp.open.splash.UBiXSplashManager
import com.ubix.ssp.open.video.UBiXRewardVideoAdListener
import com.ubix.ssp.open.video.UBiXRewardVideoManager
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject

/**
 * 竞价
 */
object SdkBiddingManager {
    private const val TAG = "SdkBiddingManager"
    // 百度开屏广告
    private val baiduSplashAds = LinkedHashMap<String, SplashAd>()
    /**
     * Baidu win results keyed by the ad info they belong to. Reads and writes happen under the
     * baiduSplashAds lock. Insertion order matters because getBaiduWinInfo returns the first entry
     * whose adId matches.
     */
    private val baiduWinInfos = LinkedHashMap<AdvertisementInfo, LinkedHashMap<String, Any?>>()
    private val baiduRewardAds = LinkedHashMap<String, RewardVideoAd>()
    /**
     * Listener currently bound to each Baidu reward adId. The forwarding listener built in
     * createBaiduRewardAd looks it up on every callback, so replacing an entry redirects later
     * callbacks from the same ad object.
     */
    private val baiduRewardAdListeners = LinkedHashMap<String, RewardVideoAd.RewardVideoAdListener>()
    // Ubix开屏广告
    private val ubixSplashAds = LinkedHashMap<String, UBiXSplashManager>()
    /**
     * Current Ubix splash listener per adId. The forwarding listener installed at load time reads
     * it on each event, and the single-ad destroy method removes it under the ubixSplashAds lock.
     */
    private val ubixSplashAdListeners = LinkedHashMap<String, UBiXSplashAdListener>()
    // Ubix激励广告
    private val ubixRewardAds = LinkedHashMap<String, UBiXRewardVideoManager>()
    /**
     * Current Ubix reward listener per adId. It follows the same forwarding scheme as the splash
     * listener map, and the single-ad destroy method removes it under the ubixRewardAds lock.
     */
    private val ubixRewardAdListeners = LinkedHashMap<String, UBiXRewardVideoAdListener>()

    /**
     * 创建百度SplashAd
     */
    fun createBaiduSplashAd(context: Context?, appId: String?, adId: String?): SplashAd? {
        // Returns null without creating anything when the context, appId or adId is missing.
        // Otherwise it returns the cached ad for adId, so repeated calls with the same adId share
        // one SplashAd.
        if (context == null || appId.isNullOrEmpty() || adId.isNullOrEmpty()) {
            return null
        }
        // The lookup and insert happen under the map's lock, so two concurrent callers for the
        // same adId get the same instance rather than two ads.
        return synchronized(baiduSplashAds) {
            var ad = baiduSplashAds[adId]
            if (ad == null) {
                adLog("baidu SplashAd create $adId")
                val widthPx = AdUtils.getSplashWidth()
                val heightPx = AdUtils.getSplashHeight()
                adLog("$adId baidu SplashAd width:$widthPx height:$heightPx")
                // The splash size comes from AdUtils in pixels and is converted to dp for the
                // request, with type 3. The listener here only logs load success or failure;
                // nothing is forwarded to callers.
                ad = SplashAd(context, adId,
                    createRequestParameters(Utils.px2dip(context, widthPx), Utils.px2dip(context, heightPx), 3),
                    object : SplashAdListener {
                        override fun onADLoaded() {
                            adLog("$adId baidu onADLoaded")
                        }

                        override fun onAdFailed(reason: String?) {
                            adLog("$adId baidu onAdFailed:$reason")
                        }
                    })
                // The app id is set on the ad before it is published in the map, so any later
                // reader gets a configured instance.
                ad.setAppSid(appId)
                baiduSplashAds[adId] = ad
            }
            return ad
        }
    }

    /**
     * 获取百度SplashAd广告
     */
    fun getBaiduSplashAd(adId: String?): SplashAd? {
        // Pure lookup. A missing adId returns null, and nothing is created here.
        if (adId.isNullOrEmpty()) {
            return null
        }
        return baiduSplashAds[adId]
    }

    /**
     * 加入百度开屏广告
     */
    fun addBaiduSplashAd(adId: String?, splashAd: SplashAd?) {
        // Ignores null input. A non-null ad replaces any ad already stored for the same adId,
        // without destroying the old one.
        if (adId.isNullOrEmpty() || splashAd == null) {
            return
        }
        baiduSplashAds[adId] = splashAd
        adLog("SdkBiddingManager, $adId addBaiduSplashAd: ${baiduSplashAds.size}")
    }

    /**
     * 创建百度请求参数
     */
    fun createRequestParameters(width: Int, height: Int, type: Int): RequestParameters {
        // RequestParameters请求参数通过RequestParameters来设置请求参数。
        var builder = RequestParameters.Builder()
            .addExtra("timeout", (AdUtils.getAdLoadTimeOut() * 1000).toString())
            .addExtra("fetchAd", "true")
            .addExtra("displayDownloadInfo", "true")
            .addExtra("use_dialog_frame", "false")
            .addExtra("display_region", "true")
            .addExtra("region_click", "true")
            .setWidth(width)
            .setHeight(height)
        // 竞胜上报曝光点击接口用
        val insParam = OblatixAdVariable.AD_BIDDING_WIN_TIME.get()
        // The bidding-win extras are added only when a positive win time is stored and is less
        // than 24 × 3,600,000 = 86,400,000 ms old. A win recorded 2 hours ago adds them; one 25
        // hours ago does not.
        if (insParam is Long && insParam > 0 && (System.currentTimeMillis() - insParam) < 24 * 3600000L) {
            // 竞胜广告源映射：20穿山甲、50百度、6优量汇、33快手
            val source = when (OblatixAdVariable.AD_BIDDING_WIN_SOURCE.get()) {
                // Maps the stored winning source to 1–4 as listed in the comment above. Any other
                // source, including Ubix or no stored source, becomes 5.
                OblatixAdConstants.AD_SOURCE_CSJ -> 1
                OblatixAdConstants.AD_SOURCE_BAIDU -> 2
                OblatixAdConstants.AD_SOURCE_GDT -> 3
                OblatixAdConstants.AD_SOURCE_KS -> 4
                else -> 5
            }
            // The win ecpm and exposed flag are taken as stored and rendered through string
            // templates. The type is the caller's argument, which is 3 when createBaiduSplashAd
            // builds the request.
            builder.addCustExt("A", source.toString())
                .addCustExt("B", "${OblatixAdVariable.AD_BIDDING_WIN_ECPM.get()}")
                .addCustExt("C", type.toString())
                .addCustExt("S", "${OblatixAdVariable.AD_BIDDING_WIN_EXPOSED.get()}")
        }
        // Every request also carries the load timeout in milliseconds as a string, for example a
        // load timeout of 5 becomes "5000", plus fixed display flags and the given width and
        // height.
        return builder.build()
    }

    /**
     * 获取百度奖励广告
     */
    fun createBaiduRewardAd(context: Context?, appId: String?, adId: String?,
        adListener: RewardVideoAd.RewardVideoAdListener?): RewardVideoAd? {
        // Returns null when the context, appId or adId is missing. Otherwise it reuses or creates
        // the one RewardVideoAd held for adId.
        if (context == null || appId.isNullOrEmpty() || adId.isNullOrEmpty()) {
            return null
        }
        return synchronized(baiduRewardAds) {
            var ad = baiduRewardAds[adId]
            if (ad == null) {
                adLog("baidu RewardAd create $adId")
                // The SDK ad gets a forwarding listener. Every event is relayed to
                // baiduRewardAdListeners[adId] at the time it fires, and it is dropped if no
                // listener is stored then.
                ad = RewardVideoAd(context, adId, object : RewardVideoAd.RewardVideoAdListener {
                    override fun onAdClick() {
                        baiduRewardAdListeners[adId]?.onAdClick()
                    }

                    override fun onAdClose(playScale: Float) {
                        baiduRewardAdListeners[adId]?.onAdClose(playScale)
                    }

                    override fun onAdFailed(reason: String?) {
                        baiduRewardAdListeners[adId]?.onAdFailed(reason)
                    }

                    override fun onAdLoaded() {
                        baiduRewardAdListeners[adId]?.onAdLoaded()
                    }

                    override fun onAdShow() {
                        baiduRewardAdListeners[adId]?.onAdShow()
                    }

                    override fun onAdSkip(playScale: Float) {
                        baiduRewardAdListeners[adId]?.onAdSkip(playScale)
                    }

                    override fun onRewardVerify(rewardVerify: Boolean) {
                        baiduRewardAdListeners[adId]?.onRewardVerify(rewardVerify)
                    }

                    override fun onVideoDownloadFailed() {
                        baiduRewardAdListeners[adId]?.onVideoDownloadFailed()
                    }

                    override fun onVideoDownloadSuccess() {
                        baiduRewardAdListeners[adId]?.onVideoDownloadSuccess()
                    }

                    override fun playCompletion() {
                        baiduRewardAdListeners[adId]?.playCompletion()
                    }
                })
                ad.setAppSid(appId)
                baiduRewardAds[adId] = ad
            }
            // The listener is registered even when the ad already existed, so the latest non-null
            // caller receives the callbacks. A null listener leaves the previous binding in place.
            if (adListener != null) {
                baiduRewardAdListeners[adId] = adListener
            }
            return ad
        }
    }

    /**
     * 获取百度RewardVideoAd广告
     */
    fun getBaiduRewardAd(adId: String?, adListener: RewardVideoAd.RewardVideoAdListener?): RewardVideoAd? {
        // Looks up the existing reward ad. The listener is bound only when both the ad and the
        // listener are present, so an unknown adId returns null and changes nothing.
        if (adId.isNullOrEmpty()) {
            return null
        }
        val ad = baiduRewardAds[adId]
        if (ad != null && adListener != null) {
            baiduRewardAdListeners[adId] = adListener
        }
        return ad
    }

    /**
     * 加入百度中标结果
     */
    fun addBaiduWinInfo(adInfo: AdvertisementInfo?, winInfo: LinkedHashMap<String, Any?>?) {
        // A win result is recorded only when a splash ad is already stored under adInfo.adId. It
        // is dropped silently otherwise, so the splash ad must be created or added first.
        synchronized(baiduSplashAds) {
            if (adInfo == null || winInfo == null || baiduSplashAds[adInfo.adId] == null) {
                return
            }
            baiduWinInfos[adInfo] = winInfo
            adLog("SdkBiddingManager, ${adInfo.adId} addBaiduWinInfo: ${baiduWinInfos.size}")
        }
    }

    /**
     * 获取竞价结果，返回第一个adId匹配的结果
     */
    fun getBaiduWinInfo(adId: String?): MutableMap.MutableEntry<AdvertisementInfo, LinkedHashMap<String, Any?>>? {
        // Scans the win entries in insertion order and returns the first one whose key has the
        // same adId. It returns the live map entry, not a copy.
        if (adId.isNullOrEmpty()) {
            return null
        }
        // 因内部有可能添加多个广告，需要根据adId查找
        synchronized(baiduSplashAds) {
            for (winInfo in baiduWinInfos) {
                if (TextUtils.equals(winInfo.key.adId, adId)) {
                    return winInfo
                }
            }
        }
        return null
    }

    /**
     * 设置百度中标广告点击，因adId有可能不一致，所以采用全部上报
     */
    fun setBaiduWinAdClick(winAdInfo: AdvertisementInfo?) {
        // The entries are copied under the lock and reported outside it, so the reporting calls
        // run without holding the lock. Every recorded win entry is reported, whatever its adId.
        for (baidu in synchronized(baiduSplashAds) { baiduWinInfos.entries.toList() }) {
            try {
                // Each entry is reported inside its own try, so a failure on one entry does not
                // stop the remaining entries from being reported.
                BaiduAdConstants.setWinAdClick(baidu.value, winAdInfo)
                adLog("SdkBiddingManager, ${baidu.key.adId} setWinAdClick")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 设置百度中标广告曝光，因adId有可能不一致，所以采用全部上报
     */
    fun setBaiduWinAdExpose(winAdInfo: AdvertisementInfo?) {
        // Same snapshot-then-report pattern as the click method, applied to exposure, with
        // per-entry exception isolation.
        for (baidu in synchronized(baiduSplashAds) { baiduWinInfos.entries.toList() }) {
            try {
                BaiduAdConstants.setWinAdExpose(baidu.value, winAdInfo)
                adLog("SdkBiddingManager, ${baidu.key.adId} setWinAdExpose")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 创建UbixSplashManager
     */
    fun createUbixSplashAd(context: Context, adId: String?, adListener: UBiXSplashAdListener?): UBiXSplashManager? {
        // Returns null for an empty adId. Otherwise it returns the cached manager for adId, or
        // creates one under the ubixSplashAds lock.
        if (adId.isNullOrEmpty()) {
            return null
        }
        return synchronized(ubixSplashAds) {
            var ad = ubixSplashAds[adId]
            if (ad == null) {
                adLog("ubix SplashAd create $adId")
                // Loading starts as soon as the manager is created, with a forwarding listener.
                // Events reach whichever listener is stored for adId when they fire.
                ad = UBiXAdManager.createSpreadAd()
                ad.loadSplashAd(context, adId, object : UBiXSplashAdListener {
                    override fun onAdClicked() {
                        ubixSplashAdListeners[adId]?.onAdClicked()
                    }

                    override fun onAdClosed() {
                        ubixSplashAdListeners[adId]?.onAdClosed()
                    }

                    override fun onAdExposeFailed(adError: AdError?) {
                        ubixSplashAdListeners[adId]?.onAdExposeFailed(adError)
                    }

                    override fun onAdExposed() {
                        ubixSplashAdListeners[adId]?.onAdExposed()
                    }

                    override fun onAdLoadFailed(adError: AdError?) {
                        ubixSplashAdListeners[adId]?.onAdLoadFailed(adError)
                    }

                    override fun onAdLoadSucceed() {
                        ubixSplashAdListeners[adId]?.onAdLoadSucceed()
                    }

                    override fun onAdSkipped() {
                        ubixSplashAdListeners[adId]?.onAdSkipped()
                    }
                })
                ubixSplashAds[adId] = ad
            }
            // A non-null listener replaces the current binding even if the manager was cached. A
            // null one keeps the existing binding.
            if (adListener != null) {
                ubixSplashAdListeners[adId] = adListener
            }
            return ad
        }
    }

    /**
     * 获取UbixSplashManager
     */
    fun getUbixSplashAd(adId: String?, adListener: UBiXSplashAdListener?): UBiXSplashManager? {
        // Lookup only. The listener is rebound only when a manager already exists for adId.
        if (adId.isNullOrEmpty()) {
            return null
        }
        val ad = ubixSplashAds[adId]
        if (ad != null && adListener != null) {
            ubixSplashAdListeners[adId] = adListener
        }
        return ad
    }

    /**
     * 创建UbixRewardManager
     */
    fun createUbixRewardAd(context: Context, adId: String?, adListener: UBiXRewardVideoAdListener?): UBiXRewardVideoManager? {
        // Returns null for an empty adId. Otherwise it reuses or creates one reward manager per
        // adId under the ubixRewardAds lock.
        if (adId.isNullOrEmpty()) {
            return null
        }
        return synchronized(ubixRewardAds) {
            var ad = ubixRewardAds[adId]
            if (ad == null) {
                adLog("ubix RewardAd create $adId")
                ad = UBiXAdManager.createRewardVideoAd()
                // The reward video load starts immediately. Every callback is forwarded to
                // ubixRewardAdListeners[adId] as it is at callback time.
                ad.loadRewardVideoAd(context, adId, object : UBiXRewardVideoAdListener {
                    override fun onAdClosed() {
                        ubixRewardAdListeners[adId]?.onAdClosed()
                    }

                    override fun onAdExposed() {
                        ubixRewardAdListeners[adId]?.onAdExposed()
                    }

                    override fun onAdLoadSucceed() {
                        ubixRewardAdListeners[adId]?.onAdLoadSucceed()
                    }

                    override fun onError(adError: AdError?) {
                        ubixRewardAdListeners[adId]?.onError(adError)
                    }

                    override fun onVideoCached() {
                        ubixRewardAdListeners[adId]?.onVideoCached()
                    }

                    override fun onVideoClicked() {
                        ubixRewardAdListeners[adId]?.onVideoClicked()
                    }

                    override fun onVideoPlayCompleted() {
                        ubixRewardAdListeners[adId]?.onVideoPlayCompleted()
                    }

                    override fun onVideoPlayStarted() {
                        ubixRewardAdListeners[adId]?.onVideoPlayStarted()
                    }

                    override fun onVideoRewarded() {
                        ubixRewardAdListeners[adId]?.onVideoRewarded()
                    }

                    override fun onVideoSkipped() {
                        ubixRewardAdListeners[adId]?.onVideoSkipped()
                    }
                })
                ubixRewardAds[adId] = ad
            }
            // As with splash, the latest non-null listener wins, whether or not the manager was
            // just created.
            if (adListener != null) {
                ubixRewardAdListeners[adId] = adListener
            }
            return ad
        }
    }

    /**
     * 获取UbixRewardManager
     */
    fun getUbixRewardAd(adId: String?, adListener: UBiXRewardVideoAdListener?): UBiXRewardVideoManager? {
        if (adId.isNullOrEmpty()) {
            return null
        }
        val ad = ubixRewardAds[adId]
        // The listener is stored whenever it is non-null, even if no manager exists yet for adId.
        // The method then returns the manager or null.
        if (adListener != null) {
            ubixRewardAdListeners[adId] = adListener
        }
        return ad
    }

    /**
     * 销毁所有竞价广告
     */
    fun destroySplashAd(logTracker: OblatixAdLogger?) {
        // 异步销毁
        Observable.defer {
            // All the work runs when the deferred Observable is subscribed, in a fixed order:
            // Baidu splash ads (each with its loss report), Ubix splash, Ubix reward, then Baidu
            // reward. Every map it touches is emptied.
            destroyBaiduSplashAd(logTracker)
            destroyUbixSplashAd()
            destroyUbixRewardAd()
            destroyBaiduRewardAd()
            // The emitted value only completes the stream. The effect of this method lies in the
            // destroy calls above.
            Observable.just(true)
        }.rxAsync()
    }

    /**
     * 销毁SplashAd
     */
    fun destroyBaiduSplashAd(adId: String?) {
        // An empty adId is ignored. Otherwise the ad is removed under the lock and then destroyed,
        // with destroy failures only printed. Win info recorded for this adId stays in
        // baiduWinInfos.
        if (adId.isNullOrEmpty()) {
            return
        }
        synchronized(baiduSplashAds) {
            val ad = baiduSplashAds.remove(adId)
            if (ad != null) {
                adLog("baidu SplashAd destroy $adId")
                try {
                    ad.destroy()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 销毁百度广告
     */
    private fun destroyBaiduSplashAd(logTracker: OblatixAdLogger?) {
        // Holds the splash lock for the whole pass. The getBaiduWinInfo call inside re-enters the
        // same monitor, which Kotlin's synchronized allows.
        synchronized(baiduSplashAds) {
            for (baidu in baiduSplashAds) {
                adLog("baidu SplashAd destroy ${baidu.key}")
                // Only an ad with recorded win info is reported as a bidding loss, because
                // reportBaiduBiddingFail returns early when the entry is missing.
                val insInfo = getBaiduWinInfo(baidu.key)
                reportBaiduBiddingFail(baidu.value, insInfo?.key, insInfo?.value, logTracker)
                try {
                    baidu.value.destroy()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            // Both maps are cleared after the loop, so the win info stays available to the loss
            // reports made for each ad.
            baiduSplashAds.clear()
            baiduWinInfos.clear()
        }
    }

    /**
     * 销毁Ubix开屏广告
     */
    fun destroyUbixSplashAd(adId: String?) {
        // The listener is removed before the manager is destroyed, so any callback raised during
        // or after destroy finds no listener to forward to.
        if (adId.isNullOrEmpty()) {
            return
        }
        synchronized(ubixSplashAds) {
            ubixSplashAdListeners.remove(adId)
            val ad = ubixSplashAds.remove(adId)
            if (ad != null) {
                adLog("ubix SplashAd destroy $adId")
                try {
                    ad.destroy()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 销毁Ubix开屏广告
     */
    private fun destroyUbixSplashAd() {
        // Destroys every Ubix splash manager, isolating each destroy failure, then clears the
        // managers and their listeners together.
        synchronized(ubixSplashAds) {
            for (ubix in ubixSplashAds) {
                adLog("ubix SplashAd destroy ${ubix.key}")
                try {
                    ubix.value.destroy()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            ubixSplashAds.clear()
            ubixSplashAdListeners.clear()
        }
    }

    /**
     * 销毁百度广告
     */
    fun destroyBaiduRewardAd(adId: String?) {
        // Drops the listener and the ad for adId under the reward lock. No destroy call is made on
        // the removed ad.
        if (adId.isNullOrEmpty()) {
            return
        }
        synchronized(baiduRewardAds) {
            baiduRewardAdListeners.remove(adId)
            baiduRewardAds.remove(adId)
        }
    }

    /**
     * 销毁百度广告
     */
    private fun destroyBaiduRewardAd() {
        // These two maps are cleared under the `baiduRewardAds` lock, and the removed ads
        // are not destroyed.
        synchronized(baiduRewardAds) {
            baiduRewardAds.clear()
            baiduRewardAdListeners.clear()
        }
    }

    /**
     * 销毁Ubix广告
     */
    fun destroyUbixRewardAd(adId: String?) {
        // Removes the listener first, then removes and destroys the manager, printing any destroy
        // error instead of throwing it.
        if (adId.isNullOrEmpty()) {
            return
        }
        synchronized(ubixRewardAds) {
            ubixRewardAdListeners.remove(adId)
            val ad = ubixRewardAds.remove(adId)
            if (ad != null) {
                adLog("ubix RewardAd destroy $adId")
                try {
                    ad.destroy()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 销毁Ubix广告
     */
    private fun destroyUbixRewardAd() {
        // Destroys every Ubix reward manager one by one, then clears both reward maps under the
        // same lock.
        synchronized(ubixRewardAds) {
            for (ubix in ubixRewardAds) {
                adLog("ubix RewardAd destroy ${ubix.key}")
                try {
                    ubix.value.destroy()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            ubixRewardAds.clear()
            ubixRewardAdListeners.clear()
        }
    }

    /**
     * 加载竞价tokens
     */
    fun loadSplashBiddingTokens(coldMode: Boolean) {
        // Does nothing when no bidding config is loaded or it is empty.
        val adSDKBiddingArray = OblatixAdConfigManager.adSDKBiddingArray
        if (adSDKBiddingArray != null && adSDKBiddingArray.length() > 0) {
            adLog("$TAG, loadSplashBiddingTokens 获取tokens信息")
            val startTime = System.currentTimeMillis()
            // Uses a default parameter object, and no ad slot is read for splash because hasSlotId
            // accepts every position for that type.
            var adParam = OblatixAdParam.Builder(0).build()
            // The tokens array is null, so no response is filled. The run only refreshes the
            // cached tokens in OblatixAdVariable and reports each fetch.
            val remoteBiddingTokens = getRemoteBiddingTokens(OblatixAdType.AD_TYPE_SPLASH, adParam, null, adSDKBiddingArray,
                coldMode = coldMode)
            if (remoteBiddingTokens != null) {
                if (coldMode) {
                    // In cold mode the load time is stamped when the fetch is scheduled, before
                    // any token has come back.
                    OblatixAdVariable.AD_TOKENS_LOAD_TIME.set(System.currentTimeMillis()) // 竞价token加载时间
                }
                // The merged stream reports failure or completion only through logs, together with
                // the elapsed time since startTime.
                remoteBiddingTokens.rxAsync(onError = {
                    val useTime = System.currentTimeMillis() - startTime
                    adLog("$TAG, loadSplashBiddingTokens ${it.message} 获取tokens失败耗时:$useTime")
                }, onComplete = {
                    val useTime = System.currentTimeMillis() - startTime
                    adLog("$TAG, loadSplashBiddingTokens 获取tokens完成耗时:$useTime")
                })
            }
        }
    }

    /**
     * 获取本地竞价token
     */
    fun getLocalBiddingTokens(tokens: JSONArray, adSDKBiddingArray: JSONArray) {
        // Builds the token list from cached values alone, without calling any ad SDK. Any
        // exception stops the loop, but tokens appended before it stay in the array.
        try {
            // 循环通知tokens
            val adSDKLen = adSDKBiddingArray.length()
            adLog("getLocalBiddingTokens adSDKLen:$adSDKLen")
            if (adSDKLen > 0) {
                for (j in 0 until adSDKLen) {
                    val adSDK: JSONObject = adSDKBiddingArray.getJSONObject(j)
                    // optInt yields 0 when adSource is absent, and a source not listed below adds
                    // nothing.
                    val adSource = adSDK.optInt("adSource")
                    // Only a JSONArray posId is processed, and entries that are not strings are
                    // skipped.
                    val posIds = adSDK.opt("posId")
                    if (posIds is JSONArray) {
                        for (k in 0 until posIds.length()) {
                            if (posIds.get(k) is String) {
                                val adId = posIds.get(k) as String
                                when (adSource) {
                                    // 优量汇
                                    OblatixAdConstants.AD_SOURCE_GDT -> {
                                        // The Gdt entry combines the buyer id shared across
                                        // positions with the per-position cached sdkInfo.
                                        // putGdtToken adds it only when both are non-empty.
                                        var buyerId: String? = OblatixAdVariable.AD_GDT_BUYER_ID.get() as? String
                                        var sdkInfo: String? = OblatixAdVariable.getAdSdkToken(adSource, adId)
                                        putGdtToken(adSource, tokens, JSONObject(), adId, buyerId, sdkInfo)
                                    }

                                    // 百度
                                    OblatixAdConstants.AD_SOURCE_BAIDU,
                                    // 快手
                                    OblatixAdConstants.AD_SOURCE_KS,
                                    // 穿山甲
                                    OblatixAdConstants.AD_SOURCE_CSJ,
                                    // ubix
                                    OblatixAdConstants.AD_SOURCE_UBIX -> {
                                        // A missing or empty cached token for this source and
                                        // position means no entry is appended.
                                        var sdkToken: String? = OblatixAdVariable.getAdSdkToken(adSource, adId)
                                        putSdkToken(adSource, tokens, JSONObject(), adId, sdkToken)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Decides whether the position at index position applies to adSlot.
     */
    private fun hasSlotId(type: OblatixAdType, adSlot: String?, ysSlotId: Any?, position: Int): Boolean {
        if (type == OblatixAdType.AD_TYPE_SPLASH) {
            return true
        }
        // For the splash type, or when ysSlotId is not an array or is too short, every position
        // matches. For example, ysSlotId ["a","b"] with adSlot "b" accepts index 1, rejects index
        // 0 and accepts index 2.
        if (ysSlotId is JSONArray) {
            if (ysSlotId.length() > position) {
                return ysSlotId.get(position) == adSlot
            }
        }
        return true
    }

    /**
     * 获取远程竞价token
     */
    fun getRemoteBiddingTokens(type: OblatixAdType, param: OblatixAdParam, tokens: JSONArray?, adSDKBiddingArray: JSONArray,
        coldMode: Boolean): Observable<JSONObject>? {
        // Returns null when there is no application context, the config is empty, no supported
        // source produced a request, or parsing throws.
        try {
            // 循环通知tokens
            val adSDKLen = adSDKBiddingArray.length()
            adLog("getRemoteBiddingTokens adSDKLen:$adSDKLen")
            val context = OblatixAdDataInstance.getApplication()
            if (context != null && adSDKLen > 0) {
                // Collects one deferred token fetch per supported source and position. Each fetch
                // is built here but runs only once the merged Observable is subscribed.
                val circlist = ArrayList<Observable<JSONObject>>()
                for (j in 0 until adSDKLen) {
                    val adSDK: JSONObject = adSDKBiddingArray.getJSONObject(j)
                    val adSource = adSDK.optInt("adSource")
                    val appId = adSDK.optString("appId")
                    val posIds = adSDK.opt("posId")
                    val ysSlotId = adSDK.opt("ysSlotId")
                    if (posIds is JSONArray) {
                        for (k in 0 until posIds.length()) {
                            // Only string position ids are considered, and only those that
                            // hasSlotId accepts for this ad type and slot.
                            if (posIds.get(k) is String && hasSlotId(type, param.adSlot, ysSlotId, k)) {
                                val adId = posIds.get(k) as String
                                when (adSource) {
                                    // 穿山甲
                                    OblatixAdConstants.AD_SOURCE_CSJ -> {
                                        if (SdkClientManager.isSupportCsj()) {
                                            circlist.add(getCsjBiddingToken(context, type, param, tokens, appId, adId, coldMode = coldMode))
                                        }
                                    }
                                    // 优量汇
                                    OblatixAdConstants.AD_SOURCE_GDT -> {
                                        if (SdkClientManager.isSupportGdt()) {
                                            circlist.add(getGdtBiddingToken(tokens, appId, adId, coldMode = coldMode))
                                        }
                                    }
                                    // 百度
                                    OblatixAdConstants.AD_SOURCE_BAIDU -> {
                                        if (SdkClientManager.isSupportBaidu()) {
                                            circlist.add(getBaiduBiddingToken(context, type, tokens, appId, adId, coldMode = coldMode))
                                        }
                                    }
                                    // 快手
                                    OblatixAdConstants.AD_SOURCE_KS -> {
                                        if (SdkClientManager.isSupportKs()) {
                                            circlist.add(getKsBiddingToken(tokens, appId, adId, coldMode = coldMode))
                                        }
                                    }
                                    // ubix
                                    OblatixAdConstants.AD_SOURCE_UBIX -> {
                                        // A Ubix source adds a fetch only for the splash and
                                        // reward types; any other type is logged and skipped.
                                        if (SdkClientManager.isSupportUbix()) {
                                            // ubix只支持开屏和激励
                                            when (type) {
                                                OblatixAdType.AD_TYPE_SPLASH -> {
                                                    circlist.add(getUbixSplashBiddingToken(context, tokens, appId, adId, coldMode = coldMode))
                                                }

                                                OblatixAdType.AD_TYPE_REWARD -> {
                                                    circlist.add(getUbixRewardBiddingToken(context, tokens, appId, adId, coldMode = coldMode))
                                                }

                                                else -> {
                                                    adLog("ubix not support type:${type}")
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (circlist.isNotEmpty()) {
                    adLog("getRemoteBiddingTokens mergeDelayError")
                    // mergeDelayError runs every fetch and delivers a failure only after the
                    // others finish, so one failing source does not cancel the tokens from the
                    // rest.
                    return Observable.mergeDelayError(circlist)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取ubix开屏竞价token
     */
    fun getUbixSplashBiddingToken(context: Context, tokens: JSONArray?, appId: String, adId: String, coldMode: Boolean): Observable<JSONObject> {
        // Runs on subscription on the io scheduler. It initialises the SDK, discards any cached
        // manager for adId so the token comes from a fresh load, then reads its bidding token.
        return Observable.defer {
            // 初始化ubix
            SdkClientManager.initUbixSDK(context, appId, true)
            // 开始时间
            val startTime = System.currentTimeMillis()
            // This object is emitted downstream. putSdkToken fills it and appends it to tokens
            // only when tokens is non-null and a token is present; otherwise it is emitted empty.
            val response = JSONObject()
            // Outcome codes passed to reportAdSdkToken: 0 for a fresh token, 1 for an empty token,
            // 2 for an exception. Source 53 is used throughout this method.
            try {
                // 销毁广告
                destroyUbixSplashAd(adId)
                // 创建广告
                val adManager = createUbixSplashAd(context, adId, null)
                // 获取竞价token
                val token = adManager?.getBiddingToken()
                // 耗时
                val useTime = System.currentTimeMillis() - startTime
                adLog("$adId ubix token耗时:$useTime token:${token}")
                // A fresh token is cached for reuse. An empty one falls back to the previously
                // cached token for the response and leaves the cache unchanged.
                if (!token.isNullOrEmpty()) {
                    // 加入回包
                    putSdkToken(53, tokens, response, adId, token)
                    // 保存竞价
                    OblatixAdVariable.setAdSdkToken(53, adId, token)
                    // 上报获取结果
                    SdkClientManager.reportAdSdkToken(53, appId, adId, useTime, coldMode, 0, "")
                } else {
                    // 加入回包
                    putSdkToken(53, tokens, response, adId, OblatixAdVariable.getAdSdkToken(53, adId))
                    // 上报获取结果
                    SdkClientManager.reportAdSdkToken(53, appId, adId, useTime, coldMode, 1, "token is empty")
                }
                return@defer Observable.just(response)
            } catch (e: Throwable) {
                e.printStackTrace()
                // 耗时
                val useTime = System.currentTimeMillis() - startTime
                adLog("$adId ubix token耗时:$useTime 获取失败:${e.message}")
                // 加入回包
                putSdkToken(53, tokens, response, adId, OblatixAdVariable.getAdSdkToken(53, adId))
                // 上报获取结果
                SdkClientManager.reportAdSdkToken(53, appId, adId, useTime, coldMode, 2, e.message)
                // Even on failure the cached token is appended first, so the tokens array still
                // holds a value while the stream emits the error.
                return@defer Observable.error(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * 获取ubix激励竞价token
     */
    fun getUbixRewardBiddingToken(context: Context, tokens: JSONArray?, appId: String, adId: String, coldMode: Boolean): Observable<JSONObject> {
        // Same flow as the splash version, with the reward manager: destroy, recreate, read the
        // token, then cache, report and emit under source 53.
        return Observable.defer {
            // 初始化ubix
            SdkClientManager.initUbixSDK(context, appId, true)
            // 开始时间
            val startTime = System.currentTimeMillis()
            val response = JSONObject()
            try {
                // 销毁广告
                destroyUbixRewardAd(adId)
                // 创建广告
                val adManager = createUbixRewardAd(context, adId, null)
                // 获取竞价token
                val token = adManager?.getBiddingToken()
                // 耗时
                val useTime = System.currentTimeMillis() - startTime
                adLog("$adId ubix reward token耗时:$useTime token:${token}")
                if (!token.isNullOrEmpty()) {
                    // 加入回包
                    putSdkToken(53, tokens, response, adId, token)
                    // 保存竞价
                    OblatixAdVariable.setAdSdkToken(53, adId, token)
                    // 上报获取结果
                    SdkClientManager.reportAdSdkToken(53, appId, adId, useTime, coldMode, 0, "")
                } else {
                    // 加入回包
                    putSdkToken(53, tokens, response, adId, OblatixAdVariable.getAdSdkToken(53, adId))
                    // 上报获取结果
                    SdkClientManager.reportAdSdkToken(53, appId, adId, useTime, coldMode, 1, "token is empty")
                }
                return@defer Observable.just(response)
            } catch (e: Throwable) {
                e.printStackTrace()
                // 耗时
                val useTime = System.currentTimeMillis() - startTime
                adLog("$adId ubix reward token耗时:$useTime 获取失败:${e.message}")
                // 加入回包
                putSdkToken(53, tokens, response, adId, OblatixAdVariable.getAdSdkToken(53, adId))
                // 上报获取结果
                SdkClientManager.reportAdSdkToken(53, appId, adId, useTime, coldMode, 2, e.message)
                return@defer Observable.error(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * 获取百度竞价token启动
     */
    fun getBaiduBiddingToken(context: Context, type: OblatixAdType, tokens: JSONArray?, appId: String, adId: String,
        coldMode: Boolean): Observable<JSONObject> {
        // Runs on subscription on the io scheduler. The init listener only raises initSdkFlag, and
        // the polling loop below waits for it.
        return Observable.defer {
            // 初始化百度
            var initSdkFlag = false
            SdkClientManager.initBaiduSdk(appId, object : BDAdConfig.BDAdInitListener {
                override fun success() {
                    initSdkFlag = true
                }

                override fun fail() {
                }
            })
            // 开始时间
            val startTime = System.currentTimeMillis()
            val response = JSONObject()
            try {
                // The existing ad for adId is removed first, the reward ad for the reward type and
                // the splash ad for every other type, so a new ad is created for this token.
                when (type) {
                    OblatixAdType.AD_TYPE_REWARD -> {
                        // 销毁广告
                        destroyBaiduRewardAd(adId)
                    }
                    else -> {
                        // 销毁广告
                        destroyBaiduSplashAd(adId)
                    }
                }
                var token: String? = null
                var splashAd: SplashAd? = null
                var rewardAd: RewardVideoAd? = null
                // sdk初始化后才有用
                var tryCount = 0
                // Polls up to 30 times with a 100 ms sleep after each empty result, so waiting is
                // capped near 3 seconds. A token found on the sixth pass reports count 5.
                while (token.isNullOrEmpty() && tryCount < 30) {
                    if (initSdkFlag) {
                        // 创建广告
                        when (type) {
                            OblatixAdType.AD_TYPE_REWARD -> {
                                if (rewardAd == null) {
                                    rewardAd = createBaiduRewardAd(context, appId, adId, null)
                                }
                                // 获取竞价token
                                token = rewardAd?.getBiddingToken()
                            }

                            else -> {
                                if (splashAd == null) {
                                    splashAd = createBaiduSplashAd(context, appId, adId)
                                }
                                // 获取竞价token
                                token = splashAd?.getBiddingToken()
                            }
                        }
                    }
                    // tryCount grows only after an empty attempt, so the logged count equals the
                    // number of failed attempts before success, or 30 on exhaustion.
                    if (token.isNullOrEmpty()) {
                        try {
                            Thread.sleep(100L)
                        } catch (ie: InterruptedException) {
                            ie.printStackTrace()
                        }
                        tryCount++
                    }
                }
                // 耗时
                val useTime = System.currentTimeMillis() - startTime
                adLog("$adId baidu token耗时:$useTime count:$tryCount token:${token}")
                // Source 50 is used here. Success caches and reports 0; an empty result reuses the
                // cached token and reports 1.
                if (!token.isNullOrEmpty()) {
                    // 加入回包
                    putSdkToken(50, tokens, response, adId, token)
                    // 保存竞价
                    OblatixAdVariable.setAdSdkToken(50, adId, token)
                    // 上报获取结果
                    SdkClientManager.reportAdSdkToken(50, appId, adId, useTime, coldMode, 0, "")
                } else {
                    // 加入回包
                    putSdkToken(50, tokens, response, adId, OblatixAdVariable.getAdSdkToken(50, adId))
                    // 上报获取结果
                    SdkClientManager.reportAdSdkToken(50, appId, adId, useTime, coldMode, 1, "token is empty")
                }
                return@defer Observable.just(response)
            } catch (e: Throwable) {
                // 耗时
                val useTime = System.currentTimeMillis() - startTime
                adLog(adId + " baidu token耗时:$useTime 获取失败:${e.message}")
                // 加入回包
                putSdkToken(50, tokens, response, adId, OblatixAdVariable.getAdSdkToken(50, adId))
                // 上报获取结果
                SdkClientManager.reportAdSdkToken(50, appId, adId, useTime, coldMode, 2, e.message)
                // A thrown error still appends the cached token and reports 2 before the stream
                // fails.
                return@defer Observable.error(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * 获取穿山甲竞价token
     */
    fun getCsjBiddingToken(context: Context, type: OblatixAdType, param: OblatixAdParam, tokens: JSONArray?, appId: String, adId: String,
        coldMode: Boolean): Observable<JSONObject> {
        // Runs on subscription on the io scheduler. As with Baidu, the init callback flips
        // initSdkFlag and the loop waits for it.
        return Observable.defer {
            // 初始化穿山甲
            var initSdkFlag = false
            SdkClientManager.initCsjSdk(appId, object : TTAdSdk.Callback {
                override fun success() {
                    initSdkFlag = true
                }

                override fun fail(code: Int, msg: String?) {
                }
            })
            // 开始时间
            val startTime = System.currentTimeMillis()
            val response = JSONObject()
            try {
                // 按广告类型计算请求尺寸
                val width = when (type) {
                    // The reward type uses the full screen size, the banner type derives its size
                    // from param.bannerSize, and splash or any other type uses the splash size.
                    OblatixAdType.AD_TYPE_REWARD -> LocalInfo.getInstance().screenWidth
                    OblatixAdType.AD_TYPE_SPLASH -> AdUtils.getSplashWidth()
                    OblatixAdType.AD_TYPE_BANNER -> AdUtils.getBannerWidth(context, param.bannerSize)
                    else -> AdUtils.getSplashWidth()
                }

                val height = when (type) {
                    OblatixAdType.AD_TYPE_REWARD -> LocalInfo.getInstance().screenHeight
                    OblatixAdType.AD_TYPE_SPLASH -> AdUtils.getSplashHeight()
                    OblatixAdType.AD_TYPE_BANNER -> AdUtils.getBannerHeight(context, param.bannerSize)
                    else -> AdUtils.getSplashHeight()
                }

                // 设置穿山甲参数
                adLog(adId + " csj token width:$width height:$height")
                // The same tag type goes into the slot and the token request, so both describe one
                // ad format.
                var tagType = when (type) {
                    OblatixAdType.AD_TYPE_REWARD -> 7 // 激励
                    OblatixAdType.AD_TYPE_BANNER -> 1 // banner
                    else -> 3 // 开屏
                }
                // The image size is in pixels and the express view size is the same area converted
                // to dp. For example, 1080 px at density 3 gives 360 dp.
                val csjAdSlot = AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true)
                    .setImageAcceptedSize(width, height)
                    .setExpressViewAcceptedSize(Utils.px2dip(context, width).toFloat(), Utils.px2dip(context, height).toFloat())
                    .setAdLoadType(TTAdLoadType.PRELOAD).setAdType(tagType)
                    .build()
                // 获取竞价token
                var token: String? = null
                // sdk初始化后才有用
                var tryCount = 0
                // Up to 30 polls with a 200 ms sleep after each empty result, a cap of about 6
                // seconds.
                while (token.isNullOrEmpty() && tryCount < 30) {
                    if (initSdkFlag) {
                        // 获取竞价token
                        token = TTAdSdk.getAdManager()?.getBiddingToken(csjAdSlot, true, tagType)
                    }
                    if (token.isNullOrEmpty()) {
                        try {
                            Thread.sleep(200L)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                        tryCount++
                    }
                }
                // 耗时
                val useTime = System.currentTimeMillis() - startTime
                adLog("$adId csj token耗时:$useTime count:$tryCount token:${token}")
                // Source 20 is used here, with the same cache, fallback and outcome-code rules as
                // the other token methods.
                if (!token.isNullOrEmpty()) {
                    // 加入回包
                    putSdkToken(20, tokens, response, adId, token)
                    // 保存竞价
                    OblatixAdVariable.setAdSdkToken(20, adId, token)
                    // 上报获取结果
                    SdkClientManager.reportAdSdkToken(20, appId, adId, useTime, coldMode, 0, "")
                } else {
                    // 加入回包
                    putSdkToken(20, tokens, response, adId, OblatixAdVariable.getAdSdkToken(20, adId))
                    // 上报获取结果
                    SdkClientManager.reportAdSdkToken(20, appId, adId, useTime, coldMode, 1, "token is empty")
                }
                return@defer Observable.just(response)
            } catch (e: Throwable) {
                // 耗时
                val useTime = System.currentTimeMillis() - startTime
                adLog("$adId csj token耗时:$useTime 获取失败:${e.message}")
                // 加入回包
                putSdkToken(20, tokens, response, adId, OblatixAdVariable.getAdSdkToken(20, adId))
                SdkClientManager.reportAdSdkToken(20, appId, adId, useTime, coldMode, 2, e.message)
                return@defer Observable.error(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * 获取快手竞价token
     */
    fun getKsBiddingToken(tokens: JSONArray?, appId: String, adId: String, coldMode: Boolean): Observable<JSONObject> {
        // Runs on subscription on the io scheduler. There is no init wait or retry here; the token
        // is requested once right after initialisation.
        return Observable.defer {
            // 初始化快手
            SdkClientManager.initKSSDK(appId)
            // 开始时间
            val startTime = System.currentTimeMillis()
            val response = JSONObject()
            try {
                // 获取竞价token
                val ksScene = KsScene.Builder(adId.toLong()).build()
                // adId must parse as a Long. A non-numeric id throws inside the try, so the cached
                // token is appended and outcome 2 is reported.
                val token = KsAdSDK.getLoadManager()?.getBidRequestTokenV2(ksScene)
                // 耗时
                val useTime = System.currentTimeMillis() - startTime
                adLog("$adId ks token耗时:$useTime token:${token}")
                // Source 33 is used here. A non-empty token is cached, while a null or empty
                // result falls back to the cached token with outcome 1.
                if (!token.isNullOrEmpty()) {
                    // 加入回包
                    putSdkToken(33, tokens, response, adId, token)
                    // 保存竞价
                    OblatixAdVariable.setAdSdkToken(33, adId, token)
                    // 上报获取结果
                    SdkClientManager.reportAdSdkToken(33, appId, adId, useTime, coldMode, 0, "")
                } else {
                    // 加入回包
                    putSdkToken(33, tokens, response, adId, OblatixAdVariable.getAdSdkToken(33, adId))
                    // 上报获取结果
                    SdkClientManager.reportAdSdkToken(33, appId, adId, useTime, coldMode, 1, "token is empty")
                }
                return@defer Observable.just(response)
            } catch (e: Throwable) {
                // 耗时
                val useTime = System.currentTimeMillis() - startTime
                adLog(adId + " ks token耗时:$useTime 获取失败:${e.message}")
                // 加入回包
                putSdkToken(33, tokens, response, adId, OblatixAdVariable.getAdSdkToken(33, adId))
                // 上报获取结果
                SdkClientManager.reportAdSdkToken(33, appId, adId, useTime, coldMode, 2, e.message)
                // The stream errors after the fallback token has been appended and the failure
                // reported.
                return@defer Observable.error(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * 获取优量汇竞价token
     */
    fun getGdtBiddingToken(tokens: JSONArray?, appId: String, adId: String, coldMode: Boolean): Observable<JSONObject> {
        // Runs on subscription on the io scheduler. Unlike the other sources, a usable Gdt result
        // needs two values, a buyer id and per-position SDK info.
        return Observable.defer {
            // 初始化优量汇
            var initSdkFlag = false
            SdkClientManager.initGdtSdk(appId, object : GDTAdSdk.OnStartListener {
                override fun onStartSuccess() {
                    initSdkFlag = true
                }

                override fun onStartFailed(e: Exception?) {
                }
            })
            // 开始时间
            val startTime = System.currentTimeMillis()
            val response = JSONObject()
            try {
                // An empty extra-info map is passed to getBuyerId on every attempt.
                val extraInfo: HashMap<String, Any> = HashMap();
                // 获取竞价token
                var buyerId: String? = null
                var sdkInfo: String? = null
                var gdtAdManager: IGDTAdManager? = null
                // sdk初始化后才有用
                var tryCount = 0
                // Loops until both values are non-empty or 30 attempts pass, about 3 seconds with
                // 100 ms sleeps. The manager is fetched once available, and each value is
                // requested only while it is still empty.
                while ((buyerId.isNullOrEmpty() || sdkInfo.isNullOrEmpty()) && tryCount < 30) {
                    if (initSdkFlag) {
                        if (gdtAdManager == null) {
                            gdtAdManager = GDTAdSdk.getGDTAdManger()
                        }
                        if (gdtAdManager != null) {
                            // A value obtained on an earlier pass is kept, so a later pass asks
                            // only for the one still missing.
                            if (buyerId.isNullOrEmpty()) {
                                buyerId = gdtAdManager.getBuyerId(extraInfo)
                            }
                            if (sdkInfo.isNullOrEmpty()) {
                                sdkInfo = gdtAdManager.getSDKInfo(adId)
                            }
                        }
                    }
                    if (buyerId.isNullOrEmpty() || sdkInfo.isNullOrEmpty()) {
                        try {
                            Thread.sleep(100L)
                        } catch (ie: InterruptedException) {
                            ie.printStackTrace()
                        }
                        tryCount++
                    }
                }
                // 耗时
                val useTime = System.currentTimeMillis() - startTime
                adLog("$adId gdt token耗时:$useTime count:$tryCount buyerId:${buyerId}, sdkInfo:$sdkInfo")
                // Both values must be present. The buyer id is stored once for all positions,
                // while the SDK info is cached per adId under source 6.
                if (!buyerId.isNullOrEmpty() && !sdkInfo.isNullOrEmpty()) {
                    // 加入回包
                    putGdtToken(6, tokens, response, adId, buyerId, sdkInfo)
                    // 保存竞价
                    OblatixAdVariable.AD_GDT_BUYER_ID.set(buyerId)
                    OblatixAdVariable.setAdSdkToken(6, adId, sdkInfo)
                    // 上报获取结果
                    SdkClientManager.reportAdSdkToken(6, appId, adId, useTime, coldMode, 0, "")
                } else {
                    // 加入回包
                    val insParam = OblatixAdVariable.AD_GDT_BUYER_ID.get() as? String
                    // The fallback combines the stored buyer id with this position's cached SDK
                    // info, and putGdtToken appends them only if both exist.
                    putGdtToken(6, tokens, response, adId, insParam, OblatixAdVariable.getAdSdkToken(6, adId))
                    // 上报获取结果
                    SdkClientManager.reportAdSdkToken(6, appId, adId, useTime, coldMode, 1, "token is empty")
                }
                return@defer Observable.just(response)
            } catch (e: Throwable) {
                // 耗时
                val useTime = System.currentTimeMillis() - startTime
                adLog(adId + " gdt token耗时:$useTime 获取失败:${e.message}")
                // 加入回包
                val insParam = OblatixAdVariable.AD_GDT_BUYER_ID.get() as? String
                // The same fallback applies on exception before the error is emitted, with outcome
                // 2.
                putGdtToken(6, tokens, response, adId, insParam, OblatixAdVariable.getAdSdkToken(6, adId))
                // 上报获取结果
                SdkClientManager.reportAdSdkToken(6, appId, adId, useTime, coldMode, 2, e.message)
                return@defer Observable.error(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * 通知竞价
     */
    private fun reportBaiduBiddingFail(splashAd: SplashAd?, adInfo: AdvertisementInfo?, winInfo: LinkedHashMap<String, Any?>?,
        logTracker: OblatixAdLogger?) {
        // Nothing is reported unless the ad, its info and its win result are all present.
        if (splashAd == null || adInfo == null || winInfo == null) {
            return
        }
        adLog("SdkBiddingManager, reportBaiduBiddingFail ${adInfo.adId}")
        // 失败回调
        try {
            // Passes the win result to the ad's bidding-fail call. The callback is the only place
            // the outcome becomes known.
            splashAd.biddingFail(winInfo) { isLoss, msg, tips ->
                adLog("SdkBiddingManager, baidu onBiddingResult-loss: $isLoss msg信息：$msg")
                if (logTracker != null) {
                    // The logger receives 1 when the callback flags a loss and 0 otherwise, plus
                    // the message and the win result serialized as JSON.
                    logTracker.biddingFailResult(adInfo, if (isLoss) 1 else 0, msg, JsonUtils.toJson(winInfo))
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * SDK竞价token
     */
    fun putSdkToken(adSource: Int, tokens: JSONArray?, json: JSONObject, adId: String?, token: String?) {
        // The caller's json object is filled and appended only when tokens is non-null and the
        // token is non-empty. The same object emitted downstream is therefore the one inside
        // tokens.
        try {
            // 加入回包
            if (tokens != null && !token.isNullOrEmpty()) {
                json.put("adSource", adSource) // 广告引擎
                json.put("posId", adId)
                json.put("sdkToken", token)
                // Appends to the end of the array, so entries keep the order in which the fetches
                // finished.
                tokens.put(json)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 优量汇token
     */
    fun putGdtToken(adSource: Int, tokens: JSONArray?, json: JSONObject, adId: String?, buyerId: String?, sdkInfo: String?) {
        // Adds an entry only when tokens, buyerId and sdkInfo are all present; a missing one
        // leaves both json and tokens untouched.
        try {
            // 加入回包
            if (tokens != null && !buyerId.isNullOrEmpty() && !sdkInfo.isNullOrEmpty()) {
                json.put("adSource", adSource) // 广告引擎
                json.put("posId", adId)
                json.put("buyerId", buyerId)
                json.put("SDKInfo", sdkInfo) // 拿到的GDTBid的SDKInfo信息
                // The Gdt entry uses buyerId and SDKInfo keys instead of sdkToken, so consumers
                // must read this source differently.
                tokens.put(json)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 观察引擎是否启动竞价
     */
    fun hasAdSDKBidding(adSDKBiddingArray: JSONArray, adSource: Int): Boolean {
        // Linear scan returning true at the first entry whose adSource matches, and false for an
        // empty array.
        val adSDKLen = adSDKBiddingArray.length()
        for (j in 0 until adSDKLen) {
            // Unlike the token methods, there is no try here, so an element that is not a JSON
            // object throws to the caller.
            val adSDK: JSONObject = adSDKBiddingArray.getJSONObject(j)
            if (adSource == adSDK.optInt("adSource")) {
                return true
            }
        }
        return false
    }
}
