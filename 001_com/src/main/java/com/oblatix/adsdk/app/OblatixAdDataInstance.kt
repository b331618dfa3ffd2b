package com.oblatix.adsdk.app

import android.app.Application
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.data.cache.CacheContainer
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.ext.executeTask
import com.google.gson.Gson

/**
 * 数据实例类
 *
 * 1. 该类为 内存数据实例。 (该类被 internal修饰，不允许外部直接访问)
 * 2. 其中的数据有一部分是 持久化数据。通过 cacheData 引用该缓存实例。（推荐在该类中，处理 缓存数据的引用）
 *      子服务 拉取 缓存数据，请勿使用 [OblatixAdVariable]，推荐使用该类 cacheData。
 * 3. 功能: 具备 init()  初始化功能，可参照 [OblatixAdSdk.init]
 *
 */
internal object OblatixAdDataInstance {

    /**
     * module name
     */
    const val MODULE_NAME = "ad_sdk"

    /**
     * 全局app数据实例
     *
     * 该值 通过 [init] 方法进行的初始化
     *
     */
    var application: Application? = null

    /**
     * Json处理类
     * 该类 全局 仅有1个
     */
    val gson: Gson by lazy {
        Gson()
    }

    /**
     * 缓存类(本地持久化)
     *
     */
    val cacheData: CacheContainer by lazy {
        CacheContainer(MODULE_NAME)
    }

    /**
     * 应用层 参数 封装类
     *
     */
    var applicationInfo: ApplicationInfo

    /**
     * 隐私类
     */
    var privacyConfig: OblatixPrivacyConfig

    /**
     * Until init() runs, applicationInfo is the persisted value, or a fresh one if none is stored.
     * privacyConfig defaults to an implementation that allows every option and returns empty ids
     * and a null location.
     */
    init {
        applicationInfo = OblatixAdVariable.APPLICATION_INFO.get() ?: ApplicationInfo()
        privacyConfig = object : OblatixPrivacyConfig {}
    }

    /**
     * 初始化  数据实例
     *
     * 该方法被 [OblatixAdSdk.init] 方法调用
     *
     */
    fun init(application: Application, privacyConfig: OblatixPrivacyConfig) {
        this.application = application
        // The caller's config is set before the SdkClientManager calls, so anything they read from
        // this object sees it.
        this.privacyConfig = privacyConfig
        SdkClientManager.initOaidSDK()
        SdkClientManager.initAdMark()
        // applicationInfo.init() is handed to executeTask rather than called inline here.
        executeTask { applicationInfo.init() }
    }
}
