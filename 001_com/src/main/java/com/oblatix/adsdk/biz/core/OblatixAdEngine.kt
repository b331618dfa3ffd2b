/*
 * Runs one ad placement (banner, native or splash) from the configuration request through loader
 * choice, fallback and display, then feeds detection, logging and host callbacks. A load entry
 * point stores the container and parameters and calls loadAd, which builds a CommonAdRequest and a
 * RtbLevelManager. Request results are then either walked as an ordered list, with adIndex
 * advancing on each failure, or dispatched level by level through curRtbIndex, with parallel
 * levels handed to the RtbLevelManager. Loader, detector and RTB callbacks all come back into this
 * one object, where totalTimeout and loadOut decide whether late callbacks are dropped and whether
 * the splash timeout monitor still acts. Cover and highest-bid ads from the RtbLevelManager serve
 * as fallbacks when a list or the levels run out, and closeAd or release tears down the loader,
 * detector and lifecycle registration.
 */
package com.oblatix.adsdk.biz.core

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.oblatix.adsdk.app.OblatixAdSdk
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.detector.AdDetectorListener
import com.oblatix.adsdk.biz.detector.AdViewDetector
import com.oblatix.adsdk.biz.detector.OblatixAdDetector
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.api.BannerApiAdLoader
import com.oblatix.adsdk.biz.loader.api.CommonApiAdLoader
import com.oblatix.adsdk.biz.loader.api.SplashApiAdLoader
import com.oblatix.adsdk.biz.loader.config.SplashAdLoadConfig
import com.oblatix.adsdk.biz.loader.sdk.BannerBaiduAdLoader
import com.oblatix.adsdk.biz.loader.sdk.BannerCsjAdLoader
import com.oblatix.adsdk.biz.loader.sdk.BannerGdtAdLoader
import com.oblatix.adsdk.biz.loader.sdk.BannerGoogleAdLoader
import com.oblatix.adsdk.biz.loader.sdk.BannerUbixAdLoader
import com.oblatix.adsdk.biz.loader.sdk.SplashBaiduAdLoader
import com.oblatix.adsdk.biz.loader.sdk.SplashCsjAdLoader
import com.oblatix.adsdk.biz.loader.sdk.SplashGdtAdLoader
import com.oblatix.adsdk.biz.loader.sdk.SplashGoogleAdLoader
import com.oblatix.adsdk.biz.loader.sdk.SplashJdAdLoader
import com.oblatix.adsdk.biz.loader.sdk.SplashKsNativeAdLoader
import com.oblatix.adsdk.biz.loader.sdk.SplashUbixAdLoader
import com.oblatix.adsdk.biz.logger.CommonAdLogger
import com.oblatix.adsdk.biz.manager.OblatixAdConfigManager
import com.oblatix.adsdk.biz.manager.PreLoadStateListener
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.biz.param.OblatixAdParam
import com.oblatix.adsdk.biz.request.AdRequestListener
import com.oblatix.adsdk.biz.request.CommonAdRequest
import com.oblatix.adsdk.biz.request.OblatixAdRequest
import com.oblatix.adsdk.callback.AdSdkCallBack
import com.oblatix.adsdk.constant.OblatixAdConstants
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.constant.OblatixAdType
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.model.AdDayActionInfo
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.data.model.RtbInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.ext.isNeedAd
import com.oblatix.adsdk.lifecycle.AdLifeCycleManager
import com.oblatix.adsdk.res.AdResourceLoadListener
import com.oblatix.adsdk.res.AdVideoDownloadListener
import com.oblatix.adsdk.rtb.RtbLevel
import com.oblatix.adsdk.rtb.RtbLevelManager
import com.oblatix.adsdk.rtb.RtbSplashApiAdLoader
import com.oblatix.adsdk.rtb.RtbSplashBaiduAdLoader
import com.oblatix.adsdk.rtb.RtbSplashCsjAdLoader
import com.oblatix.adsdk.rtb.RtbSplashGdtAdLoader
import com.oblatix.adsdk.rtb.RtbSplashGoogleAdLoader
import com.oblatix.adsdk.rtb.RtbSplashJdAdLoader
import com.oblatix.adsdk.rtb.RtbSplashKsNativeAdLoader
import com.oblatix.adsdk.rtb.RtbSplashUbixAdLoader
import com.oblatix.adsdk.util.AdUtils
import io.reactivex.Observable
import org.json.JSONArray
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * desc   : 广告数据请求与加载管理类
 */
class OblatixAdEngine constructor(private val activity: Context) : BaseTaskManager(), OblatixAdManager,
    AdRequestListener, AdLoaderListener, AdDetectorListener, PreLoadStateListener,
    AdResourceLoadListener, AdVideoDownloadListener {

    /**广告参数*/
    private var param: OblatixAdParam = OblatixAdParam.Builder(0).build()

    /**当前广告的加载器*/
    private var loader: OblatixAdLoader? = null

    /**广告曝光及点击检测器*/
    private var detector: OblatixAdDetector? = null

    /**广告容器*/
    private var container: ViewGroup? = null

    /**当前加载的广告*/
    private var advertisementInfo: AdvertisementInfo? = null

    /**当前加载的广告列表，按优先级排列*/
    private var advertisementInfoList: List<AdvertisementInfo>? = null

    /**信息流使用banner包装,存储3方信息*/
    private var bannerApiAdInfoList: List<AdvertisementInfo>? = null

    /**当前加载的广告在列表中的下标*/
    private var adIndex = 0

    /**是否已经加载完成*/
    private var isLoaded = false

    /**广告请求*/
    private var request: OblatixAdRequest? = null

    /**广告是否已关闭*/
    private var isClosed = false

    /**广告结果是否已经输出*/
    private var loadOut = false

    /**埋点日志*/
    private var logTracker = CommonAdLogger()

    /**广告类型*/
    private var type: OblatixAdType? = null

    /**触发曝光的控件宽*/
    private var width = 0

    /**触发曝光的控件高*/
    private var height = 0

    /**是否超过请求广告的全局超时时间*/
    private var totalTimeout = false

    /**是否请求广告的标记*/
    private var loadFlag = false

    /**混合比价模式标记，2为混合竞价*/
    private var grayTypeFlag = 0

    /**当前广告的处理模式，1:串行，2:RTB比价*/
    private var biddingType = 0

    /**RTB比价各层级处理对象*/
    private var rtbLevelManager: RtbLevelManager? = null

    /**RTB广告层级列表*/
    private var rtbLevelList: MutableList<Int> = mutableListOf()

    /**混合比价模式下串行加载的广告列表*/
    private var serialAdsList: MutableList<AdvertisementInfo> = mutableListOf()

    /**主线程Handler*/
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**混合比价模式下并行比价的广告列表*/
    private var parallelAdsList: MutableList<AdvertisementInfo> = mutableListOf()

    /**RTB各层级广告*/
    private var rtbAdsMap: Map<Int, RtbLevel>? = null

    /** 加载实例，是否仅用于加载 */
    private var loadOnly = false

    /**当前RTB层级下标*/
    private var curRtbIndex = 0

    /**RTB的级别数*/
    private var rtbLevelSize = 0

    /**加载Banner广告*/
    fun loadBannerAd(container: ViewGroup, param: OblatixAdParam) {
        // The type is set before loadAd so the request and dispatch paths choose banner handling;
        // loadAd keeps loadFlag set, so an engine loads at most once.
        type = OblatixAdType.AD_TYPE_BANNER
        this.container = container
        this.param = param
        logTracker.adSlot = param.adSlot
        // The logger gets 1 when param.coldMode is true and 2 otherwise.
        logTracker.coldMode = if (param.coldMode) 1 else 2
        loadAd()
    }

    /**加载信息流广告*/
    fun loadNativeAd(container: ViewGroup, param: OblatixAdParam) {
        // Differs from the banner entry only in also writing param.areaId into the shared
        // LocalInfo instance before loading.
        type = OblatixAdType.AD_TYPE_NATIVE
        this.container = container
        this.param = param
        LocalInfo.getInstance().areaID = param.areaId
        logTracker.adSlot = param.adSlot
        logTracker.coldMode = if (param.coldMode) 1 else 2
        loadAd()
    }

    /**
     * Closes the ad (closeAd acts once, guarded by isClosed) before dropping the container,
     * because release unregisters the lifecycle by container and would get null if the order were
     * swapped.
     */
    fun destory() {
        closeAd()
        container = null
    }

    /**
     * Regroups a banner list of more than one entry. Position type 2 SDK ads keep their order in
     * advertisementInfoList, while every position type 2 API ad goes to bannerApiAdInfoList and
     * only the first of them also stays in the main list, as one slot for BannerApiAdLoader;
     * entries with any other position type are dropped from both lists. Example: [sdkA, apiB,
     * apiC, sdkD] gives the main list [sdkA, apiB, sdkD] and the API list [apiB, apiC]. Lists of
     * size 0 or 1, and every non-banner type, leave both fields unchanged.
     */
    private fun createBannerApiAdInfoList(adInfoList: List<AdvertisementInfo>?) {
        adInfoList?.let {
            if (type == OblatixAdType.AD_TYPE_BANNER) {
                if (it.size > 1) {
                    var hasSdk = false
                    val list = mutableListOf<AdvertisementInfo>()
                    val apiList = mutableListOf<AdvertisementInfo>()
                    for (item in it) {
                        // 只是针对信息流处理组合
                        if (item.adPositionType == 2) {
                            if (item.isSdkAd) {
                                list.add(item)
                            } else {
                                apiList.add(item)
                                // hasSdk turns true on the first API item, so later API items go
                                // only to apiList.
                                if (!hasSdk) {
                                    hasSdk = true
                                    list.add(item)
                                }
                            }
                        }
                    }
                    bannerApiAdInfoList = apiList

                    advertisementInfoList = list
                }
            }
        }
    }

    /**广告容器的宿主*/
    private fun getActivity(): Activity? {
        // Prefers the container's context when it is an Activity, then the constructor context,
        // and returns null when neither is one; callers then skip Activity-bound work such as
        // lifecycle registration and detection, or pass the null on to the RtbLevelManager.
        container?.context?.let {
            if (it is Activity) {
                return it
            }
        }
        if (activity is Activity) {
            return activity
        }
        return null
    }

    /** 处理SplashAd */
    private fun processSplash(splashAdInfo: AdvertisementInfo) {
        // Only picks the loader; startLoad calls loadAd on it afterwards, so leaving loader null
        // here means nothing is loaded.
        val splashConfig = param.splashAdConfig
        // A load-only splash may have no container; any other splash without one fails before a
        // loader is built.
        if ((!loadOnly && container == null)) {
            logTracker.adNotNeeded("广告容器为空")
            onAdFail(OblatixAdErrorCode.AD_PARAMETER_INVALID_ERROR, "广告容器为空")
            return
        }
        // SDK ads go through per-source support checks, while getApiSplashLoader builds a loader
        // in both of its branches, so a null result here comes only from the SDK path.
        loader = if (splashAdInfo.isSdkAd) {
            getSdkSplashLoader(
                activity,
                splashAdInfo,
                container,
                splashConfig,
                this,
                this,
                this
            )
        } else {
            getApiSplashLoader(
                activity,
                splashAdInfo,
                container,
                splashConfig,
                this,
                this,
                this
            )
        }
        if (loader == null) { //广告类型不支持或者广告组装失败
            // Without a loader, the cover ad held by the RtbLevelManager is shown if there is one;
            // loadOut is set first so the total-timeout monitor does not act as well.
            if (rtbLevelManager?.hasCoverAd() == true) {
                adLog("${TAG}, 展示兜底广告")
                loadOut = true
                rtbLevelManager?.showCoverAd(getActivity())
            } else {
                adLog("${TAG}, processSplash, load is null, loadOut: $loadOut")
                logTracker.adNotNeeded("广告类型不支持")
                onAdFail(OblatixAdErrorCode.AD_SDK_TYPE_NOT_SUPPORT, "广告类型不支持")
            }
        }
    }

    /** 获取Splash第三方SDK广告加载器 */
    private fun getSdkSplashLoader(
        activity: Context,
        info: AdvertisementInfo,
        container: ViewGroup?,
        config: SplashAdLoadConfig,
        loadListener: AdLoaderListener,
        detectorListener: AdDetectorListener,
        downloadListener: AdVideoDownloadListener
    ): OblatixAdLoader? {
        // Each supported source gets the Rtb variant of its loader when loadOnly is set or there
        // is no container, and the direct variant otherwise. A source whose SdkClientManager
        // support check fails, or an adType that matches no branch, leaves loader null.
        var loader: OblatixAdLoader? = null
        when (info.adType) {
            OblatixAdConstants.AD_SOURCE_KS -> {  //快手SDK
                if (SdkClientManager.isSupportKs()) {
                    // This source, and two others below, also need a host Activity; when
                    // getActivity returns null the Rtb variant is built with the plain context
                    // instead.
                    val hostActivity = getActivity()
                    loader = if (loadOnly || container == null || hostActivity == null) {
                        // The Rtb variants take a final null argument that the direct variants
                        // lack.
                        RtbSplashKsNativeAdLoader(
                            activity,
                            info,
                            container,
                            config,
                            loadListener,
                            detectorListener,
                            downloadListener,
                            null
                        )
                    } else {
                        SplashKsNativeAdLoader(
                            hostActivity,
                            info,
                            container,
                            config,
                            loadListener,
                            detectorListener,
                            downloadListener
                        )
                    }
                }
            }
            OblatixAdConstants.AD_SOURCE_CSJ -> {  //穿山甲
                if (SdkClientManager.isSupportCsj()) {
                    if (loadOnly || container == null) {
                        loader = RtbSplashCsjAdLoader(
                            activity,
                            info,
                            container,
                            config,
                            loadListener,
                            detectorListener,
                            null
                        )
                    } else {
                        loader = SplashCsjAdLoader(
                            activity,
                            info,
                            container,
                            config,
                            loadListener,
                            detectorListener
                        )
                    }
                }
            }
            OblatixAdConstants.AD_SOURCE_GDT -> {  //广点通
                if (SdkClientManager.isSupportGdt()) {
                    if (loadOnly || container == null) {
                        loader = RtbSplashGdtAdLoader(
                            activity,
                            info,
                            container,
                            config,
                            loadListener,
                            detectorListener,
                            null
                        )
                    } else {
                        loader = SplashGdtAdLoader(
                            activity,
                            info,
                            container,
                            config,
                            loadListener,
                            detectorListener
                        )
                    }
                }
            }
            OblatixAdConstants.AD_SOURCE_BAIDU -> {  //百度
                if (SdkClientManager.isSupportBaidu()) {
                    if (loadOnly || container == null) {
                        loader = RtbSplashBaiduAdLoader(
                            activity,
                            info,
                            container,
                            config,
                            loadListener,
                            detectorListener,
                            null
                        )
                    } else {
                        loader = SplashBaiduAdLoader(
                            activity,
                            info,
                            container,
                            config,
                            loadListener,
                            detectorListener
                        )
                    }
                }
            }
            OblatixAdConstants.AD_SOURCE_JD -> {   //京东
                if (SdkClientManager.isSupportJd()) {
                    if (loadOnly || container == null) {
                        loader = RtbSplashJdAdLoader(
                            activity,
                            info,
                            container,
                            config,
                            loadListener,
                            detectorListener,
                            null
                        )
                    } else {
                        loader = SplashJdAdLoader(
                            activity,
                            info,
                            container,
                            config,
                            loadListener,
                            detectorListener
                        )
                    }
                }
            }
            OblatixAdConstants.AD_SOURCE_UBIX -> {  //UBiX
                if (SdkClientManager.isSupportUbix()) {
                    val hostActivity = getActivity()
                    loader = if (loadOnly || container == null || hostActivity == null) {
                        RtbSplashUbixAdLoader(
                            activity,
                            info,
                            container,
                            config,
                            loadListener,
                            detectorListener,
                            null
                        )
                    } else {
                        SplashUbixAdLoader(
                            hostActivity,
                            info,
                            container,
                            config,
                            loadListener,
                            detectorListener
                        )
                    }
                }
            }
            OblatixAdConstants.AD_SOURCE_GOOGLE -> {  //Google AdMob
                if (SdkClientManager.isSupportAdMob()) {
                    val hostActivity = getActivity()
                    loader =
                        if (loadOnly || container == null || hostActivity == null) {
                            RtbSplashGoogleAdLoader(
                                activity,
                                info,
                                container,
                                config,
                                loadListener,
                                detectorListener,
                                null
                            )
                        } else {
                            SplashGoogleAdLoader(
                                hostActivity,
                                info,
                                container,
                                config,
                                loadListener,
                                detectorListener
                            )
                        }
                }
            }
        }
        if (loader == null) {
            adLog("${TAG}, getSdkSplashLoader return null")
        }
        return loader
    }

    /** 获取开屏API广告加载器 */
    private fun getApiSplashLoader(
        activity: Context,
        info: AdvertisementInfo,
        container: ViewGroup?,
        config: SplashAdLoadConfig,
        loadListener: AdLoaderListener,
        detectorListener: AdDetectorListener,
        downloadListener: AdVideoDownloadListener
    ): OblatixAdLoader? {
        // Uses the same mode rule as the SDK path but without a support check; both branches build
        // a loader, and param.coldMode is passed to either one.
        val loader: OblatixAdLoader? = if (loadOnly || container == null) {
            RtbSplashApiAdLoader(
                activity,
                info,
                container,
                config,
                param.coldMode,
                loadListener,
                detectorListener,
                downloadListener,
                null,
                false
            )
        } else {
            SplashApiAdLoader(
                activity,
                info,
                container,
                config,
                param.coldMode,
                loadListener,
                detectorListener,
                downloadListener
            )
        }
        return loader
    }

    /** 处理信息流广告 */
    private fun processNative(advertisement: AdvertisementInfo) {
        // Copies the field into a local so the non-null check holds for the calls below.
        val container = container
        if (container == null) {
            logTracker.adNotNeeded("广告容器为空")
            onAdFail(OblatixAdErrorCode.AD_PARAMETER_INVALID_ERROR, "广告容器为空")
            return
        }
        // SDK ads get no native loader here; because startLoad has already cleared loader, they
        // end in the unsupported-type failure below.
        if (!advertisement.isSdkAd) { //第三方SDK不支持信息流
            loader = getApiNativeLoader(activity, advertisement, container)
        }
        if (loader == null) {
            logTracker.adNotNeeded("广告类型不支持")
            onAdFail(OblatixAdErrorCode.AD_SDK_TYPE_NOT_SUPPORT, "广告类型不支持")
        }
    }

    /** 获取信息流API广告加载器 */
    private fun getApiNativeLoader(
        activity: Context,
        info: AdvertisementInfo,
        container: ViewGroup
    ): OblatixAdLoader? {
        // Only position types 3, 4, 5 and 6 are served, by CommonApiAdLoader with
        // param.displayType; any other position type yields null.
        val loader: OblatixAdLoader? = if (info.adPositionType == 5
            || info.adPositionType == 6
            || info.adPositionType == 3 || info.adPositionType == 4
        ) {
            CommonApiAdLoader(
                activity,
                info,
                container,
                this,
                param.displayType
            )
        } else {
            null
        }
        if (loader == null) {
            adLog("${TAG}, getApiNativeLoader return null")
        }
        return loader
    }

    /** 处理Banner广告*/
    private fun processBanner(advertisementInfo: AdvertisementInfo) {
        val container = container
        if (container == null) {
            logTracker.adNotNeeded("广告容器为空")
            onAdFail(OblatixAdErrorCode.AD_PARAMETER_INVALID_ERROR, "广告容器为空")
            return
        }
        // The loader builder is chosen by isSdkAd, and a null from either builder fails with the
        // unsupported-type code.
        loader = if (advertisementInfo.isSdkAd) { //第三方SDK广告
            getSdkBannerLoader(activity, advertisementInfo, container)
        } else { //API广告
            getApiBannerLoader(activity, advertisementInfo, container)
        }
        if (loader == null) { //广告类型不支持
            logTracker.adNotNeeded("广告类型不支持")
            onAdFail(OblatixAdErrorCode.AD_SDK_TYPE_NOT_SUPPORT, "广告类型不支持")
        }
    }

    /**获取Banner第三方SDK广告加载器*/
    private fun getSdkBannerLoader(
        activity: Context,
        info: AdvertisementInfo,
        container: ViewGroup
    ): OblatixAdLoader? {
        var loader: OblatixAdLoader? = null
        // Only position type 2 is handled. In addition, the AD_SOURCE_GDT branch needs a host
        // Activity and yields null without one.
        if (info.adPositionType == 2) { //banner广告显示
            when (info.adType) {
                OblatixAdConstants.AD_SOURCE_CSJ -> { //穿山甲
                    if (SdkClientManager.isSupportCsj()) {
                        loader = BannerCsjAdLoader(
                            activity, info, container, this
                        )
                    }
                }
                OblatixAdConstants.AD_SOURCE_GDT -> {  //广点通
                    if (SdkClientManager.isSupportGdt()) {
                        getActivity()?.let { hostActivity ->
                            loader = BannerGdtAdLoader(hostActivity, info, container, this)
                        }
                    }
                }
                OblatixAdConstants.AD_SOURCE_BAIDU -> {  //百度
                    if (SdkClientManager.isSupportBaidu()) {
                        loader = BannerBaiduAdLoader(activity, info, container, this)
                    }
                }
                OblatixAdConstants.AD_SOURCE_UBIX -> { //UBiX
                    if (SdkClientManager.isSupportUbix()) {
                        loader = BannerUbixAdLoader(activity, info, container, this)
                    }
                }
                OblatixAdConstants.AD_SOURCE_GOOGLE -> { //Google AdMob
                    if (SdkClientManager.isSupportAdMob()) {
                        // param.bannerSize is passed only to this loader.
                        loader = BannerGoogleAdLoader(
                            activity,
                            info,
                            container,
                            param.bannerSize,
                            this
                        )
                    }
                }

            }
        }
        if (loader == null) {
            adLog("${TAG}, getSdkBannerLoader return null")
        }
        return loader
    }

    /**获取Banner API广告加载器*/
    private fun getApiBannerLoader(
        activity: Context,
        info: AdvertisementInfo,
        container: ViewGroup
    ): OblatixAdLoader? {
        var loader: OblatixAdLoader? = null
        // The API banner loader gets the whole bannerApiAdInfoList rather than the single info.
        // That list is filled only by createBannerApiAdInfoList for multi-ad banner lists, so a
        // one-ad request gets null here unless an earlier call filled it.
        bannerApiAdInfoList?.let {
            if (info.adPositionType == 2 && it.isNotEmpty()) {
                loader = BannerApiAdLoader(activity, it, container, this, this)
            }
        }
        if (loader == null) {
            adLog("${TAG}, getApiBannerLoader return null")
        }
        return loader
    }

    /**广告开始加载*/
    private fun startLoad() {
        // Clears and drops the previous loader before choosing a new one, so each retry or level
        // starts with at most one loader held by this engine.
        loader?.clear()
        loader = null
        // With no current advertisementInfo, nothing is loaded and no callback fires.
        advertisementInfo?.let {
            when (type) {
                OblatixAdType.AD_TYPE_SPLASH -> { //开屏
                    processSplash(it)
                    adLog("${TAG}, ${it.adTitle} 广告加载开始")
                }
                OblatixAdType.AD_TYPE_BANNER -> { //banner展位
                    processBanner(it)
                }
                OblatixAdType.AD_TYPE_NATIVE -> { //信息流展位
                    processNative(it)
                }
                else -> {
                    logTracker.adNotNeeded("广告类型不支持")
                    onAdFail(
                        9,
                        "广告类型不支持"
                    )
                }
            }
            // Loading starts only after the process step has set loader; a failed step leaves
            // loader null, and this call then does nothing.
            loader?.loadAd()
        }
    }

    /**广告接口请求开始时触发*/
    override fun onAdRequestStart() {
        logTracker.adRequestStart()
    }

    override fun downloadStart(advertisementInfo: AdvertisementInfo) {
        logTracker.downloadVideoStart(advertisementInfo)
    }

    /**下载广告视频成功*/
    override fun downloadSuccess(advertisementInfo: AdvertisementInfo) {
        logTracker.downloadVideoSuccess(advertisementInfo)
    }

    /**下载广告视频失败*/
    override fun downloadFailed(advertisementInfo: AdvertisementInfo, msg: String) {
        logTracker.downloadVideoFailed(advertisementInfo, msg)
    }

    /**广告接口请求成功*/
    override fun onAdRequestSuccess(
        adInfoList: MutableList<AdvertisementInfo>,
        defaultAdvertisementInfo: AdvertisementInfo?
    ) {
        adLog("${TAG}, onAdRequestSuccess, size: ${adInfoList.size} totalTimeout: $totalTimeout")
        // Once the total timeout has fired, the request result is dropped because the host has
        // already had its outcome.
        if (totalTimeout) {
            return
        }
        if (adInfoList.isNotEmpty()) {
            // A banner pager logs only the first item; other cases log the whole list.
            if (isBannerPager()) {
                logTracker.adRequestSuccess(adInfoList[0])
            } else {
                logTracker.adListRequestSuccess(adInfoList)
            }
        }
        // The default ad is cached for the slot, marked defaultAdv = 1 and logged whether or not
        // the list is empty.
        if (defaultAdvertisementInfo != null) {
            AdUtils.cacheAd(param.adSlot, defaultAdvertisementInfo)
            defaultAdvertisementInfo.defaultAdv = 1
            logTracker.adRequestSuccess(defaultAdvertisementInfo)
        }
        // For splash, the default ad goes to the RtbLevelManager as the cover ad, with false as
        // the second argument.
        if (type == OblatixAdType.AD_TYPE_SPLASH) {
            rtbLevelManager?.loadCoverAd(defaultAdvertisementInfo, false)
        }
        // advertisementInfo comes from the first item of the received list, and adIndex restarts
        // at 0 for later failover through advertisementInfoList.
        if (adInfoList.isNotEmpty()) {
            advertisementInfoList = adInfoList
            createBannerApiAdInfoList(advertisementInfoList)
            advertisementInfo = adInfoList[0]
            adIndex = 0
            startLoad()
        } else {
            // An empty list falls back to the cover ad, or else to onAdEmpty; both paths set
            // loadOut so the timeout monitor stays quiet.
            if (rtbLevelManager?.hasCoverAd() == true) {
                adLog("${TAG}, RTB展示兜底广告")
                loadOut = true
                rtbLevelManager?.showCoverAd(getActivity())
            } else {
                adLog("${TAG}, 无兜底广告")
                loadOut = true
                param.adSdkCallBack?.onAdEmpty()
            }

        }
    }

    /**接口请求失败*/
    override fun onAdRequestFail(errorCode: Int, errorMsg: String, defaultAdvertisementInfo: AdvertisementInfo?) {
        adLog("${TAG}, onAdRequestFail, totalTimeout: $totalTimeout, code: $errorCode, msg: $errorMsg")
        if (totalTimeout) {
            return
        }
        logTracker.adRequestFail(defaultAdvertisementInfo, errorCode, errorMsg)
        // Without a default ad the host gets onAdFail with the request's own code; with one, the
        // default becomes a one-item list that is loaded like a normal result.
        if (defaultAdvertisementInfo == null) {
            onAdFail(errorCode, errorMsg)
        } else {
            val infoList = mutableListOf<AdvertisementInfo>()
            infoList.add(defaultAdvertisementInfo)
            advertisementInfoList = infoList
            // With a one-item list, createBannerApiAdInfoList changes nothing.
            createBannerApiAdInfoList(advertisementInfoList)
            advertisementInfo = defaultAdvertisementInfo
            adIndex = 0
            startLoad()
        }
    }

    /**接口请求无数据*/
    override fun onAdRequestEmpty(defaultAdvertisementInfo: AdvertisementInfo?) {
        adLog("${TAG}, onAdRequestEmpty, totalTimeout: $totalTimeout")
        if (totalTimeout) return
        logTracker.adRequestEmpty(defaultAdvertisementInfo)
        // bool records whether a default ad existed; without one the host gets onAdEmpty and
        // loadOut is set.
        var bool = false
        defaultAdvertisementInfo?.let {
            bool = true
            val list = mutableListOf<AdvertisementInfo>()
            list.add(it)
            advertisementInfoList = list
            createBannerApiAdInfoList(advertisementInfoList)
            advertisementInfo = it
            adIndex = 0
            startLoad()
        }
        if (!bool) {
            adLog("${TAG}, onAdRequestEmpty, loadOut: $loadOut")
            loadOut = true
            param.adSdkCallBack?.onAdEmpty()
        }
    }

    /** 广告发起接口请求 */
    internal fun requestAd(adSDKBiddingArray: JSONArray?, totalTimeout: Long, realTime: Boolean) {
        adLog("${TAG}, requestAd 获取tokens:${adSDKBiddingArray?.length()} totaltimeout:$totalTimeout needCache:$realTime")
        // tokens stays null for a null or empty array, so the request goes out without bidding
        // tokens; otherwise the array's string form is sent.
        var tokens: String? = null
        try {
            if (adSDKBiddingArray != null && adSDKBiddingArray.length() > 0) {
                tokens = adSDKBiddingArray.toString()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Does nothing when loadAd has not yet created request.
        request?.requestAd(tokens, totalTimeout, realTime)
    }

    /**请求rtb混合广告*/
    private fun requestBiddingAd(biddingArray: JSONArray, totalTimeout: Long, realTime: Boolean) {
        // The same adSDKArray instance is passed to the remote token call, to the local token call
        // and finally to requestAd.
        val adSDKArray = JSONArray()
        val tokenObservable =
            SdkClientManager.getRemoteBiddingTokens(adSDKArray, biddingArray, param.coldMode)
        /**从聚合获取tokens */
        if (tokenObservable != null) {
            adLog("${TAG}, requestAd 获取tokens信息")
            val start = System.currentTimeMillis()
            // The RxJava timeout operator makes the observable fail if no item arrives within 500
            // ms, so a slow remote source takes the failure path.
            val observable = tokenObservable.timeout(500L, TimeUnit.MILLISECONDS)
            // Emitted items are ignored by the empty first lambda. The second lambda adds local
            // tokens only when it runs 0 to 500 ms after start: at 320 ms local tokens are added,
            // while at 700 ms the array is sent as the remote call left it. The last lambda, which
            // the log marks as the failure path, always adds local tokens before requesting.
            subscribeAsync(observable, {}, {
                val end = System.currentTimeMillis()
                val duration = end - start
                adLog("${TAG}, requestAd 获取tokens信息 duration:$duration")
                if (duration in 0..500L) {
                    SdkClientManager.getLocalBiddingTokens(adSDKArray, biddingArray)
                }
                requestAd(adSDKArray, totalTimeout, realTime)
            }, {
                val end = System.currentTimeMillis()
                val duration = end - start
                adLog("${TAG}, requestAd 获取token异常 duration:$duration")
                SdkClientManager.getLocalBiddingTokens(adSDKArray, biddingArray)
                requestAd(adSDKArray, totalTimeout, realTime)
            })
        } else {
            // Without a remote token source, only local tokens are gathered and the request is
            // sent at once.
            SdkClientManager.getLocalBiddingTokens(adSDKArray, biddingArray)
            requestAd(adSDKArray, totalTimeout, realTime)
        }
    }

    /**请求开屏广告*/
    private fun requestSplashAd(realTime: Boolean) {
        // The timeout is the larger of param.tolerateTime and the adTotalTimeOut config value
        // times 1000. With a config value of 5, a tolerateTime of 3000 gives 5000 ms and 8000
        // gives 8000 ms. The same value serves as the request timeout and as the monitor delay.
        val tolerateTime =
            max(param.tolerateTime, OblatixAdConfigManager.getAdIntConfig("adTotalTimeOut", 5) * 1000L)
        val biddingArray = OblatixAdConfigManager.getAdSDKBiddingArray()
        if (biddingArray != null && biddingArray.length() > 0) {
            adLog("${TAG}, requestAd 获取tokens信息")
            logTracker.adRequestTokens(biddingArray.toString())
            // In cold mode only local tokens are used. When the token load began 0 to 500 ms ago,
            // the request waits out the rest of 500 ms: a start 200 ms ago means a 300 ms delay. A
            // start of 0L, or a negative duration, sends the request at once.
            if (param.coldMode) {
                val end = System.currentTimeMillis()
                val start = OblatixAdVariable.AD_TOKENS_LOAD_TIME.get() as? Long ?: 0L
                val duration = end - start
                adLog("${TAG}, requestAd 获取tokens信息 duration:$duration")
                if (duration in 0..500L) {
                    mainHandler.postDelayed({
                        val adSDKArray = JSONArray()
                        SdkClientManager.getLocalBiddingTokens(adSDKArray, biddingArray)
                        requestAd(adSDKArray, tolerateTime, realTime)
                    }, 500 - duration)
                } else {
                    val adSDKArray = JSONArray()
                    SdkClientManager.getLocalBiddingTokens(adSDKArray, biddingArray)
                    requestAd(adSDKArray, tolerateTime, realTime)
                }
            } else {
                // Outside cold mode, the remote-then-local path in requestBiddingAd is used.
                adLog("${TAG}, requestBiddingAd 获取tokens信息")
                requestBiddingAd(biddingArray, tolerateTime, realTime)
            }
        } else {
            // With no bidding configuration, the request is sent without tokens.
            requestAd(null, tolerateTime, realTime)
        }
        // The monitor starts as soon as the request is issued, even in the delayed cold-mode case,
        // so that wait counts against the same total timeout.
        monitorTotalTimeout(tolerateTime)
    }

    /**监听广告全局超时*/
    private fun monitorTotalTimeout(totaltimeout: Long) {
        // totalTimeout is cleared when monitoring starts; only the timer callback sets it, and
        // only when no result has reached the host yet.
        totalTimeout = false
        adLog("${TAG}, 广告全局超时为${totaltimeout}毫秒，开始监听")
        val observable = Observable.timer(totaltimeout, TimeUnit.MILLISECONDS)
        // When the timer fires with loadOut still false, totalTimeout is set first so that later
        // request, load and RTB callbacks return early, and the RTB manager and the current loader
        // are told. The host then gets, in order of preference, the highest RTB bid, the cover ad,
        // or an AD_SPLASH_TOTAL_TIMEOUT failure followed by release; each branch passes a
        // different number to splashAdTotalTimeout.
        subscribeAsync(observable, {
            if (!loadOut) {
                totalTimeout = true
                rtbLevelManager?.totalTimeout()
                loader?.totalTimeout()
                adLog("${TAG}, 广告全局超时触发, 竞价类型：$biddingType")
                loadOut = true
                if (rtbLevelManager?.hasMaxAd() == true) {
                    logTracker.splashAdTotalTimeout(rtbLevelManager?.getMaxAdInfo(), 1)
                    adLog("${TAG}, 全局超时展示比价最高广告")
                    rtbLevelManager?.showMaxRtbAd(getActivity())
                } else if (rtbLevelManager?.hasCoverAd() == true) {
                    logTracker.splashAdTotalTimeout(rtbLevelManager?.getCoverAdInfo(), 2)
                    adLog("${TAG}, 全局超时展示兜底广告")
                    rtbLevelManager?.showCoverAd(getActivity())
                } else {
                    // For the failure log, a parallel run reports the RtbLevelManager's ad for
                    // advertisementInfo, and a serial run reports advertisementInfo itself.
                    val activityInfo =
                        if (biddingType == 2) rtbLevelManager?.getRtbAdInfo(
                            advertisementInfo
                        ) else advertisementInfo
                    logTracker.splashAdTotalTimeout(activityInfo, 0)
                    onAdFail(OblatixAdErrorCode.AD_SPLASH_TOTAL_TIMEOUT, "广告全局超时")
                    release()
                }
            }
        })
    }

    /**通知rtb开始加载*/
    private fun dispatchAdRTB() {
        // Dispatches the level at curRtbIndex, or finishes with a fallback once the levels are
        // used up. In mixed mode (grayTypeFlag 2), index 0 runs serialAdsList serially when it has
        // ads; any other index, or index 0 with no serial ads, hands parallelAdsList to the
        // RtbLevelManager. With both lists filled, rtbLevelSize is 2, index 0 is serial and index
        // 1 is parallel.
        if (curRtbIndex < rtbLevelSize) {
            if (grayTypeFlag == 2) {
                if (curRtbIndex == 0 && serialAdsList.isNotEmpty()) {
                    adLog("${TAG}, 混合竞价串行层，当前层级:$curRtbIndex")
                    advertisementInfoList = serialAdsList
                    createBannerApiAdInfoList(advertisementInfoList)
                    advertisementInfo = serialAdsList[0]
                    adIndex = 0
                    biddingType = 1
                    startLoad()
                    return
                }
                if (parallelAdsList.isNotEmpty()) {
                    adLog("${TAG}, 混合竞价并行层，当前层级:$curRtbIndex")
                    biddingType = 2
                    rtbLevelManager?.startRtb(curRtbIndex, parallelAdsList, grayTypeFlag)
                    return
                }
            } else {
                // In plain RTB mode, rtbLevelList holds level keys in ascending order. Each level
                // is either bid in parallel (adBiddingType 2) through the RtbLevelManager, or
                // loaded serially through startLoad with its ads as the failover list.
                val level = rtbLevelList[curRtbIndex]
                val rtbLevel = rtbAdsMap?.get(level)
                if (rtbLevel != null && !rtbLevel.adsList.isNullOrEmpty()) {
                    adLog("${TAG}, RTB竞价，当前层级:$curRtbIndex, 竞价类型:${rtbLevel.adBiddingType}")
                    if (rtbLevel.adBiddingType == 2) {
                        biddingType = rtbLevel.adBiddingType
                        rtbLevelManager?.startRtb(
                            curRtbIndex,
                            rtbLevel.adsList,
                            grayTypeFlag
                        )
                        return
                    }
                    advertisementInfoList = rtbLevel.adsList
                    createBannerApiAdInfoList(advertisementInfoList)
                    advertisementInfo = rtbLevel.adsList?.get(0)
                    adIndex = 0
                    biddingType = rtbLevel.adBiddingType
                    startLoad()
                    return
                }
            }
        }
        // Reached when curRtbIndex is at or past rtbLevelSize, or the selected level or mixed list
        // has no ads. The chain then ends with the highest bid, the cover ad, a level-timeout
        // failure or onAdEmpty, and the last two also release the engine.
        adLog("${TAG}, RTB竞价结束，当前层级:$curRtbIndex loadOut:$loadOut 混合竞价:$grayTypeFlag")
        loadOut = true
        if (rtbLevelManager?.hasMaxAd() == true) {
            adLog("${TAG}, RTB展示比价最高广告")
            rtbLevelManager?.showMaxRtbAd(getActivity())
        } else if (rtbLevelManager?.hasCoverAd() == true) {
            adLog("${TAG}, RTB展示兜底广告")
            rtbLevelManager?.showCoverAd(getActivity())
        } else {
            if (rtbLevelManager?.isLevelTimeout() == true) {
                onAdFail(OblatixAdErrorCode.AD_RTB_LOAD_TIME_OUT, "广告竞价超时")
                release()
            } else {
                adLog("${TAG}, 无兜底广告")
                param.adSdkCallBack?.onAdEmpty()
                release()
            }
        }
    }

    /**
     * Only logs that the SDK returned the ad; success is reported later through onAdLoadSuccess.
     */
    override fun onAdSdkLoaded(data: AdvertisementInfo) {
        adLog("${TAG}, onAdSdkLoaded info:${data.adInfo()}")
        logTracker.sdkAdLoaded(data)
    }

    /**广告填充成功*/
    override fun onAdLoadSuccess(view: View?) {
        adLog("${TAG}, onAdLoadSuccess, totalTimeout:$totalTimeout loadOut:$loadOut")
        // Results that arrive after the total timeout are dropped.
        if (totalTimeout) { //已经触发全局超时
            return
        }
        // The result is marked as delivered before any callback, so the timeout monitor ignores
        // it.
        loadOut = true
        // A banner pager skips the per-ad load logs; adShow is skipped for load-only engines,
        // which log it in showAd instead.
        if (!isBannerPager()) {
            if (advertisementInfo?.isSdkAd == true) {
                logTracker.sdkAdLoadSuccess(advertisementInfo)
            } else {
                logTracker.apiAdLoadSuccess(advertisementInfo)
            }
            // 非仅加载模式下统计展示
            if (!loadOnly) {
                logTracker.adShow(advertisementInfo)
            }
        }
        isLoaded = true
        param.adSdkCallBack?.onAdLoaded()
        // Detection starts only for displayed ads that have a view; posting defers startDetect to
        // a later pass of that view's message queue.
        if (!loadOnly && view != null) {
            view.post {
                startDetect(view)
            }
        }
    }

    /**
     * True only when the current ad has position type 2, there is more than one API banner entry
     * and hasVideo is exactly 0. A null advertisementInfo gives -1 for hasVideo and so false.
     */
    private fun isBannerPager(): Boolean {
        val bannerApiAdInfoList = bannerApiAdInfoList?.size ?: 0
        val hasVideo = advertisementInfo?.hasVideo ?: -1
        return advertisementInfo?.adPositionType == 2
                && bannerApiAdInfoList > 1 && hasVideo == 0
    }


    /**广告填充失败*/
    override fun onAdLoadFail(code: Int, errorMsg: String?) {
        // A null message becomes an empty string for the logs and the callback.
        val msg = errorMsg ?: ""
        adLog("${TAG}, onAdLoadFail, totalTimeout:$totalTimeout errorCode:$code errorMsg:$msg")
        if (totalTimeout) { //已经触发全局超时
            return
        }
        if (!isBannerPager()) {
            if (advertisementInfo?.isSdkAd == true) {
                logTracker.sdkAdLoadFail(advertisementInfo, code, msg)
            } else {
                logTracker.apiAdLoadFail(advertisementInfo, code, msg)
            }
        }
        // When valid is false, or the type is AD_TYPE_REWARD, the failure goes straight to the
        // host with no failover.
        if (!valid || type == OblatixAdType.AD_TYPE_REWARD) { //激励视频不做轮询
            onAdFail(code, msg)
            return
        }

        // Moves to the next ad in advertisementInfoList. With 3 ads, a failure at index 1 loads
        // index 2, while a failure at index 2 makes adIndex 3 and falls through.
        adIndex++
        val size = advertisementInfoList?.size ?: 0
        if (adIndex < size) { //尝试其他的广告源
            adLog("${TAG}, onAdLoadFail, startLoad adIndex:$adIndex/$size")
            advertisementInfo = advertisementInfoList?.get(adIndex)
            startLoad()
            return
        }

        // Once the list is used up, an RTB run moves to the next level; a plain run shows the
        // cover ad if there is one and otherwise passes this last failure's code to the host.
        if (rtbLevelSize > 0) {
            onRtbNextLevel()
        } else if (rtbLevelManager?.hasCoverAd() == true) {
            adLog("${TAG}, onAdLoadFail 展示兜底广告")
            loadOut = true
            rtbLevelManager?.showCoverAd(getActivity())
        } else {
            onAdFail(code, msg)
        }
    }

    /**广告渲染失败*/
    override fun onAdRenderFail(adInfo: AdvertisementInfo, errorCode: Int, errorMsg: String) {
        adLog("${TAG}, onAdRenderFail totalTimeout:$totalTimeout errorCode:$errorCode errorMsg:$errorMsg")
        if (totalTimeout) { //已经触发全局超时
            return
        }
        // Stops the loader's countdown before choosing the fallback. A render failure does not try
        // the next ad in the list; the cover ad is the only fallback, and only while valid and not
        // for reward ads.
        loader?.stopCountDown()
        logTracker.sdkAdRenderFail(adInfo, errorCode, errorMsg)
        if (valid && type != OblatixAdType.AD_TYPE_REWARD) {
            if (rtbLevelManager?.hasCoverAd() == true) {
                adLog("${TAG}, onAdRenderFail 展示兜底广告")
                loadOut = true
                rtbLevelManager?.showCoverAd(getActivity())
            } else {
                onAdFail(errorCode, errorMsg)
            }
        } else {
            onAdFail(errorCode, errorMsg)
        }
    }

    /**
     * Shared exit for failures: it sets loadOut so the total-timeout monitor does not report
     * again, then calls onAdFail when a callback is set.
     */
    private fun onAdFail(errorCode: Int, errorMsg: String) {
        adLog("${TAG}, onAdFail errorCode:$errorCode errorMsg:$errorMsg loadOut:$loadOut")
        loadOut = true
        param.adSdkCallBack?.onAdFail(errorCode, errorMsg)
    }

    /**
     * Chooses the SDK or API start log from the current ad, and is skipped for a banner pager.
     */
    override fun onAdLoadStart() {
        if (!isBannerPager()) {
            if (advertisementInfo?.isSdkAd == true) {
                logTracker.sdkAdLoadStart(advertisementInfo)
            } else {
                logTracker.apiAdLoadStart(advertisementInfo)
            }
        }
    }

    /**
     * Resource callbacks log against the ad passed in rather than advertisementInfo; a null adInfo
     * takes the API log.
     */
    override fun onResourceLoadStart(adInfo: AdvertisementInfo?) {
        if (adInfo?.isSdkAd == true) {
            logTracker.sdkAdLoadStart(adInfo)
        } else {
            logTracker.apiAdLoadStart(adInfo)
        }
    }

    /**
     * The width and height arguments are not used.
     */
    override fun onResourceLoadSuccess(width: Int, height: Int, adInfo: AdvertisementInfo?) {
        if (adInfo?.isSdkAd == true) {
            logTracker.sdkAdLoadSuccess(adInfo)
        } else {
            logTracker.apiAdLoadSuccess(adInfo)
        }
    }

    override fun onResourceLoadFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo?) {
        if (adInfo?.isSdkAd == true) {
            logTracker.sdkAdLoadFail(adInfo, errorCode, errorMsg)
        } else {
            logTracker.apiAdLoadFail(adInfo, errorCode, errorMsg)
        }
    }

    /**
     * 广告点击移动等操作检测
     */
    override fun onAdSdkClick() {
        adLog("${TAG}, onAdSdkClick")
        onAdSdkClick(advertisementInfo)
    }

    /**
     * The callback can take over closing by returning true; only when it is missing or returns
     * false does the engine log the close and close the view itself.
     */
    override fun onAdClose(view: View?) {
        val callBack = param.adSdkCallBack
        if (callBack == null || !callBack.onAdClose(view)) {
            logTracker.adClose(advertisementInfo)
            closeAdView()
        }
    }

    override fun onAdSkip() {
        adLog("${TAG}, onAdSkip")
        onAdSkip(advertisementInfo)
    }

    override fun onAdCountDownFinish() {
        adLog("${TAG}, onAdCountDownFinish start")
        onAdCountDownFinish(advertisementInfo)
    }

    override fun onSplashAdClose(jumpToMain: Boolean) {
        param.adSdkCallBack?.onSplashAdClose(jumpToMain)
    }

    /**
     * The host hears every position, but advertisementInfo and the detector follow only positions
     * below the list size, so later click and expose logs refer to the page shown.
     */
    override fun onAdItemChecked(position: Int) {
        param.adSdkCallBack?.onAdItemChecked(position)
        if (position < (advertisementInfoList?.size ?: 0)) {
            advertisementInfo = advertisementInfoList?.get(position)
            detector?.setPosition(position)
        }
    }

    /**
     * These values are stored on the logger for later click and expose records.
     */
    override fun onAdSensorChanged(speed: FloatArray, angle: FloatArray) {
        logTracker.speed = speed
        logTracker.angle = angle
    }

    override fun onAdVibrateDetect(downXY: IntArray, upXY: IntArray) {
        // flag is null when there is no loader, and then nothing happens. Only an explicit false
        // turns the shake into a click, with clickType 2 and the width and height last measured by
        // setAdViewSize.
        val flag = loader?.onVibrateEvent()
        adLog("${TAG}, 收到摇一摇事件, flag: $flag")
        // 加载器未处理摇一摇时按点击处理
        if (flag == false) {
            onAdClickDetect(downXY, upXY, width, height, 2)
        }
    }

    /**
     * For SDK ads only a sub-click is logged and the host is not notified here. API ads stop the
     * countdown, log the click, notify the host and let AdUtils.handleAdClickDirect act.
     */
    override fun onAdClickDetect(
        downXY: IntArray, upXY: IntArray,
        width: Int, height: Int, clickType: Int
    ) {
        adLog("${TAG}, onAdClickDetect, loadOut: $loadOut, info: ${advertisementInfo?.adInfo()}")
        if (advertisementInfo?.isSdkAd == true) { //第三方广告点击、暂时不区分按钮点击检测
            logTracker.sdkAdSubClick(advertisementInfo, downXY, upXY, width, height)
        } else {
            loader?.stopCountDown()
            logTracker.adClick(advertisementInfo, downXY, upXY, width, height, clickType)
            param.adSdkCallBack?.onAdClick()
            advertisementInfo?.let {
                // For splash, when handleAdClickDirect returns false, the host receives
                // onSplashAdClose().
                if (!AdUtils.handleAdClickDirect(
                        logTracker,
                        it,
                        type == OblatixAdType.AD_TYPE_SPLASH
                    ) && type == OblatixAdType.AD_TYPE_SPLASH
                ) {
                    param.adSdkCallBack?.onSplashAdClose()
                }
            }
        }
    }

    /**
     * Sets loadOut even if it was already set. SDK ads only get a sub-expose log, while API ads
     * measure the view, log, notify the host and update the per-slot exposure count.
     */
    override fun onAdExposeDetect() {
        adLog("${TAG}, onAdExposeDetect, loadOut: $loadOut, info: ${advertisementInfo?.adInfo()}")
        loadOut = true
        if (advertisementInfo?.isSdkAd == true) { //第三方广告曝光
            logTracker.sdkAdSubExposed(advertisementInfo)
        } else {
            setAdViewSize(detector?.getAdView(), advertisementInfo)
            logTracker.adExposed(advertisementInfo, width, height)
            param.adSdkCallBack?.onAdExposed()
            reportAdExposeLog()
        }
    }

    /**广告被曝光统计*/
    override fun onAdSdkExpose() {
        adLog("${TAG}, onAdSdkExpose, loadOut: $loadOut")
        loadOut = true
        // In a load-only engine, only SDK ads are reported here; loadOut is still set for the
        // others.
        if (loadOnly && advertisementInfo?.isSdkAd != true) {
            return
        }
        setAdViewSize(detector?.getAdView(), advertisementInfo)
        logTracker.adExposed(advertisementInfo, width, height)
        param.adSdkCallBack?.onAdExposed()
        reportAdExposeLog()
    }

    /**广告倒计时结束*/
    private fun onAdCountDownFinish(advertisementInfo: AdvertisementInfo?) {
        loader?.stopCountDown()
        logTracker.adCountDownFinish(advertisementInfo)
        param.adSdkCallBack?.onAdCountDownFinish()
    }

    /**广告点击*/
    private fun onAdSdkClick(advertisementInfo: AdvertisementInfo?) {
        loader?.stopCountDown()
        // A click from the SDK path carries no touch data: zero coordinates, size 0 and clickType
        // 0.
        logTracker.adClick(advertisementInfo, IntArray(2), IntArray(2), 0, 0, 0)
        param.adSdkCallBack?.onAdClick()
    }

    /**广告跳过*/
    private fun onAdSkip(advertisementInfo: AdvertisementInfo?) {
        loader?.stopCountDown()
        logTracker.adSkip(advertisementInfo)
        param.adSdkCallBack?.onAdSkip()
        // A skip also updates this slot's skip time and daily skip count.
        reportAdSkipLog()
    }

    /**广告播放完成统计*/
    override fun onAdSdkPlayComplete() {
        logTracker.adPlayComplete(advertisementInfo)
    }

    /**广告奖励统计*/
    override fun onAdSdkReward() {
        param.adSdkCallBack?.onAdReward()
        logTracker.adReward(advertisementInfo)
    }

    /** RTB广告请求成功 */
    override fun onRtbInfoRequestSuccess(rtbInfo: RtbInfo) {
        adLog("${TAG}, onRtbInfoRequestSuccess, grayTypeFlag:${rtbInfo.grayTypeFlag} totalTimeout: $totalTimeout")
        if (totalTimeout) {
            return
        }
        // Resets the level index and mode, then walks every level that has ads; rtbLevelList and
        // the two mixed-mode lists are appended to, not cleared.
        rtbAdsMap = rtbInfo.adsMap
        curRtbIndex = 0
        grayTypeFlag = rtbInfo.grayTypeFlag
        logTracker.grayTypeFlag = grayTypeFlag
        val rtbAllAds = mutableListOf<AdvertisementInfo>()
        val rtbAdMap = rtbAdsMap
        rtbAdMap?.let {
            for (entry in it.entries) {
                adLog("${TAG}, onRtbInfoRequestSuccess, biddingLevel:${entry.key} biddingType:${entry.value.adBiddingType}")
                val list = entry.value.adsList
                if (!list.isNullOrEmpty()) {
                    rtbLevelList.add(entry.key)
                    for (data in list) {
                        // In mixed mode, ads are split by parallelFlag. True goes to
                        // parallelAdsList, tagged level 1 and biddingType 2; false or null goes to
                        // serialAdsList, tagged level 0 and biddingType 1.
                        if (grayTypeFlag == 2) {
                            if (data.parallelFlag == true) {
                                data.biddingLevel = 1
                                data.biddingType = 2
                                data.adBiddingType = entry.value.adBiddingType
                                parallelAdsList.add(data)
                            } else {
                                data.biddingLevel = 0
                                data.biddingType = 1
                                data.adBiddingType = entry.value.adBiddingType
                                serialAdsList.add(data)
                            }
                        } else {
                            // Otherwise each ad takes its level key, the level's bidding type, and
                            // the level's ecmpPrice as basePrice.
                            data.biddingLevel = entry.key
                            data.biddingType = entry.value.adBiddingType
                            data.adBiddingType = entry.value.adBiddingType
                            data.basePrice = entry.value.ecmpPrice
                        }
                    }
                    rtbAllAds.addAll(list)
                }
            }
        }
        // Ads from every non-empty level are logged as one list, in any mode.
        logTracker.adListRequestSuccess(rtbAllAds)
        val defaultAdvertisementInfo = rtbInfo.adDefaultInfo
        // The default ad is cached and marked as in onAdRequestSuccess; for splash it is loaded as
        // the cover ad through the one-argument call.
        defaultAdvertisementInfo?.let {
            AdUtils.cacheAd(param.adSlot, it)
            it.defaultAdv = 1
            logTracker.adRequestSuccess(it)
        }
        if (type == OblatixAdType.AD_TYPE_SPLASH) {
            rtbLevelManager?.loadCoverAd(rtbInfo.adDefaultInfo)
        }
        // Mixed mode has at most two levels, one for each non-empty list; for example, three
        // parallel ads and no serial ads give rtbLevelSize 1.
        if (grayTypeFlag == 2) {
            if (serialAdsList.isNotEmpty()) {
                rtbLevelSize++
                adLog("${TAG}, 混合竞价串行层, 广告数:" + serialAdsList.size)
            }
            if (parallelAdsList.isNotEmpty()) {
                rtbLevelSize++
                adLog("${TAG}, 混合竞价并行层, 广告数:" + parallelAdsList.size)
            }
            adLog("${TAG}, 当前广告为混合竞价模式，共${rtbLevelSize}层")
        } else {
            // Levels are sorted ascending by key, so dispatch runs from the lowest key up, and
            // rtbLevelSize equals the number of levels with ads.
            rtbLevelList.sort()
            rtbLevelSize = rtbLevelList.size
            adLog("${TAG}, 当前广告为RTB竞价模式，共${rtbLevelSize}层")
        }
        dispatchAdRTB()
    }

    /**
     * RTB callbacks branch on biddingType: within a parallel level (2) they only log per bidder,
     * while in a serial level they forward to the single-ad handlers so that list failover
     * applies.
     */
    override fun onRtbAdLoadStart(rtbAd: AdvertisementInfo) {
        if (biddingType == 2) {
            adLog("${TAG}, RTB(${rtbAd.adInfo()})广告请求开始")
            logTracker.adLoadRtbStart(rtbAd)
        } else {
            onAdLoadStart()
        }
    }

    override fun onRtbAdLoadFail(errorCode: Int, errorMsg: String, rtbAd: AdvertisementInfo) {
        if (biddingType == 2) {
            adLog("${TAG}, onRtbAdLoadFail, totalTimeout:$totalTimeout code: $errorCode, msg: $errorMsg")
            if (totalTimeout) { //已经触发全局超时
                return
            }
            logTracker.adLoadRtbFail(errorCode, errorMsg, rtbAd)
        } else {
            onAdLoadFail(errorCode, errorMsg)
        }
    }

    override fun onRtbAdLoadSuccess(view: View?, rtbAd: AdvertisementInfo) {
        if (biddingType == 2) {
            adLog("${TAG}, onRtbAdLoadSuccess, info:${rtbAd.adInfo()}"
                + ", totalTimeout:$totalTimeout"
            )
            if (totalTimeout) {
                return
            }
            if (rtbAd.isSdkAd) {
                logTracker.sdkAdLoadSuccess(rtbAd)
            } else {
                logTracker.apiAdLoadSuccess(rtbAd)
            }
        } else {
            onAdLoadSuccess(view)
        }
    }

    /**
     * The shown bidder's loader replaces the engine's loader after the old one is cleared, so
     * later lifecycle, countdown and close calls reach it. adShow is logged only when the engine
     * is not load-only and has a container.
     */
    override fun onRtbAdShow(adLoader: OblatixAdLoader?, rtbAd: AdvertisementInfo?) {
        adLog("${TAG}, RTB竞价成功展示, loadOut:$loadOut")
        loadOut = true
        loader?.clear()
        loader = adLoader
        advertisementInfo = rtbAd
        isLoaded = true
        param.adSdkCallBack?.onAdLoaded()
        if (!loadOnly && container != null) {
            logTracker.adShow(advertisementInfo)
        }
    }


    override fun onRtbAdClick(rtbAd: AdvertisementInfo) {
        adLog("${TAG}, onRtbAdClick RTB(${rtbAd.adInfo()})点击")
        onAdSdkClick(rtbAd)
    }

    override fun onRtbAdSkip(rtbAd: AdvertisementInfo) {
        adLog("${TAG}, onRtbAdSkip RTB(${rtbAd.adInfo()})点击跳过")
        onAdSkip(rtbAd)
    }

    override fun onRtbAdCountDownFinish(rtbAd: AdvertisementInfo) {
        adLog("${TAG}, RTB(${rtbAd.adInfo()})倒计时结束")
        onAdCountDownFinish(rtbAd)
    }

    /**
     * In parallel mode, SDK bidders are reported as exposed here with their view's size and API
     * bidders are not. Both modes start detection on a non-null view.
     */
    override fun onRtbLoadDetectExposed(view: View?, rtbAd: AdvertisementInfo) {
        if (biddingType == 2) {
            adLog("${TAG}, RTB(${rtbAd.adInfo()})广告曝光")
            loadOut = true
            if (rtbAd.isSdkAd) {
                setAdViewSize(view, rtbAd)
                logTracker.adExposed(rtbAd, width, height)
                param.adSdkCallBack?.onAdExposed()
                reportAdExposeLog()
            }
            if (view != null) {
                startDetect(view)
            }
        } else {
            onAdSdkExpose()
            if (view != null) {
                startDetect(view)
            }
        }
    }

    /**
     * Ignored after the total timeout; otherwise moves to the next index and dispatches, which
     * ends the chain once the index reaches rtbLevelSize.
     */
    override fun onRtbNextLevel() {
        if (totalTimeout) {
            adLog("${TAG}, 已触发全局5s超时，不进行后续轮次比价")
            return
        }
        adLog("${TAG}, RTB竞价共${rtbLevelSize}层，后续为第${curRtbIndex}层")
        curRtbIndex++
        dispatchAdRTB()
    }

    /**
     * Clears any earlier detector; a new one starts only when there is a type and a host Activity.
     */
    private fun startDetect(view: View) {
        detector?.clear()
        val adType = type
        val hostActivity = getActivity()
        if (adType != null && hostActivity != null) {
            detector = AdViewDetector(adType, hostActivity, view, this)
            detector?.startDetect()
        }
    }

    /**
     * Runs once per engine. The view is closed before release, so the loader or RTB manager still
     * exists when the close reaches it.
     */
    override fun closeAd() {
        if (isClosed) {
            return
        }
        isClosed = true
        closeAdView()
        release()
    }

    /**关闭广告view*/
    private fun closeAdView() {
        // Views are closed on the main thread: directly when already on it, otherwise posted
        // through the host Activity, and skipped when there is no host. Parallel levels close
        // through the RtbLevelManager, serial ones through the loader.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (biddingType == 2) {
                rtbLevelManager?.closeAd()
            } else {
                loader?.closeAd()
            }
        } else {
            getActivity()?.runOnUiThread {
                if (biddingType == 2) {
                    rtbLevelManager?.closeAd()
                } else {
                    loader?.closeAd()
                }
            }
        }
    }

    /**容器预加载失败回调*/
    override fun onPreLoadFail(errorCode: Int, errorMsg: String) {
        // Failure to preload the container ends the load through the normal failure exit.
        onAdFail(errorCode, errorMsg)
    }

    /**容器预加载成功回调*/
    override fun onPreLoadSuccess(container: View) {
        // Success is only logged.
        adLog("${TAG}, onPreLoadSuccess")
    }

    override fun onHostPause() {
        loader?.hostPause()
    }

    override fun onHostResume() {
        loader?.hostResume()
    }

    /**
     * Start and stop also resume and pause exposure detection; pause and resume reach only the
     * loader.
     */
    override fun onHostStart() {
        detector?.resumeDetect()
        loader?.hostStart()
    }

    override fun onHostStop() {
        detector?.pauseDetect()
        loader?.hostStop()
    }

    /**
     * After the loader's own destroy hook, the engine closes and releases once.
     */
    override fun onHostDestroy() {
        loader?.hostDestroy()
        closeAd()
    }

    override fun release() {
        // Does nothing when valid is false. Otherwise the request is cleared; parallel runs clear
        // the RtbLevelManager; serial splash clears the loader after 30000 ms for SDK ads or 5000
        // ms for API ads and destroys the splash ad through SdkClientManager at once; other types
        // clear the loader at once.
        if (!valid) return
        super.release()
        request?.clear()

        if (biddingType == 2) {
            rtbLevelManager?.clear()
        } else {
            if (type == OblatixAdType.AD_TYPE_SPLASH) {
                // The delayed lambda reads the loader field at the time it runs.
                mainHandler.postDelayed(
                    { loader?.clear() }, if (advertisementInfo?.isSdkAd == true) 30000L else 5000L
                )
                SdkClientManager.destroySplashAd()
            } else {
                loader?.clear()
            }
        }

        detector?.clear()
        // Unregisters by container, so this depends on container still being set.
        AdLifeCycleManager.unregisterAdManger(container)
    }

    private fun setAdViewSize(adView: View?, advertisementInfo: AdvertisementInfo?) {
        // Measures the given view; a missing view or a zero dimension falls back to the container.
        // For splash, a missing container dimension falls back to the screen size from LocalInfo,
        // and non-full ads get 5/6 of the height: a container height of 0 and a screen height of
        // 2400 give 2000, while API template types 2 and 3 keep 2400. Other types keep the
        // container size, which may stay 0.
        width = adView?.width ?: 0
        height = adView?.height ?: 0
        if (width == 0 || height == 0) {
            if (type == OblatixAdType.AD_TYPE_SPLASH) {
                // API全屏模板使用完整高度，其余按5/6计算
                val isFullAd = (advertisementInfo?.isSdkAd != true
                        && (advertisementInfo?.getAdTemplateType() == 2
                        || advertisementInfo?.getAdTemplateType() == 3))
                width = container?.width ?: 0
                height = container?.height ?: 0
                width = if (width > 0) width else LocalInfo.getInstance().screenWidth
                height = if (isFullAd) {
                    if (height > 0) height else LocalInfo.getInstance().screenHeight
                } else {
                    ((if (height > 0) height else LocalInfo.getInstance().screenHeight) * 5 / 6f).toInt()
                }
            } else {
                width = container?.width ?: 0
                height = container?.height ?: 0
            }
        }
        adLog("${TAG}, setAdViewSize width:$width height:$height")
    }

    private fun reportAdExposeLog() {
        // Stores the last expose time for this slot and adds one to a daily count kept in
        // AdDayActionInfo; a stored record that is missing, of another type, or not from today is
        // replaced by a fresh one.
        OblatixAdVariable.AD_EXPOSE_TIME.set(param.adSlot.toString(), System.currentTimeMillis())
        var info = OblatixAdVariable.AD_ACTION_INFO.get(param.adSlot.toString()) as? AdDayActionInfo
        if (info == null || !info.isToday()) {
            info = AdDayActionInfo()
        }
        info.exposeCount++
        OblatixAdVariable.AD_ACTION_INFO.set(param.adSlot.toString(), info)
    }

    private fun reportAdSkipLog() {
        // Applies the same daily rule as exposures, here for skips.
        OblatixAdVariable.AD_SKIP_TIME.set(param.adSlot.toString(), System.currentTimeMillis())
        var info = OblatixAdVariable.AD_ACTION_INFO.get(param.adSlot.toString()) as? AdDayActionInfo
        if (info == null || !info.isToday()) {
            info = AdDayActionInfo()
        }
        info.skipCount++
        OblatixAdVariable.AD_ACTION_INFO.set(param.adSlot.toString(), info)
    }

    /** 加载开屏广告 */
    private fun loadSplashAd(container: ViewGroup?, param: OblatixAdParam, loadOnly: Boolean) {
        type = OblatixAdType.AD_TYPE_SPLASH
        this.container = container
        this.loadOnly = loadOnly
        this.param = param
        LocalInfo.getInstance().areaID = param.areaId
        logTracker.adSlot = param.adSlot
        logTracker.coldMode =
            if (param.coldMode) 1 else 2
        // isNeedAd can refuse the slot, in which case the load fails with code 20 before any
        // request is made.
        if (!isNeedAd(param.adSlot, param.coldMode, logTracker)) {
            onAdFail(20, "广告请求太频繁")
            return
        }
        // In cold mode, a new token load starts when the last recorded one began more than 1500 ms
        // ago: 2000 ms triggers it and 900 ms does not, and a start of 0L also triggers it.
        if (param.coldMode) {
            val end = System.currentTimeMillis()
            val start = OblatixAdVariable.AD_TOKENS_LOAD_TIME.get() as? Long ?: 0L
            val duration = end - start
            adLog("${TAG}, loadSplashAd 获取tokens信息 duration:$duration")
            if (duration > 1500L) {
                SdkClientManager.loadBiddingTokens(true)
            }
        }
        loadAd()
    }

    /** 加载开屏广告 入口 */
    fun loadSplashAd(param: OblatixAdParam) {
        // Without a container the engine only loads (loadOnly true), and the ad is shown later
        // through showAd.
        loadSplashAd(null, param, true)
    }

    /** 加载开屏广告 入口 */
    fun loadSplashAd(container: ViewGroup, param: OblatixAdParam) {
        // With a container, the ad is displayed as soon as it loads.
        loadSplashAd(container, param, false)
    }

    /** 展示广告 */
    fun showAd(container: ViewGroup, callBack: AdSdkCallBack? = null) {
        // Only a load-only engine can be shown this way; others return. The new container and
        // optional callback replace the stored ones, both the host and the container are
        // registered, then the loader shows its ad. With no loader the show call does nothing, but
        // adShow is still logged.
        if (!loadOnly) {
            return
        }
        this.container = container
        callBack?.let { param.adSdkCallBack = it }
        getActivity()?.let {
            /** 绑定宿主生命周期 */
            AdLifeCycleManager.registerAdManger(it, this)
        }
        /** 绑定容器生命周期 **/
        AdLifeCycleManager.registerAdManger(container, this)
        loader?.showRtbAd(getActivity(), container)
        logTracker.adShow(advertisementInfo)
    }

    /**校验参数并发起广告请求*/
    private fun loadAd() {
        // loadFlag is set before any check, so a failed or rejected load cannot be retried on the
        // same engine.
        if (loadFlag || !valid) {  //已在加载或已释放时不再加载
            return
        }
        loadFlag = true
        if (!OblatixAdSdk.isInitSuccess) {
            logTracker.adNotNeeded("广告SDK未初始化")
            onAdFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "广告SDK未初始化")
            return
        }
        // A load-only splash may skip the container; a slot of 0 fails in every mode.
        if ((!loadOnly && container == null) || param.adSlot == 0) {
            logTracker.adNotNeeded("广告参数为空")
            onAdFail(5, "广告参数为空")
            return
        }
        // Registers the lifecycle with both host and container when a container exists, and with
        // the host alone otherwise; without a host Activity nothing is registered here.
        getActivity()?.let {
            if (container != null) {
                /** 绑定宿主及容器的生命周期 **/
                AdLifeCycleManager.registerAdManger(it, container!!, this)
            } else {
                AdLifeCycleManager.registerAdManger(it, this)
            }
        }
        // The RTB manager gets no container in load-only mode, and receives this engine in several
        // listener roles.
        rtbLevelManager = RtbLevelManager(
            activity,
            if (loadOnly) null else container,
            param,
            this,
            this,
            this,
            logTracker,
            mainHandler,
            this
        )
        request = CommonAdRequest(param.adSlot, logTracker.bid, this)
        // realTime is false for reward ads and whenever param.remoteOnly is set.
        val realTime = type != OblatixAdType.AD_TYPE_REWARD
                && !param.remoteOnly
        if (type == OblatixAdType.AD_TYPE_SPLASH) {
            requestSplashAd(realTime)
        } else {
            // Non-splash requests pass 0L as the timeout and send no tokens.
            request?.requestAd(0L, realTime)   //非闪屏，无并行
        }
    }

    /**当前广告加载的报价*/
    val eCPM: Double
        get() = advertisementInfo?.thirdMediaBidPrice ?: 0.0

    /**广告加载是否完成*/
    val isAdReady: Boolean
        get() = isLoaded

    /**
     * Lets callers pass an Activity directly; it is stored as a Context, and getActivity recovers
     * it.
     */
    constructor(activity: Activity) : this(activity as Context)

    companion object {
        const val TAG = "OblatixAdEngine"
    }
}
