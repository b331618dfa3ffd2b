/*
 * Declares the SDK's shared set of persisted cache entries. Each entry is an OblatixAdCacheData
 * built from a storage key, the PERSIST_STORAGE policy, a boolean flag, the type to read it back
 * as, and a default value. Generic maps use a Gson TypeToken type instead of a plain class. The
 * per-source token maps are private and are reached only through getAdSdkToken and setAdSdkToken,
 * which pick a map by ad source constant. The URL helpers choose endpoints from the Config flags,
 * and API_DOMAIN takes its default from one of them while the object initialises.
 */
package com.oblatix.adsdk.data.cache

import com.oblatix.adsdk.app.ApplicationInfo
import com.oblatix.adsdk.constant.Config
import com.oblatix.adsdk.constant.OblatixAdConstants
import com.oblatix.adsdk.data.cache.OblatixAdCacheData.CachePolicy.PERSIST_STORAGE
import com.oblatix.adsdk.data.model.AdDayActionInfo
import com.oblatix.adsdk.data.model.AdSdkConfigInfo
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.google.gson.reflect.TypeToken
import kotlin.jvm.JvmStatic

/**
 * A singleton, so each entry is created once, when the object is first accessed, and every caller
 * shares the same entry instances.
 */
object OblatixAdVariable {

    /**
     * 设备已安装应用包名
     */
    val APP_INSTALLED_LIST = OblatixAdCacheData<String>(
        "APP_INSTALLED_LIST",
        PERSIST_STORAGE, true,
        String::class.java, ""
    )

    /**
     * 缓存预加载请求的广告数据
     */
    val ADVERTISEMENT_CACHE = OblatixAdCacheData<AdvertisementInfo?>(
        "ADVERTISEMENT_CACHE",
        PERSIST_STORAGE, true,
        AdvertisementInfo::class.java, null
    )

    /**
     * SDK配置信息
     */
    val AD_SDK_CONFIG = OblatixAdCacheData<AdSdkConfigInfo?>(
        "AD_SDK_CONFIG",
        PERSIST_STORAGE, true,
        AdSdkConfigInfo::class.java, null
    )

    /**
     * 广告暴露时间
     */
    val AD_EXPOSE_TIME = OblatixAdCacheData(
        "AD_EXPOSE_TIME",
        PERSIST_STORAGE, true,
        Long::class.java, 0L
    )

    /**
     * 广告跳过时间
     */
    val AD_SKIP_TIME = OblatixAdCacheData(
        "AD_SKIP_TIME",
        PERSIST_STORAGE, true,
        Long::class.java, 0L
    )

    /**
     * 广告每日行为记录
     */
    val AD_ACTION_INFO = OblatixAdCacheData<AdDayActionInfo?>(
        "AD_ACTION_INFO",
        PERSIST_STORAGE, true,
        AdDayActionInfo::class.java, null
    )

    /**
     * 记录视频缓存的下载地址与下载时刻
     */
    val AD_RESOURCE_CACHE_TIME = OblatixAdCacheData<Map<String, Long>>(
        "AD_RESOURCE_CACHE_TIME",
        PERSIST_STORAGE, false,
        object : TypeToken<HashMap<String, Long>>() {}.type,
        HashMap<String, Long>()
    )

    /**
     * 预加载的广告数据
     * key 为广告标识
     */
    val AD_SPLASH_VIDEO_CACHE_TIME = OblatixAdCacheData<Map<String, AdvertisementInfo>>(
        "AD_SPLASH_VIDEO_CACHE_TIME",
        PERSIST_STORAGE, false,
        object : TypeToken<HashMap<String, AdvertisementInfo>>() {}.type,
        HashMap<String, AdvertisementInfo>()
    )

    /**
     * 图片预加载
     */
    val AD_IMAGE_CACHE_TIME = OblatixAdCacheData<Map<String, AdvertisementInfo>>(
        "AD_IMAGE_CACHE_TIME",
        PERSIST_STORAGE, false,
        object : TypeToken<HashMap<String, AdvertisementInfo>>() {}.type,
        HashMap<String, AdvertisementInfo>()
    )

    /**
     * APP相关信息
     */
    val APPLICATION_INFO = OblatixAdCacheData<ApplicationInfo?>(
        "APPLICATION_INFO",
        PERSIST_STORAGE, false,
        ApplicationInfo::class.java, null
    )
    /**
     * 投放应用的ID，请不要使用
     */
    val MEDIA_ID = OblatixAdCacheData(
        "MEDIA_ID",
        PERSIST_STORAGE, false,
        String::class.java, ""
    )

    /**
     * OAID证书
     */
    val OAID_CERT = OblatixAdCacheData(
        "OAID_CERT",
        PERSIST_STORAGE, false,
        String::class.java, ""
    )

    /**
     * A string entry whose default is the empty string; nothing in this object reads or writes it.
     */
    val WX_APPID = OblatixAdCacheData(
        "WX_APPID",
        PERSIST_STORAGE, false,
        String::class.java, ""
    )

    /**
     * The default is computed by getApiDomain() once, during object initialisation, so it reflects
     * Config.isTest at that moment; getApiBaseUrl reads this entry only when Config.isIntl is set.
     */
    val API_DOMAIN = OblatixAdCacheData(
        "API_DOMAIN",
        PERSIST_STORAGE, true,
        String::class.java, getApiDomain()
    )

    /**
     * A Long entry defaulting to 0L, stored with the same policy and flag as API_DOMAIN.
     */
    val AD_SPLASH_HOT_TIME = OblatixAdCacheData(
        "AD_SPLASH_HOT_TIME",
        PERSIST_STORAGE, true,
        Long::class.java, 0L
    )

    /**
     * Declared var, so the holder itself can be replaced, not just the value it stores; its
     * default is 5L.
     */
    var AD_LOAD_TIMEOUT = OblatixAdCacheData(
        "AD_LOAD_TIMEOUT",
        PERSIST_STORAGE, false,
        Long::class.java, 5L
    )

    /**
     * Together with the three entries below, this records a bidding-win result as separate keys:
     * one Long and three Ints, each defaulting to zero.
     */
    val AD_BIDDING_WIN_TIME = OblatixAdCacheData(
        "AD_BIDDING_WIN_TIME",
        PERSIST_STORAGE, false,
        Long::class.java, 0L
    )

    val AD_BIDDING_WIN_SOURCE = OblatixAdCacheData(
        "AD_BIDDING_WIN_SOURCE",
        PERSIST_STORAGE, false,
        Int::class.java, 0
    )

    val AD_BIDDING_WIN_ECPM = OblatixAdCacheData(
        "AD_BIDDING_WIN_ECPM",
        PERSIST_STORAGE, false,
        Int::class.java, 0
    )

    val AD_BIDDING_WIN_EXPOSED = OblatixAdCacheData(
        "AD_BIDDING_WIN_EXPOSED",
        PERSIST_STORAGE, false,
        Int::class.java, 0
    )

    /**
     * 广点通Buyer ID
     */
    val AD_GDT_BUYER_ID = OblatixAdCacheData<String?>(
        "AD_GDT_BUYER_ID",
        PERSIST_STORAGE, false,
        String::class.java, null
    )

    /**
     * 广点通开屏权益
     */
    private val AD_GDT_SDK_INFOS = OblatixAdCacheData<HashMap<String, String>>(
        "AD_GDT_SDK_INFO",
        PERSIST_STORAGE, false,
        HashMap::class.java, HashMap<String, String>()
    )

    /**
     * 百度开屏权益
     */
    private val AD_BAIDU_SDK_TOKENS = OblatixAdCacheData<HashMap<String, String>>(
        "AD_BAIDU_SDK_TOKENS",
        PERSIST_STORAGE, false,
        HashMap::class.java, HashMap<String, String>()
    )

    /**
     * 快手开屏权益
     */
    private val AD_KS_SDK_TOKENS = OblatixAdCacheData<HashMap<String, String>>(
        "AD_KS_SDK_TOKENS",
        PERSIST_STORAGE, false,
        HashMap::class.java, HashMap<String, String>()
    )

    /**
     * 穿山甲开屏权益
     */
    private val AD_CSJ_SDK_TOKENS = OblatixAdCacheData<HashMap<String, String>>(
        "AD_CSJ_SDK_TOKENS",
        PERSIST_STORAGE, false,
        HashMap::class.java, HashMap<String, String>()
    )

    /**
     * UBIX开屏权益
     */
    private val AD_UBIX_SDK_TOKENS = OblatixAdCacheData<HashMap<String, String>>(
        "AD_UBIX_SDK_TOKENS",
        PERSIST_STORAGE, false,
        HashMap::class.java, HashMap<String, String>()
    )

    /**
     * A Long entry defaulting to 0L; the token get and set helpers below do not touch it.
     */
    val AD_TOKENS_LOAD_TIME = OblatixAdCacheData(
        "AD_TOKENS_LOAD_TIME",
        PERSIST_STORAGE, true,
        Long::class.java, 0L
    )

    /**
     * Declared var like AD_LOAD_TIMEOUT. It is typed with the raw HashSet class, so the String
     * element type comes only from the declared generic.
     */
    var AD_DEEP_LINK_JUMP = OblatixAdCacheData<HashSet<String>>(
        "AD_DEEP_LINK_JUMP",
        PERSIST_STORAGE, false,
        HashSet::class.java, HashSet<String>()
    )

    //广告国际灰度测试开关标记
    val AD_TEST_ENV_ENABLE = OblatixAdCacheData(
        "AD_TEST_ENV_ENABLE",
        PERSIST_STORAGE, true,
        Boolean::class.java, false
    )

    //广告国际灰度环境开关标记
    val AD_INTL_ENV_ENABLE = OblatixAdCacheData(
        "AD_INTL_ENV_ENABLE",
        PERSIST_STORAGE, true,
        Boolean::class.java, false
    )

    /**
     * 根据第三方广告平台获取对应的token
     */
    fun getAdSdkToken(adSource: Int, adId: String): String? {
        // Selects the private map for the given source and looks up adId. The safe call yields
        // null when get() gives no map, when the key is absent, or for an unlisted source.
        return when (adSource) {
            OblatixAdConstants.AD_SOURCE_GDT -> { // 广点通
                AD_GDT_SDK_INFOS.get()?.get(adId)
            }
            OblatixAdConstants.AD_SOURCE_CSJ -> { // 穿山甲
                AD_CSJ_SDK_TOKENS.get()?.get(adId)
            }
            OblatixAdConstants.AD_SOURCE_KS -> { // 快手
                AD_KS_SDK_TOKENS.get()?.get(adId)
            }
            OblatixAdConstants.AD_SOURCE_BAIDU -> { // 百度
                AD_BAIDU_SDK_TOKENS.get()?.get(adId)
            }
            OblatixAdConstants.AD_SOURCE_UBIX -> { // UBIX
                AD_UBIX_SDK_TOKENS.get()?.get(adId)
            }
            else -> {
                // An unlisted source lands here, so callers cannot tell an unsupported source from
                // a missing token.
                null
            }
        }
    }

    /**
     * Chooses API_DOMAIN's default by Config.isTest; it runs while this object is still
     * initialising its fields.
     */
    fun getApiDomain(): String {
        return when {
            Config.isTest -> "https://adxtestcn.ezvizlife.com"
            else -> "https://adx.ezvizlife.com"
        }
    }

    /**
     * Read-modify-write: fetches the source's current map, adds or replaces adId's token with put,
     * then stores that same map back through set. Calling again with the same adId overwrites the
     * earlier token. Unlisted sources are ignored without any effect.
     */
    fun setAdSdkToken(adSource: Int, adId: String, token: String) {
        when (adSource) {
            // If get() returns null, the apply block is skipped and null is what gets passed to
            // set; the same holds for each branch below.
            OblatixAdConstants.AD_SOURCE_GDT -> { // 广点通
                AD_GDT_SDK_INFOS.set(AD_GDT_SDK_INFOS.get()?.apply { put(adId, token) })
            }
            OblatixAdConstants.AD_SOURCE_CSJ -> { // 穿山甲
                AD_CSJ_SDK_TOKENS.set(AD_CSJ_SDK_TOKENS.get()?.apply { put(adId, token) })
            }
            OblatixAdConstants.AD_SOURCE_KS -> { // 快手
                AD_KS_SDK_TOKENS.set(AD_KS_SDK_TOKENS.get()?.apply { put(adId, token) })
            }
            OblatixAdConstants.AD_SOURCE_BAIDU -> { // 百度
                AD_BAIDU_SDK_TOKENS.set(AD_BAIDU_SDK_TOKENS.get()?.apply { put(adId, token) })
            }
            OblatixAdConstants.AD_SOURCE_UBIX -> { // UBIX
                AD_UBIX_SDK_TOKENS.set(AD_UBIX_SDK_TOKENS.get()?.apply { put(adId, token) })
            }
            else -> {
            }
        }
    }

    @JvmStatic
    fun getApiBaseUrl(): String {
        // Config.isIntl is tested first, so it takes precedence over Config.isTest when both are
        // set.
        return when {
            // Appends the fixed path to the stored domain; for example, with API_DOMAIN holding
            // domain D, the result is D followed by /api/service/adx/.
            Config.isIntl -> "${API_DOMAIN.get()}/api/service/adx/"
            // The system property oblatix.apiBaseUrl, when present, overrides the built-in address
            // in both this test branch and the one below; only the fallback differs.
            Config.isTest -> System.getProperty("oblatix.apiBaseUrl", "https://test13.ys7.com/api/ys/v2/")
            else -> System.getProperty("oblatix.apiBaseUrl", "https://adx.ys7.com/api/ys/v2/")
        }
    }
}
