/*
 * Starts the third-party ad SDKs, checks which of them can be found on the classpath, and collects
 * bidding tokens for ad requests. Each init method takes a lock and compares the requested appId
 * with a stored one, so a repeated call with the same appId skips the SDK's own init. The lock is
 * a per-source mutex from getMutex, or the listener list itself for Baidu and CSJ. The token
 * fetchers are deferred Observables on the io scheduler: each starts the matching init, reads a
 * token, caches it through OblatixAdVariable, and falls back to the cached value when no fresh
 * token arrives. getRemoteBiddingTokens merges these fetchers, and Baidu and UBiX splash objects
 * are cached per ad id under the lock of their map.
 */
package com.oblatix.adsdk.biz.manager

import android.content.Context
import android.content.pm.ProviderInfo
import android.os.Build
import android.text.TextUtils
import com.baidu.mobads.sdk.api.BDAdConfig
import com.baidu.mobads.sdk.api.MobadsPermissionSettings
import com.baidu.mobads.sdk.api.RequestParameters
import com.baidu.mobads.sdk.api.SplashAd
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.biz.logger.CommonAdLogger
import com.oblatix.adsdk.constant.Config
import com.oblatix.adsdk.constant.OblatixAdConstants
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.ext.rxAsync
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.Utils
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.MobileAdsInitProvider
import com.google.android.gms.ads.RequestConfiguration
import com.jd.ad.sdk.bl.initsdk.JADYunSdk
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.SdkConfig
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.managers.setting.GlobalSetting
import com.ubix.ssp.open.UBiXAdPrivacyManager
import com.ubix.ssp.open.UBiXAdSetting
import com.ubix.ssp.open.UBiXInitManger
import com.ubix.ssp.open.manager.UBiXAdManager
import com.ubix.ssp.open.splash.UBiXSplashAdListener
import com.ubix.ssp.open.splash.UBiXSplashManager
import com.ubixnow.core.api.UMNAdConfig
import com.ubixnow.core.api.UMNAdManager
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object SdkClientManager {
    private const val TAG = "SdkClientManager"

    /**
     * Shared by all reports. reportAdSdkInit and reportAdSdkToken write its coldMode field right
     * before each call, so a report carries whatever value the most recent of them set.
     */
    val logTracker = CommonAdLogger()

    /**
     * Holds one lock object per source number, created lazily by getMutex. initGdtSdk, initKSSDK,
     * initUbixSDK and initJDSdk each lock a different key, so different SDKs can start in parallel
     * while calls for the same SDK wait for each other.
     */
    private val mutexMap = ConcurrentHashMap<Int, Any>()

    /**
     * Becomes true once initOaidSDK has attempted the library load on a device where isSupportOaid
     * held. Nothing in this object sets it back to false.
     */
    private var initOaidSDK = false
    /**
     * Read first by initAdMobSDK, so once it is true later calls only report success to their
     * listener. On the path without a listener it is set as soon as MobileAds.initialize returns.
     */
    internal var initAdMobSDK = false

    /**
     * initBaiduSdk only reads this field. When it equals the requested appId, the listener is told
     * success at once and no init runs.
     */
    internal var baiduAppId: String? = null
    /**
     * Compared with the requested appId by initCsjSdk and getTTAdManager. A match makes initCsjSdk
     * call success() at once, and it is the only case in which getTTAdManager returns a manager.
     */
    internal var csjAppId: String? = null
    /**
     * These hold the last appId whose init returned without throwing, for gdt, ks, jd and the two
     * UBiX variants. A call with the same appId skips init, and a call with a different appId runs
     * init again.
     */
    private var gdtAppId: String? = null
    private var ksAppId: String? = null
    private var jdAppId: String? = null
    private var ubixMerakAppId: String? = null
    private var ubixNowAppId: String? = null

    /**
     * Listeners waiting on a Baidu init. The first entry added for a new appId triggers the init,
     * and later entries only queue. initBaiduSdk also uses the list as its lock object, so code
     * that touches the list should hold that lock.
     */
    internal val baiduInitListeners = mutableListOf<BDAdConfig.BDAdInitListener>()

    /**
     * The CSJ counterpart of baiduInitListeners: callbacks waiting on an init that is in progress,
     * and also the lock object used by initCsjSdk.
     */
    internal val csjCallbacks = mutableListOf<TTAdSdk.Callback>()

    /**
     * Baidu splash ads cached by ad id. createBaiduSplashAd fills the map and the destroy methods
     * empty it, and every access in this object synchronizes on the map itself.
     */
    private var baiduSplashAds: MutableMap<String, SplashAd> = mutableMapOf()

    /**
     * UBiX splash managers cached by ad id. They follow the same create, reuse and destroy rules
     * as the Baidu map and use the same kind of locking.
     */
    private var ubixSplashAds: MutableMap<String, UBiXSplashManager> = mutableMapOf()

    /**
     * Holds the per-ad listener passed into createUbixSplashAd, and the destroy methods drop it
     * together with its manager. Writes to this map in this object happen while holding the
     * ubixSplashAds lock, not a lock on this map.
     */
    internal var ubixSplashAdListeners: MutableMap<String, UBiXSplashAdListener> = mutableMapOf()

    /**
     * Loads the native ad_mark library only when the privacy config allows it. A load failure is
     * printed and swallowed, so callers cannot tell whether the library loaded.
     */
    fun initAdMark() {
        if (!OblatixAdDataInstance.privacyConfig.isCanUseMark) return
        try {
            System.loadLibrary("ad_mark")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Runs only in logging builds. It registers this device's GAID as an AdMob test device. It
     * does nothing when the GAID is null or empty, or when isSupportAdMob is false, which covers
     * both non-international builds and a missing MobileAds class. On the path without a listener,
     * initAdMobSDK calls it right after initialization.
     */
    fun initAdMobConfig() {
        // 设置AdMob广告测试机id
        if (Config.LOGGING) {
            val gaid = OblatixAdDataInstance.applicationInfo.getGaid()
            if (!gaid.isNullOrEmpty() && isSupportAdMob()) {
                val config = RequestConfiguration.Builder()
                    .setTestDeviceIds(listOf(OblatixAdDataInstance.applicationInfo.getGaid()))
                    .build()
                MobileAds.setRequestConfiguration(config)
                adLog("$TAG, MobileAds setRequestConfiguration")
            }
        }
    }

    // 手动加载MobileAdsInitProvider
    fun initAdMobProvider(context: Context) {
        try {
            // Builds the provider by hand with an authority of the package name followed by
            // ".MobileAdsInitProvider". ContentProvider.attachInfo then runs the provider's
            // onCreate with the given context. The initOrder and exported values only fill in the
            // ProviderInfo passed along.
            val provider = MobileAdsInitProvider()
            val info = ProviderInfo()
            info.authority = OblatixAdDataInstance.applicationInfo.packageName + ".MobileAdsInitProvider"
            info.exported = false
            info.initOrder = 100
            provider.attachInfo(context, info)
        } catch (e: Throwable) {
            // Catches Throwable so that a missing AdMob class, which surfaces as an Error such as
            // NoClassDefFoundError, only logs instead of crashing the caller.
            e.printStackTrace()
            adLog("$TAG, MobileAdsInitProvider not find")
        }
    }

    /**
     * Convenience overload that uses the stored application. When the application is null it does
     * nothing and never calls the listener.
     */
    fun initAdMobSDK(onSdkInitListenter: OnSdkInitListenter?) {
        OblatixAdDataInstance.application?.let {
            initAdMobSDK(it, onSdkInitListenter)
        }
    }

    fun initAdMobSDK(context: Context, onSdkInitListenter: OnSdkInitListenter?) {
        // After AdMob has started, later calls report success straight to the listener and never
        // call initialize again.
        if (initAdMobSDK) {
            onSdkInitListenter?.onInitSuccess()
            return
        }
        val start = System.currentTimeMillis()
        try {
            adLog("admob SDK 初始化")
            initAdMobProvider(context)
            adLog("$TAG, AdMob SDK version:${MobileAds.getVersion()}")
            // With a listener, completion is handled by AdMobInitListener. Without one,
            // the flag is set as soon as initialize returns.
            if (onSdkInitListenter != null) {
                MobileAds.initialize(context, AdMobInitListener(start, onSdkInitListenter))
            } else {
                MobileAds.initialize(context)
                initAdMobSDK = true
                initAdMobConfig()
                val duration = System.currentTimeMillis() - start
                adLog("admob SDK 初始化完成耗时:$duration")
                // Status 0 means success. The catch below uses 2, following the 0/1/2 scheme used
                // by every init report in this object: 0 for success, 1 for a missing parameter, 2
                // for a thrown exception.
                reportAdSdkInit(6, duration, 0, "")
            }
        } catch (e: Throwable) {
            val duration = System.currentTimeMillis() - start
            adLog("AdMob SDK 初始化失败，time:$duration, msg:${e.message}")
            // initAdMobSDK stays false after an exception, so a later call tries again. A
            // listener, if one was given, is not notified on this path.
            reportAdSdkInit(6, duration, 2, e.message)
        }
    }

    fun initBaiduSdk(appId: String?, initListener: BDAdConfig.BDAdInitListener) {
        // Uses the same queueing rule as initCsjSdk, guarded by baiduInitListeners. An empty appId
        // fails the listener at once and reports status 1. Other outcomes arrive through
        // BaiduBdAdInitListener.
        synchronized(baiduInitListeners) {
            // The check runs inside the lock but before queueing. An empty appId therefore never
            // enters the listener list and cannot block later callers.
            if (appId.isNullOrEmpty()) {
                adLog("百度 SDK appId为空")
                reportAdSdkInit(50, 0, 1, "appId为空")
                initListener.fail()
                return
            }
            if (!TextUtils.equals(appId, baiduAppId)) {
                baiduInitListeners.add(initListener)
                // A size above one means an earlier call already started init. This call only
                // leaves its listener in the list and returns, which keeps init from running
                // twice.
                if (baiduInitListeners.size > 1) {
                    adLog("百度 SDK 初始化中")
                    return
                }
                val start = System.currentTimeMillis()
                try {
                    adLog("百度 SDK 初始化")
                    // The privacy switches are applied before the config is built, and each
                    // privacy flag is mapped onto the matching Baidu permission. The running-app
                    // and app-update permissions are always granted.
                    MobadsPermissionSettings.setPermissionReadDeviceID(OblatixAdDataInstance.privacyConfig.isCanUsePhoneState)
                    MobadsPermissionSettings.setPermissionAppList(OblatixAdDataInstance.privacyConfig.isCanUseAppList)
                    MobadsPermissionSettings.setPermissionLocation(OblatixAdDataInstance.privacyConfig.isCanUseLocation)
                    MobadsPermissionSettings.setPermissionStorage(OblatixAdDataInstance.privacyConfig.isCanUseWriteExternal)
                    MobadsPermissionSettings.setPermissionOAID(OblatixAdDataInstance.privacyConfig.isCanUseOaid)
                    MobadsPermissionSettings.setPermissionDeviceInfo(OblatixAdDataInstance.privacyConfig.isCanUseAndroidId)
                    MobadsPermissionSettings.setPermissionRunningApp(true)
                    MobadsPermissionSettings.setPermissionAppUpdate(true)
                    val bdAdConfigBuilder = BDAdConfig
                        .Builder()
                        .setAppName(OblatixAdDataInstance.applicationInfo.appName)
                        .setAppsid(appId)
                        .setBDAdInitListener(BaiduBdAdInitListener(appId, start))
                        .setHttps(true)
                        .setWXAppid(OblatixAdVariable.WX_APPID.get() as String?)
                        .setDebug(Config.LOGGING)
                        .setSplashLog(Config.LOGGING)
                    // build(...).init() only starts the SDK. The outcome arrives through
                    // BaiduBdAdInitListener, so the log on the next line only means that the call
                    // returned.
                    bdAdConfigBuilder.build(OblatixAdDataInstance.application)
                        .init()
                    adLog("百度 SDK 初始化完成")
                }catch (e: Throwable) {
                    val duration = System.currentTimeMillis() - start
                    adLog("百度 SDK 初始化失败，time:$duration, msg:${e.message}")
                    reportAdSdkInit(50, duration, 2, e.message)
                    // The queue is copied and cleared before fail is called. Listeners therefore
                    // see an empty list, and the next call can start a new init. Because
                    // synchronized is reentrant, a listener that calls initBaiduSdk again from
                    // fail runs on this same lock.
                    val listeners = baiduInitListeners.toList()
                    baiduInitListeners.clear()
                    listeners.forEach { it.fail() }
                }
            } else {
                adLog("百度 SDK 已初始化")
                initListener.success()
            }
        }
    }

    /**
     * Delegates with the stored application. If the application is null, the overload that takes a
     * context fails the callback with code 0 and reports status 1.
     */
    fun initCsjSdk(appId: String?, initCallback: TTAdSdk.Callback) {
        initCsjSdk(OblatixAdDataInstance.application, appId, initCallback)
    }

    /**
     * Delegates with the stored application. initGdtSdk passes it unchecked to GDTAdSdk.init.
     */
    fun initGdtSdk(appId: String?) {
        initGdtSdk(OblatixAdDataInstance.application, appId)
    }

    /**
     * Delegates with the stored application. initJDSdk treats a null application like an empty
     * appId.
     */
    fun initJDSdk(appId: String?) {
        initJDSdk(OblatixAdDataInstance.application, appId)
    }

    fun initKSSDK(appId: String?) {
        // Guarded by mutex 33. ksAppId is stored as soon as KsAdSDK.init returns. The SDK's own
        // callback goes to KsInitCallbackImpl, which receives the start time.
        synchronized(getMutex(33)) {
            if (appId.isNullOrEmpty()) {
                adLog("快手 SDK appId为空")
                reportAdSdkInit(33, 0, 1, "appId为空")
                return
            }
            if (!TextUtils.equals(appId, ksAppId)) {
                val start = System.currentTimeMillis()
                try {
                    adLog("快手 SDK 初始化")
                    KsAdSDK.init(
                        OblatixAdDataInstance.application,
                        SdkConfig.Builder()
                            .appId(appId)
                            .appName(OblatixAdDataInstance.applicationInfo.appName)
                            .showNotification(true)
                            .customController(KsCustomControllerImpl())
                            .debug(Config.LOGGING)
                            .canReadNearbyWifiList(OblatixAdDataInstance.privacyConfig.isCanUseWifiState)
                            .setInitCallback(KsInitCallbackImpl(start))
                            .build()
                    )
                    // Stored only when init did not throw, so a failed attempt is retried on the
                    // next call with the same appId.
                    ksAppId = appId
                    adLog("快手 SDK 初始化完成")
                }catch (e: Throwable) {
                    val duration = System.currentTimeMillis() - start
                    adLog("快手 SDK 初始化失败，time:$duration, msg:${e.message}")
                    reportAdSdkInit(33, duration, 2, e.message)
                }
            } else {
                adLog("快手 SDK 已初始化")
            }
        }
    }

    /**
     * Returns early when OAID use is not allowed or the load was already attempted. It only tries
     * the load when isSupportOaid finds the helper class.
     */
    fun initOaidSDK() {
        if (!OblatixAdDataInstance.privacyConfig.isCanUseOaid) return
        if (initOaidSDK) return
        if (isSupportOaid()) {
            adLog("initOaidSDK ${Build.VERSION.SDK_INT}")
            try {
                System.loadLibrary("msaoaidsec")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // Set even when loadLibrary threw, so a failed load is not tried again during this
            // process.
            initOaidSDK = true
        }
    }

    fun initUbixSDK(appId: String?, isMerak: Boolean) {
        initUbixSDK(OblatixAdDataInstance.application, appId, isMerak)
    }

    /**
     * Class.forName with initialize set to false only checks that the class can be found, without
     * running its static setup. This check and isSupportAdvertisingIdClient return false at once
     * outside international builds.
     */
    fun isSupportAdMob(): Boolean {
        if (!Config.isIntl) return false
        try {
            Class.forName("com.google.android.gms.ads.MobileAds", false, SdkClientManager::class.java.classLoader)
            return true
        } catch (e: Throwable) {
            adLog("$TAG com.google.android.gms.ads.MobileAds AdMob sdk not find")
            return false
        }
    }

    fun isSupportAdvertisingIdClient(): Boolean {
        if (!Config.isIntl) return false
        try {
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient", false, SdkClientManager::class.java.classLoader)
            return true
        } catch (e: Throwable) {
            adLog("$TAG com.google.android.gms.ads.identifier.AdvertisingIdClient not find")
            return false
        }
    }

    /**
     * The checks from here down work the other way round. They return false in international
     * builds and otherwise test for one SDK class each.
     */
    fun isSupportBaidu(): Boolean {
        if (Config.isIntl) return false
        try {
            Class.forName("com.baidu.mobads.sdk.api.BDAdConfig", false, SdkClientManager::class.java.classLoader)
            return true
        } catch (e: Throwable) {
            adLog("$TAG com.baidu.mobads.sdk.api.BDAdConfig baidu sdk not find")
            return false
        }
    }

    fun isSupportCsj(): Boolean {
        if (Config.isIntl) return false
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk", false, SdkClientManager::class.java.classLoader)
            return true
        } catch (e: Throwable) {
            adLog("$TAG com.bytedance.sdk.openadsdk.TTAdSdk csj sdk not find")
            return false
        }
    }

    fun isSupportDeviceIdentifier(): Boolean  {
        if (Config.isIntl) return false
        try {
            Class.forName("com.github.gzuliyujiang.oaid.DeviceIdentifier", false, SdkClientManager::class.java.classLoader)
            return true
        } catch (e: Throwable) {
            adLog("$TAG com.github.gzuliyujiang.oaid.DeviceIdentifier not find")
            return false
        }
    }

    fun isSupportGdt(): Boolean {
        if (Config.isIntl) return false
        try {
            Class.forName("com.qq.e.comm.managers.GDTAdSdk", false, SdkClientManager::class.java.classLoader)
            return true
        } catch (e: Throwable) {
            adLog("$TAG com.qq.e.comm.managers.GDTAdSdk gdt sdk not find")
            return false
        }
    }

    fun isSupportJd(): Boolean {
        if (Config.isIntl) return false
        try {
            Class.forName("com.jd.ad.sdk.bl.initsdk.JADYunSdk", false, SdkClientManager::class.java.classLoader)
            return true
        } catch (e: Throwable) {
            adLog("$TAG com.jd.ad.sdk.bl.initsdk.JADYunSdk jd sdk not find")
            return false
        }
    }

    fun isSupportKs(): Boolean {
        if (Config.isIntl) return false
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK", false, SdkClientManager::class.java.classLoader)
            return true
        } catch (e: Throwable) {
            adLog("$TAG com.kwad.sdk.api.KsAdSDK ks sdk not find")
            return false
        }
    }

    fun isSupportOaid(): Boolean {
        if (Config.isIntl) return false
        // Keeps the result in a local flag instead of returning from inside try. The outcome is
        // the same as in the other checks.
        var result = false
        try {
            Class.forName("com.bun.miitmdid.core.MdidSdkHelper", false, SdkClientManager::class.java.classLoader)
            result = true
        } catch (e: Throwable) {
            adLog("$TAG com.bun.miitmdid.core.MdidSdkHelper oaid sdk not find")
        }
        return result
    }

    fun isSupportUMConfigure(): Boolean {
        if (Config.isIntl) return false
        try {
            Class.forName("com.umeng.commonsdk.UMConfigure", false, SdkClientManager::class.java.classLoader)
            return true
        } catch (e: Throwable) {
            adLog("$TAG com.umeng.commonsdk.UMConfigure not find")
            return false
        }
    }

    fun isSupportUbix(): Boolean {
        if (Config.isIntl) return false
        var support = false
        // Both UBiX variants must be present. When Merak is missing, the Now check does not run,
        // because && stops early.
        if (isSupportUbixMerak() && isSupportUbixNow()) {
            support = true
        }
        return support
    }

    private fun isSupportUbixMerak(): Boolean {
        try {
            Class.forName("com.ubix.ssp.open.UBiXInitManger", false, SdkClientManager::class.java.classLoader)
            return true
        } catch (e: Throwable) {
            adLog("$TAG com.ubix.ssp.open.UBiXInitManger uix merak sdk not find")
            return false
        }
    }

    private fun isSupportUbixNow(): Boolean {
        try {
            Class.forName("com.ubixnow.core.api.UMNAdManager", false, SdkClientManager::class.java.classLoader)
            return true
        } catch (e: Throwable) {
            adLog("$TAG com.ubixnow.core.api.UMNAdManager ubixnow sdk not find")
            return false
        }
    }

    /**
     * Starts a token refresh for each configured bidding entry without waiting for it. It passes
     * null as the token array, so putSdkToken and putGdtToken add nothing, and fresh tokens are
     * kept only through OblatixAdVariable.setAdSdkToken. Nothing happens when the bidding array is
     * null or empty, or when no entry belongs to a supported SDK.
     */
    fun loadBiddingTokens(coldMode: Boolean) {
        val adSDKBiddingArray = OblatixAdConfigManager.getAdSDKBiddingArray()
        if (adSDKBiddingArray != null && adSDKBiddingArray.length() > 0) {
            adLog("$TAG, loadBiddingTokens 获取tokens信息")
            val startTimeMillis = System.currentTimeMillis()
            val observable = getRemoteBiddingTokens(null, adSDKBiddingArray, coldMode)
            if (observable != null) {
                if (coldMode) {
                    // In cold mode the load time is stored before subscribing. It therefore marks
                    // when the requests started, not when the tokens arrived.
                    OblatixAdVariable.AD_TOKENS_LOAD_TIME.set(System.currentTimeMillis())
                }
                // onNext runs once for each merged source. Because of mergeDelayError, an error
                // from one source is held back until the rest finish, and then onError fires once.
                observable.rxAsync(onNext = {
                    // 加载成功
                    adLog("$TAG, 获取tokens信息成功，耗时:${System.currentTimeMillis() - startTimeMillis}")
                }, onError = {
                    // 加载失败
                    adLog("$TAG, 获取tokens信息失败:${it.message}，耗时:${System.currentTimeMillis() - startTimeMillis}")
                })
            }
        }
    }

    private fun initUbixSDK(context: Context?, appId: String?, isMerak: Boolean) {
        // Mutex 53 guards both variants, so Merak and Now never start at the same moment. Each
        // variant keeps its own appId, so starting one does not mark the other as done.
        synchronized(getMutex(53)) {
            val sdkName = if (isMerak) "Merak" else "Now"
            if (context != null && !appId.isNullOrEmpty()) {
                adLog("$TAG, UBIX $sdkName SDK 初始化")
                val start = System.currentTimeMillis()
                try {
                    if (isMerak) {
                        if (TextUtils.equals(appId, ubixMerakAppId)) {
                            adLog("UBIX $sdkName SDK 已初始化")
                            // Returning from inside try skips the timing report. The lock is still
                            // released as the synchronized block exits.
                            return
                        }
                        initUbixMerakSdk(context, appId)
                        ubixMerakAppId = appId
                    } else {
                        if (TextUtils.equals(appId, ubixNowAppId)) {
                            adLog("UBIX $sdkName SDK 已初始化")
                            return
                        }
                        initUbixNowSdk(context, appId)
                        ubixNowAppId = appId
                    }
                    val duration = System.currentTimeMillis() - start
                    adLog("UBIX $sdkName SDK 初始化完成耗时:$duration")
                    // On success the variant name goes in the message slot, which tells reports
                    // for the two variants apart.
                    reportAdSdkInit(53, duration, 0, sdkName)
                } catch (e: Throwable) {
                    val duration = System.currentTimeMillis() - start
                    adLog("UBIX $sdkName SDK 初始化失败，time:$duration, msg:${e.message}")
                    reportAdSdkInit(53, duration, 2, "$sdkName:${e.message}")
                }
            } else {
                adLog("UBIX $sdkName SDK 参数为空")
                // A null context also lands here. It is reported with the same appId message as an
                // empty appId.
                reportAdSdkInit(53, 0, 1, "appId为空")
            }
        }
    }

    /**
     * 穿山甲初始化
     * @param context
     * @param appId csj appId
     * @param initCallback 初始化回调
     * 保证一次初始化
     */
    fun initCsjSdk(context: Context?, appId: String?, initCallback: TTAdSdk.Callback) {
        // The whole check, enqueue and start sequence runs under the lock on csjCallbacks. The
        // first callback for a new appId starts init, and any later callback that arrives while
        // earlier ones are still in the list only queues. The result comes through
        // CsjInitCallback, so the log after start() only means the calls returned.
        synchronized(csjCallbacks) {
            // Bad parameters fail this callback at once with code 0 and status 1. The callback
            // never enters the queue, so it cannot hold up a later valid call.
            if (appId.isNullOrEmpty() || context == null) {
                reportAdSdkInit(20, 0, 1, "appId为空")
                initCallback.fail(0, "穿山甲 SDK 参数为空")
                return
            }
            if (!TextUtils.equals(appId, csjAppId)) {
                csjCallbacks.add(initCallback)
                if (csjCallbacks.size > 1) {
                    adLog("穿山甲 SDK 初始化中")
                    return
                }
                val start = System.currentTimeMillis()
                try {
                    adLog("穿山甲 SDK 初始化")
                    // TTAdSdk.init receives the config, and start is then given a CsjInitCallback
                    // that carries the appId, start time and context. Both calls happen while the
                    // lock is held.
                    TTAdSdk.init(
                        context,
                        TTAdConfig.Builder()
                            .appId(appId)
                            .useTextureView(true)
                            .appName(OblatixAdDataInstance.applicationInfo.appName)
                            .titleBarTheme(0)
                            .allowShowNotify(true)
                            .debug(Config.LOGGING)
                            .supportMultiProcess(false)
                            .customController(CsjCustomController())
                            .build()
                    )
                    TTAdSdk.start(CsjInitCallback(appId, start, context))
                    adLog("穿山甲 SDK 初始化完成")
                }catch (e: Throwable) {
                    val duration = System.currentTimeMillis() - start
                    adLog("穿山甲 SDK 初始化失败，time:$duration, msg:${e.message}")
                    reportAdSdkInit(20, duration, 2, e.message)
                    // Copies, clears, then notifies, in the same order as initBaiduSdk. Every
                    // waiting callback gets fail(0, message), and the next call begins a new
                    // attempt.
                    val callbacks = csjCallbacks.toList()
                    csjCallbacks.clear()
                    callbacks.forEach { it.fail(0, e.message) }
                }
            } else {
                adLog("穿山甲 SDK 已初始化")
                initCallback.success()
            }
        }
    }

    fun initGdtSdk(context: Context?, appId: String?) {
        // Guarded by mutex 6. The privacy settings are passed to GlobalSetting before
        // GDTAdSdk.init is called, and gdtAppId is stored only after init returns without
        // throwing.
        synchronized(getMutex(6)) {
            if (appId.isNullOrEmpty()) {
                adLog("gdt SDK appId为空")
                reportAdSdkInit(6, 0, 1, "appId为空")
                return
            }
            if (!TextUtils.equals(appId, gdtAppId)) {
                val start = System.currentTimeMillis()
                try {
                    adLog("gdt SDK 初始化")
                    GlobalSetting.setEnableCollectAppInstallStatus(true)
                    // Maps one privacy flag per key: device_id follows the phone-state flag,
                    // android_id the Android ID flag, and mac_address the MAC flag.
                    val map: MutableMap<String, Boolean> = HashMap()
                    map["mac_address"] = OblatixAdDataInstance.privacyConfig.isCanUseMacAddress
                    map["android_id"] = OblatixAdDataInstance.privacyConfig.isCanUseAndroidId
                    map["device_id"] = OblatixAdDataInstance.privacyConfig.isCanUsePhoneState
                    GlobalSetting.setAgreeReadPrivacyInfo(map)
                    GlobalSetting.setAgreePrivacyStrategy(true)
                    GDTAdSdk.init(context, appId)
                    gdtAppId = appId
                    val duration = System.currentTimeMillis() - start
                    adLog("gdt SDK 初始化完成耗时:$duration")
                    reportAdSdkInit(6, duration, 0, "")
                }catch (e: Throwable) {
                    val duration = System.currentTimeMillis() - start
                    adLog("gdt SDK 初始化失败，time:$duration, msg:${e.message}")
                    reportAdSdkInit(6, duration, 2, e.message)
                }
            } else {
                adLog("gdt SDK 已初始化")
            }
        }
    }

    fun initJDSdk(context: Context?, appId: String?) {
        // Guarded by mutex 94. A null context counts as bad input, the same as an empty appId. On
        // success the method only logs, while a failure reports status 2 and leaves jdAppId
        // unchanged, so the next call retries.
        synchronized(getMutex(94)) {
            if (appId.isNullOrEmpty() || context == null) {
                adLog("京媒 SDK appId为空")
                reportAdSdkInit(94, 0, 1, "appId为空")
                return
            }

            if (!TextUtils.equals(appId, jdAppId)) {
                val start = System.currentTimeMillis()
                try {
                    adLog("京媒 SDK 初始化")
                    val builder = JADYunSdkConfig.Builder()
                        .setAppId(appId)
                        .setEnableLog(Config.LOGGING)
                        .setPrivateController(JdPrivateController())
                        .setSupportMultiProcess(true)
                    JADYunSdk.init(context, builder.build())
                    jdAppId = appId
                    adLog("京媒 SDK 初始化完成")
                } catch (e: Throwable) {
                    val duration = System.currentTimeMillis() - start
                    adLog("京媒 SDK 初始化失败，time:$duration, msg:${e.message}")
                    reportAdSdkInit(94, duration, 2, e.message)
                }
            } else {
                adLog("京媒 SDK 已初始化")
            }
        }
    }

    /**
     * Builds the Merak privacy manager from the shared privacy flags and gives it device values
     * read from applicationInfo and LocalInfo. setCanUseOaid is passed false whatever the privacy
     * config says. launchSDK runs before setDebugLog, and the SDK version is logged last.
     */
    private fun initUbixMerakSdk(context: Context, appId: String) {
        val privacyManager = UBiXAdPrivacyManager.Builder()
            .setCanUseLocation(OblatixAdDataInstance.privacyConfig.isCanUseLocation)
            .setCanUseWifiState(OblatixAdDataInstance.privacyConfig.isCanUseWifiState)
            .setCanUseWriteExternal(OblatixAdDataInstance.privacyConfig.isCanUseWriteExternal)
            .setCanUseMacAddress(OblatixAdDataInstance.privacyConfig.isCanUseMacAddress)
            .setCanUseOaid(false)
            .setCanUsePhoneState(OblatixAdDataInstance.privacyConfig.isCanUsePhoneState)
            .setCanGetAppList(OblatixAdDataInstance.privacyConfig.isCanUseAppList)
            .setCanUseAndroidId(OblatixAdDataInstance.privacyConfig.isCanUseAndroidId)
            .setLocation(LocalInfo.getInstance().longitude, LocalInfo.getInstance().latitude)
            .setAppList(OblatixAdConfigManager.getInstalledPackages())
            .setDevImei(OblatixAdDataInstance.applicationInfo.getImei())
            .setDevOaid(OblatixAdDataInstance.applicationInfo.getOaid())
            .setAndroidId(OblatixAdDataInstance.applicationInfo.getAndroidId())
            .setMacAddress(OblatixAdDataInstance.applicationInfo.getMacAddress())
            .build()
        val ubiXAdSetting = UBiXAdSetting.Builder()
            .setUseTextureView(true)
            .setPrivacyManager(privacyManager)
            .setUserId(LocalInfo.getInstance().userID)
            .build()
        val ubiXInitManger = UBiXInitManger.getInstance(context)
        ubiXInitManger.launchSDK(appId, ubiXAdSetting)
        ubiXInitManger.setDebugLog(Config.LOGGING)
        adLog("SdkClientManager, Ubix Merak sdkVersion ${ubiXInitManger.getSdkVersion()}")
    }

    /**
     * The Now variant takes its privacy settings from UbixNowPrivacyConfig instead of the flags
     * used for Merak, then logs its version.
     */
    private fun initUbixNowSdk(context: Context, appId: String) {
        val config = UMNAdConfig.Builder()
            .setAppId(appId)
            .setDebug(Config.LOGGING)
            .setPrivacyConfig(UbixNowPrivacyConfig())
            .build()
        UMNAdManager.getInstance().init(context, config)
        adLog("SdkClientManager, Ubix Now sdkVersion ${UMNAdManager.getSdkVersion()}")
    }

    /**
     * Writes into json and appends it to tokens only when the array exists and both buyerId and
     * sdkInfo are non-empty; otherwise json is left untouched. The token fetchers emit this same
     * json object, so a skipped put shows up downstream as an empty object. JSON errors are
     * printed and swallowed.
     */
    private fun putGdtToken(adSource: Int, tokens: JSONArray?, json: JSONObject, adId: String, buyerId: String?, sdkInfo: String?) {
        try {
            if (tokens != null && !buyerId.isNullOrEmpty() && !sdkInfo.isNullOrEmpty()) {
                json.put("adSource", adSource)
                json.put("posId", adId)
                json.put("buyerId", buyerId)
                json.put("SDKInfo", sdkInfo)
                tokens.put(json)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Follows the same rule for the sources that use a single token. For example, a cached token
     * for ad id "p1" adds {adSource, posId: "p1", sdkToken} to the array, while a null array or an
     * empty token writes nothing at all.
     */
    private fun putSdkToken(adSource: Int, tokens: JSONArray?, json: JSONObject, adId: String, token: String?) {
        try {
            if (tokens != null && !token.isNullOrEmpty()) {
                json.put("adSource", adSource)
                json.put("posId", adId)
                json.put("sdkToken", token)
                tokens.put(json)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Init reports always carry coldMode 0. Because this writes the shared logTracker field first,
     * a concurrent token report can change that field between the two lines.
     */
    internal fun reportAdSdkInit(adSource: Int, duration: Long, errorCode: Int, errorMsg: String?) {
        logTracker.coldMode = 0
        logTracker.adSdkInit(adSource, duration, errorCode, errorMsg)
    }

    /**
     * Token reports set coldMode to 1 for a cold start and to 2 otherwise. Their status 1 means
     * that no fresh token was obtained and the cached one was used.
     */
    private fun reportAdSdkToken(adSource: Int, duration: Long, coldMode: Boolean, errorCode: Int, errorMsg: String?) {
        logTracker.coldMode = if (coldMode) 1 else 2
        logTracker.adSdkToken(adSource, duration, errorCode, errorMsg)
    }

    /**
     * Returns the cached splash ad for adId, or creates and caches one on the first request.
     * Repeated calls get the same object until a destroy method removes it. A null or empty adId
     * returns null without taking the lock.
     */
    fun createBaiduSplashAd(adId: String?): SplashAd? {
        if (adId.isNullOrEmpty()) return null

        synchronized(baiduSplashAds) {
            var splashAd = baiduSplashAds.get(adId)
            if (splashAd == null) {
                adLog("baidu SplashAd create $adId")
                val width = LocalInfo.getInstance().screenWidth
                // Height is five sixths of the screen height. For example, 2400 px gives 2400 * 5
                // = 12000 in integer math, and then 12000 / 6.0f = 2000.0f. Both sizes are
                // converted to dp for the request.
                val height = LocalInfo.getInstance().screenHeight * 5 / 6.0f
                adLog("$adId baidu SplashAd width:$width height:$height")
                val requestParameters = createRequestParameters(
                    Utils.px2dip(OblatixAdDataInstance.application, width.toFloat()),
                    Utils.px2dip(OblatixAdDataInstance.application, height),
                    3
                )
                splashAd =
                    SplashAd(
                        OblatixAdDataInstance.application,
                        adId,
                        requestParameters,
                        BaiduSplashAdListener(adId)
                    )
                // 缓存广告对象
                baiduSplashAds[adId] = splashAd
            }
            return splashAd
        }
    }

    /**
     * Builds the Baidu request parameters. The timeout extra is AdUtils.getAdLoadTimeOut() times
     * 1000, so a value of 5 becomes "5000". When a bidding win was stored less than a day ago, the
     * custom extras A, B, C and S carry the mapped source, the stored ECPM value, the type
     * argument and the stored exposed value.
     */
    fun createRequestParameters(width: Int, height: Int, type: Int): RequestParameters {
        val builder = RequestParameters.Builder()
            .addExtra(
                "timeout",
                (1000 * AdUtils.getAdLoadTimeOut()).toString()
            )
            .addExtra(
                "fetchAd",
                "true"
            )
            .addExtra(
                "displayDownloadInfo",
                "true"
            )
            .addExtra(
                "use_dialog_frame",
                "false"
            )
            .addExtra(
                "display_region",
                "true"
            )
            .addExtra(
                "region_click",
                "true"
            )
            .setWidth(width)
            .setHeight(height)
        val time = OblatixAdVariable.AD_BIDDING_WIN_TIME.get() as Long?
        if (time != null && time > 0L && System.currentTimeMillis() - time < 24 * 60 * 60 * 1000L) {
            val source =
                when (OblatixAdVariable.AD_BIDDING_WIN_SOURCE.get() as Int?) {
                    OblatixAdConstants.AD_SOURCE_CSJ -> 1
                    OblatixAdConstants.AD_SOURCE_BAIDU -> 2
                    OblatixAdConstants.AD_SOURCE_GDT -> 3
                    OblatixAdConstants.AD_SOURCE_KS -> 4
                    else -> 5
                }
            // Calling toString on an unset value yields the text "null", so the B or S extras can
            // carry that string.
            val bidWinPrice =
                OblatixAdVariable.AD_BIDDING_WIN_ECPM.get()
            val firstDeliSdk = OblatixAdVariable.AD_BIDDING_WIN_EXPOSED.get()
            builder.addCustExt("A", source.toString())
                .addCustExt("B", bidWinPrice.toString())
                .addCustExt("C", type.toString())
                .addCustExt("S", firstDeliSdk.toString())
        }
        return builder.build()
    }

    /**
     * Works like createBaiduSplashAd, but loading starts at once through loadSplashAd with a
     * UbixSplashAdListener for the id. A non-null adListener replaces any earlier one for adId,
     * and null keeps whatever is stored.
     */
    fun createUbixSplashAd(adId: String?, adListener: UBiXSplashAdListener?): UBiXSplashManager? {
        if (adId.isNullOrEmpty()) return null

        synchronized(ubixSplashAds) {
            var splashManager = ubixSplashAds.get(adId)
            if (splashManager == null) {
                adLog("ubix SplashAd create $adId")
                splashManager = UBiXAdManager.createSpreadAd()
                splashManager.loadSplashAd(
                    OblatixAdDataInstance.application,
                    adId,
                    UbixSplashAdListener(adId)
                )
                // 缓存广告对象
                ubixSplashAds[adId] = splashManager
            }
            if (adListener != null) {
                ubixSplashAdListeners[adId] = adListener
            }
            return splashManager
        }
    }

    /**
     * Runs destroyBaiduSplashAd through rxAsync. Only the Baidu cache is cleared here, and UBiX
     * managers stay cached.
     */
    fun destroySplashAd() {
        val observable = Observable.defer {
            destroyBaiduSplashAd()
            Observable.just(true)
        }
        observable.rxAsync()
    }

    /**
     * Builds the token list from cached tokens only, without calling any SDK. Each entry needs a
     * posId array: a non-array posId or a non-string item is skipped, and an unknown source adds
     * nothing. GDT also needs a cached buyer id. A JSON error stops the loop and is printed, and
     * entries added so far are kept.
     */
    fun getLocalBiddingTokens(tokens: JSONArray, adSDKBiddingArray: JSONArray) {
        try {
            val adSDKLen: Int = adSDKBiddingArray.length()
            adLog("getLocalBiddingTokens adSDKLen:$adSDKLen")
            if (adSDKLen > 0) {
                for (i in 0 until adSDKLen) {
                    val each = adSDKBiddingArray.getJSONObject(i)
                    val adSource = each.optInt("adSource")
                    val posIdArray = each.opt("posId")
                    if (posIdArray !is JSONArray) continue
                    val posIdArrayLen = posIdArray.length()
                    for (j in 0 until posIdArrayLen) {
                        if (posIdArray.get(j) !is String) continue
                        val posId = posIdArray.get(j) as String
                        when (adSource) {
                            OblatixAdConstants.AD_SOURCE_BAIDU,
                            OblatixAdConstants.AD_SOURCE_CSJ,
                            OblatixAdConstants.AD_SOURCE_KS,
                            OblatixAdConstants.AD_SOURCE_UBIX -> {
                                val token = OblatixAdVariable.getAdSdkToken(adSource, posId)
                                putSdkToken(adSource, tokens, JSONObject(), posId, token)
                            }
                            OblatixAdConstants.AD_SOURCE_GDT -> {
                                val buyerId = OblatixAdVariable.AD_GDT_BUYER_ID.get() as String?
                                val token = OblatixAdVariable.getAdSdkToken(adSource, posId)
                                putGdtToken(adSource, tokens, JSONObject(), posId, buyerId, token)
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * @param coldMode 是否是冷启时加载的Token，用作上报
     */
    fun getRemoteBiddingTokens(tokens: JSONArray?, adSDKBiddingArray: JSONArray, coldMode: Boolean): Observable<JSONObject>? {
        // Builds one deferred token Observable for each supported pair of source and posId, then
        // merges them. Nothing runs until subscription, and each fetch runs on Schedulers.io().
        // Returns null when the array is empty, when no entry is supported, or when parsing
        // throws. For example, one CSJ entry with posId ["a","b"] gives two fetchers.
        try {
            val adSDKLen: Int = adSDKBiddingArray.length()
            adLog("getRemoteBiddingTokens adSDKLen:$adSDKLen")
            if (adSDKLen > 0) {
                var observables = mutableListOf<Observable<JSONObject>>()
                for (i in 0 until adSDKLen) {
                    val each = adSDKBiddingArray.getJSONObject(i)
                    val adSource = each.optInt("adSource")
                    val appId = each.optString("appId")
                    val posIdArray = each.opt("posId")
                    if (posIdArray !is JSONArray) continue
                    val posIdArrayLen = posIdArray.length()
                    for (j in 0 until posIdArrayLen) {
                        if (posIdArray.get(j) !is String) continue
                        val posId = posIdArray.get(j) as String
                        when (adSource) {
                            OblatixAdConstants.AD_SOURCE_CSJ -> {
                                if (isSupportCsj()) {
                                    observables.add(getCsjBiddingToken(tokens, appId, posId, coldMode))
                                }
                            }
                            OblatixAdConstants.AD_SOURCE_BAIDU -> {
                                if (isSupportBaidu()) {
                                    observables.add(getBaiduBiddingToken(tokens, appId, posId, coldMode))
                                }
                            }
                            OblatixAdConstants.AD_SOURCE_GDT -> {
                                if (isSupportGdt()) {
                                    observables.add(getGdtBiddingToken(tokens, appId, posId, coldMode))
                                }
                            }
                            OblatixAdConstants.AD_SOURCE_KS -> {
                                if (isSupportKs()) {
                                    observables.add(getKsBiddingToken(tokens, appId, posId, coldMode))
                                }
                            }
                            OblatixAdConstants.AD_SOURCE_UBIX -> {
                                if (isSupportUbix()) {
                                    observables.add(getUbixBiddingToken(tokens, appId, posId, coldMode))
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }
                if (observables.isNotEmpty()) {
                    // mergeDelayError runs all sources and holds any error until every source has
                    // finished, so one failing SDK does not cut the others short.
                    return Observable.mergeDelayError(observables)
                }
            }
        }catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    fun getTTAdManager(appId: String?): TTAdManager? {
        // Hands out the CSJ manager only when appId matches csjAppId. Until it matches, the poll
        // in getCsjBiddingToken gets null and keeps waiting.
        if (TextUtils.equals(appId, csjAppId)) {
            return TTAdSdk.getAdManager()
        }
        return null
    }

    @Throws(JSONException::class)
    fun hasAdSDKBidding(adSDKBiddingArray: JSONArray, adSource: Int): Boolean {
        // Returns true at the first entry whose adSource matches. A missing adSource reads as 0
        // through optInt, and a non-object entry makes getJSONObject throw JSONException to the
        // caller.
        val len: Int = adSDKBiddingArray.length()
        for (i in 0 until len) {
            val each = adSDKBiddingArray.getJSONObject(i)
            if (adSource == each.optInt("adSource")) {
                return true
            }
        }
        return false
    }

    /**
     * Requests init, then polls every 100 ms, up to 30 times (about 3 seconds), until init has
     * called success and the new splash ad yields a token. The old cached ad is destroyed first,
     * so the token comes from a new object, which then stays cached for createBaiduSplashAd. An
     * empty result falls back to the cached token and reports status 1, and an exception emits an
     * error.
     */
    private fun getBaiduBiddingToken(tokens: JSONArray?, appId: String, adId: String, coldMode: Boolean): Observable<JSONObject> {
        return Observable.defer {
            // Set by the listener. When the SDK already matches the appId, initBaiduSdk calls
            // success() before returning, so the first poll can already read a token.
            var success = false
            initBaiduSdk(appId, object : BDAdConfig.BDAdInitListener {
                override fun success() {
                    success = true
                }

                override fun fail() {
                }
            })
            val timeStart = System.currentTimeMillis()
            val json = JSONObject()
            try {
                destroyBaiduSplashAd(adId)
                val splashAd = createBaiduSplashAd(adId)
                var token: String? = null
                var count = 0
                // The loop never runs when createBaiduSplashAd returned null. Count then stays 0
                // and the cached token is used.
                while (token.isNullOrEmpty() && splashAd != null && count < 30) {
                    try {
                        Thread.sleep(100)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    if (success) {
                        token = splashAd.biddingToken
                    }
                    count++
                }
                val time = System.currentTimeMillis() - timeStart
                adLog("$adId baidu token耗时:$time count:$count token:$token")
                if (!token.isNullOrEmpty()) {
                    putSdkToken(50, tokens, json, adId, token)
                    OblatixAdVariable.setAdSdkToken(50, adId, token)

                    reportAdSdkToken(50, time, coldMode, 0, "")
                } else {
                    token = OblatixAdVariable.getAdSdkToken(50, adId)
                    putSdkToken(50, tokens, json, adId, token)

                    reportAdSdkToken(50, time, coldMode, 1, "token is empty")
                }
                Observable.just(json)
            }catch (e: Throwable) {
                val time = System.currentTimeMillis() - timeStart
                adLog("$adId baidu token耗时:$time 获取失败:${e.message}")
                val token = OblatixAdVariable.getAdSdkToken(50, adId)
                putSdkToken(50, tokens, json, adId, token)

                reportAdSdkToken(50, time, coldMode, 2, e.message)

                Observable.error<JSONObject>(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Uses the same polling scheme as the Baidu fetcher, but sleeps 200 ms, so 30 polls take about
     * 6 seconds. The slot uses the five-sixths height in pixels for the image size and in dp for
     * the express size. A token is read only after success and only while getTTAdManager returns a
     * manager.
     */
    private fun getCsjBiddingToken(tokens: JSONArray?, appId: String, adId: String, coldMode: Boolean): Observable<JSONObject> {
        return Observable.defer {
            var success = false
            initCsjSdk(appId, object : TTAdSdk.Callback {
                override fun success() {
                    success = true
                }

                override fun fail(code: Int, msg: String?) {
                }
            })
            val timeStart = System.currentTimeMillis()
            val json = JSONObject()
            try {
                val width = LocalInfo.getInstance().screenWidth
                val height = LocalInfo.getInstance().screenHeight * 5 / 6.0f
                adLog("$adId csj token width:$width height:$height")
                val slotBuilder = AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true)
                    .setImageAcceptedSize(width, height.toInt())
                val adSlot = slotBuilder
                    .setExpressViewAcceptedSize(
                        Utils.px2dip(OblatixAdDataInstance.application, width.toFloat())
                            .toFloat(),
                        Utils.px2dip(OblatixAdDataInstance.application, height)
                            .toFloat()
                    )
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                    .build()
                var token: String? = null
                var count = 0
                while (token.isNullOrEmpty() && count < 30) {
                    try {
                        Thread.sleep(200)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    if (success) {
                        token = getTTAdManager(appId)?.getBiddingToken(adSlot, true, 3)
                    }
                    count++
                }
                val time = System.currentTimeMillis() - timeStart
                adLog("$adId csj token耗时:$time count:$count token:$token")
                if (!token.isNullOrEmpty()) {
                    putSdkToken(20, tokens, json, adId, token)
                    OblatixAdVariable.setAdSdkToken(20, adId, token)

                    reportAdSdkToken(20, time, coldMode, 0, "")
                } else {
                    token = OblatixAdVariable.getAdSdkToken(20, adId)
                    putSdkToken(20, tokens, json, adId, token)

                    reportAdSdkToken(20, time, coldMode, 1, "token is empty")
                }
                Observable.just(json)
            }catch (e: Throwable) {
                val time = System.currentTimeMillis() - timeStart
                adLog("$adId csj token耗时:$time 获取失败:${e.message}")
                val token = OblatixAdVariable.getAdSdkToken(20, adId)
                putSdkToken(20, tokens, json, adId, token)

                reportAdSdkToken(20, time, coldMode, 2, e.message)

                Observable.error<JSONObject>(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Needs no polling, because init runs under its mutex before the buyer id and SDK info are
     * read once. Both must be non-empty to count as fresh; the buyer id is then cached for all ad
     * ids and the SDK info for this ad id. Otherwise the cached values are used, and putGdtToken
     * skips the entry if either is missing.
     */
    private fun getGdtBiddingToken(tokens: JSONArray?, appId: String, adId: String, coldMode: Boolean): Observable<JSONObject> {
        return Observable.defer {
            initGdtSdk(appId)
            val timeStart = System.currentTimeMillis()
            val json = JSONObject()
            try {
                val adInfo = HashMap<String, Any>()
                val gdtAdManger = GDTAdSdk.getGDTAdManger()
                val buyerId = gdtAdManger.getBuyerId(adInfo)
                val sdkInfo = gdtAdManger.getSDKInfo(adId)
                val time = System.currentTimeMillis() - timeStart
                adLog("$adId gdt token耗时:$time buyerId:$buyerId, sdkInfo:$sdkInfo")
                if (!buyerId.isNullOrEmpty() && !sdkInfo.isNullOrEmpty()) {
                    putGdtToken(6, tokens, json, adId, buyerId, sdkInfo)
                    OblatixAdVariable.AD_GDT_BUYER_ID.set(buyerId)
                    OblatixAdVariable.setAdSdkToken(6, adId, sdkInfo)

                    reportAdSdkToken(6, time, coldMode, 0, "")
                } else {
                    putGdtToken(6, tokens, json, adId, OblatixAdVariable.AD_GDT_BUYER_ID.get() as String?, OblatixAdVariable.getAdSdkToken(6, adId))

                    reportAdSdkToken(6, time, coldMode, 1, "token is empty")
                }
                Observable.just(json)
            }catch (e: Throwable) {
                val time = System.currentTimeMillis() - timeStart
                adLog("$adId gdt token耗时:$time 获取失败:${e.message}")
                putGdtToken(6, tokens, json, adId, OblatixAdVariable.AD_GDT_BUYER_ID.get() as String?, OblatixAdVariable.getAdSdkToken(6, adId))

                reportAdSdkToken(6, time, coldMode, 2, e.message)

                Observable.error<JSONObject>(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Reads the token once after init. The ad id must parse as a Long: "12345" works, while "abc"
     * throws NumberFormatException, which reaches the catch and emits an error. A null load
     * manager gives a null token and takes the status 1 path.
     */
    private fun getKsBiddingToken(tokens: JSONArray?, appId: String, adId: String, coldMode: Boolean): Observable<JSONObject> {
        return Observable.defer {
            initKSSDK(appId)
            val timeStart = System.currentTimeMillis()
            val json = JSONObject()
            try {
                val posId = adId.toLong()
                val scene = KsScene.Builder(posId).build()
                val token = KsAdSDK.getLoadManager()?.getBidRequestTokenV2(scene)
                val time = System.currentTimeMillis() - timeStart
                adLog("$adId ks token耗时:$time token:$token")
                if (!token.isNullOrEmpty()) {
                    putSdkToken(33, tokens, json, adId, token)
                    OblatixAdVariable.setAdSdkToken(33, adId, token)

                    reportAdSdkToken(33, time, coldMode, 0, "")
                } else {
                    putSdkToken(33, tokens, json, adId, OblatixAdVariable.getAdSdkToken(33, adId))

                    reportAdSdkToken(33, time, coldMode, 1, "token is empty")
                }
                Observable.just(json)
            }catch (e: Throwable) {
                val time = System.currentTimeMillis() - timeStart
                adLog("$adId ks token耗时:$time 获取失败:${e.message}")
                val token = OblatixAdVariable.getAdSdkToken(33, adId)
                putSdkToken(33, tokens, json, adId, token)

                reportAdSdkToken(33, time, coldMode, 2, e.message)

                Observable.error<JSONObject>(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    private fun getMutex(adType: Int): Any {
        // getOrPut on a ConcurrentHashMap only stores the new object when the key is absent and
        // otherwise returns the existing one. Threads asking for the same source therefore share
        // one lock.
        return mutexMap.getOrPut(adType) { Any() }
    }

    /**
     * Starts only the Merak variant. It then replaces the cached splash manager for adId, which
     * also drops that id's listener, and reads the token once from the new manager, which stays
     * cached. Fallback and reporting follow the other fetchers, using 53.
     */
    private fun getUbixBiddingToken(tokens: JSONArray?, appId: String, adId: String, coldMode: Boolean): Observable<JSONObject> {
        return Observable.defer {
            initUbixSDK(OblatixAdDataInstance.application, appId, true)
            val timeStart = System.currentTimeMillis()
            val json = JSONObject()
            try {
                destroyUbixSplashAd(adId)
                val ubixSplashAd = createUbixSplashAd(adId, null)
                val token = ubixSplashAd?.getBiddingToken()
                val time = System.currentTimeMillis() - timeStart
                adLog("$adId ubix token耗时:$time token:$token")
                if (!token.isNullOrEmpty()) {
                    putSdkToken(53, tokens, json, adId, token)
                    OblatixAdVariable.setAdSdkToken(53, adId, token)

                    reportAdSdkToken(53, time, coldMode, 0, "")
                } else {
                    putSdkToken(53, tokens, json, adId, OblatixAdVariable.getAdSdkToken(53, adId))

                    reportAdSdkToken(53, time, coldMode, 1, "token is empty")
                }
                Observable.just(json)
            }catch (e: Throwable) {
                e.printStackTrace()
                val time = System.currentTimeMillis() - timeStart
                adLog("$adId ubix token耗时:$time 获取失败:${e.message}")
                val token = OblatixAdVariable.getAdSdkToken(53, adId)
                putSdkToken(53, tokens, json, adId, token)

                reportAdSdkToken(53, time, coldMode, 2, e.message)

                Observable.error<JSONObject>(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    private fun destroyBaiduSplashAd(adId: String?) {
        // adId?.isEmpty() != false is true for both null and empty strings, so only a real id
        // reaches the lock.
        if (adId?.isEmpty() != false) return
        synchronized(baiduSplashAds) {
            // The entry leaves the map before destroy runs, so the cache no longer holds it even
            // if destroy throws.
            baiduSplashAds.remove(adId)?.let {
                adLog("baidu SplashAd destroy $adId")
                try {
                    it.destroy()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun destroyUbixSplashAd(adId: String?) {
        if (adId?.isEmpty() != false) return
        synchronized(ubixSplashAds) {
            // The listener goes with the manager. A later createUbixSplashAd for this id then
            // stores no listener unless one is passed.
            ubixSplashAdListeners.remove(adId)
            ubixSplashAds.remove(adId)?.let {
                adLog("ubix SplashAd destroy $adId")
                try {
                    it.destroy()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Destroys every cached Baidu ad, each inside its own try so that one failure does not stop
     * the rest, and then clears the map. destroySplashAd calls it.
     */
    private fun destroyBaiduSplashAd() {
        synchronized(baiduSplashAds) {
            baiduSplashAds.forEach {
                adLog("baidu SplashAd destroy ${it.key}")
                try {
                    it.value.destroy()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            baiduSplashAds.clear()
        }
    }

    /**
     * Does the same for UBiX managers, and also clears every stored listener while holding the
     * ubixSplashAds lock.
     */
    private fun destroyUbixSplashAd() {
        synchronized(ubixSplashAds) {
            ubixSplashAds.forEach {
                adLog("ubix SplashAd destroy ${it.key}")
                try {
                    it.value.destroy()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            ubixSplashAds.clear()
            ubixSplashAdListeners.clear()
        }
    }
}
