package com.oblatix.adsdk.app

import android.app.Application
import android.view.ViewGroup
import com.oblatix.adsdk.biz.manager.OblatixAdConfigManager
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.Config
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.model.AdSdkConfigInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.http.core.RetrofitFactory
import com.oblatix.adsdk.lifecycle.ActivityLifeCycle
import com.oblatix.adsdk.lifecycle.AdLifeCycleManager
import com.oblatix.adsdk.res.OblatixAdResourceLoader
import com.oblatix.adsdk.util.AdSdkManager
import com.oblatix.ezvizlog.OblatixLog
import com.tencent.mmkv.MMKV
import io.reactivex.plugins.RxJavaPlugins

/**
 * 广告SDK对外开放类
 *
 * 1. 开放 初始化。
 *
 */
object OblatixAdSdk {

    private const val TAG = "OblatixAdSdk"

    /**
     * 初始化 状态
     *
     * [init] 初始化状态
     */
    @Volatile
    private var init = false

    /**
     * 该方法是初始化 AD-SDK。
     *
     * 该方法做了如下几件事:
     * 1. 初始化 log
     * 2. 初始化 黑白名单 的移动端参数
     * 3. 初始化 持久化行为 的 MMKV (key-value 形式的持久化)
     * 4. 初始化 Rx的异常兜底处理
     * 5. 数据实例 初始化
     * 6. SDK 管理工具类 初始化
     * 7. 添加activity 生命周期监听
     *
     * @param application 应用传进来的全局 Application 实例
     *
     * @param param [OblatixAdSdkConfig] 配置 建造者模式
     *
     */
    fun init(application: Application, param: OblatixAdSdkConfig) : Boolean {
        // 初始化标志位。防止重入
        if (init) {
            // A repeated call returns true without applying the new param. Settings from the first
            // successful call stay in force.
            adLog("$TAG, 已初始化")
            return true
        }
        // 媒体资源位 ID 校验。
        if (param.mediaId.isEmpty()) {
            // An empty mediaId fails before any state is touched, so init stays false and a later
            // call can retry.
            adLog("$TAG, 初始化失败，媒体ID为空")
            return false
        }
        // 开始打印log判断
        adLog("$TAG, 初始化开始")
        // Any Exception thrown by a step below is caught. init is then never set, so the method
        // returns false and the whole sequence runs again on the next call.
        try {
            // 是否打印日志
            Config.LOGGING = param.debug
            // 【3】 初始化 持久化行为 的 MMKV (key-value 形式的持久化)
            MMKV.initialize(application)
            // 【4】 初始化 Rx的异常兜底处理
            RxJavaPlugins.setErrorHandler { it.printStackTrace() }
            // 是否是国际站点。
            // -1 代表 未设置，为程序内部的判断与使用
            Config.isIntl = if (param.isIntl == -1) {
                OblatixAdVariable.AD_INTL_ENV_ENABLE.get() ?: false
            } else {
                param.isIntl == 1
            }
            // The resolved value is written back, so a later launch that passes -1 keeps this
            // choice.
            OblatixAdVariable.AD_INTL_ENV_ENABLE.set(Config.isIntl)
            // 是否为测试环境。
            // -1 代表 未设置，为程序内部的判断与使用
            Config.isTest = if (param.isTest == -1) {
                OblatixAdVariable.AD_TEST_ENV_ENABLE.get() ?: false
            } else {
                param.isTest == 1
            }
            OblatixAdVariable.AD_TEST_ENV_ENABLE.set(Config.isTest)

            // 本地用户信息
            LocalInfo.init(application)
            val localInfo = LocalInfo.getInstance()
            localInfo.initData()
            localInfo.setUserID(param.userId)
            localInfo.setSessionId(param.sessionId)
            localInfo.setAreaID(param.areaId)
            OblatixAdVariable.MEDIA_ID.set(param.mediaId)
            if (param.oaidCert.isNotEmpty()) {
                OblatixAdVariable.OAID_CERT.set(param.oaidCert)
            }
            if (param.wxAPPid.isNotEmpty()) {
                OblatixAdVariable.WX_APPID.set(param.wxAPPid)
            }
            // 【5】 数据实例 初始化
            OblatixAdDataInstance.init(application, param.privacyConfig)

            // 【1】 初始化 log
            // 生成唯一的 设备ID 作为 LOGID
            AdSdkManager.initLog(application, System.currentTimeMillis())

            // 【6】 SDK 管理工具类 初始化
            AdSdkManager.initialize(application, application.packageName)
            // 【2】 初始化 黑白名单 的移动端参数
            OblatixAdConfigManager.init()
            // 清楚缓存图片。(当 素材链接 发生变化时，清除)
            OblatixAdResourceLoader.clearCacheFile()
            // 【7】 添加activity 生命周期监听
            application.registerActivityLifecycleCallbacks(ActivityLifeCycle())
            // 加载 bidding 网盟对接时的 token
            // 对接爱奇艺、穿山甲之时 使用
            SdkClientManager.loadBiddingTokens(true)
            // This is reached only if every step above completed without throwing.
            init = true
            adLog("$TAG, 初始化成功")
        } catch (e: Exception) {
            adLog("$TAG, 初始化失败:${e.message}")
        }
        return init
    }

    /**
     * 给外部调用关闭广告。
     *
     * 期望对外部开放：用于消费者中途退出播放广告，对广告进行销毁
     *
     * @param container 广告容器
     *
     */
    fun closeAd(container: ViewGroup) {
        // Nothing happens if no ad manager is registered for this container.
        AdLifeCycleManager.getAdManager(container)?.closeAd()
    }

    /**
     * 测试接口
     */
    fun getAdSdkConfig(key: String): String? {
        return OblatixAdConfigManager.getAdConfig(key)
    }

    /**
     * 更新广告开关状态。
     * 默认 广告全开。
     *
     * @param isOblatixAd true、表示 自有广告 false、表示 网盟广告
     * @param on true，表示广告 打开 false，表示广告 关闭
     *
     */
    fun updateAdSdkSwitch(isOblatixAd: Boolean, on: Boolean) {
        OblatixAdConfigManager.setAdSwitchStatus(isOblatixAd, on)
    }

    /**
     * 获取sdk 版本号
     */
    fun getSdkVersion(): String {
        return "3.1.7.0521"
    }

    /**
     * 是否为 国际站
     *
     * 国际站: 指定 UDU 的海外大区 域名
     * 指定 认证中台 的国际站域名。
     *
     * 该值 默认为 false。
     * 可通过 [OblatixAdSdkConfig.Builder.isIntl] 进行配置
     *
     * 该值 持久化。
     */
    val isIntl: Boolean
        get() = Config.isIntl

    /**
     * 是否为 测试环境
     *
     * 测试环境: 指定 UDU 的测试域名
     * 指定 认证中台 的 测试域名。
     *
     * 该值 默认为 false。
     * 可通过 [OblatixAdSdkConfig.Builder.isTest] 进行配置
     *
     * 该值 持久化。
     */
    val isTest: Boolean
        get() = Config.isTest

    /**
     * -----------------  Development use start ---------------------------
     *
     */
    /**
     * 开发时使用。用于 动态切换 国际版环境。
     *
     * @param isIntl 是否为 国际版环境
     *
     */
    fun updateIntl(isIntl: Boolean) {
        // Both the in-memory flag and the persisted flag change. updateUrl then moves the domain,
        // log server and timer to match.
        Config.isIntl = isIntl
        OblatixAdVariable.AD_INTL_ENV_ENABLE.set(Config.isIntl)
        updateUrl()
    }

    /**
     * 开发时使用。用于 动态切换 测试环境与灰度环境。
     *
     * @param isTest 是否使用 进行配置 灰度环境。true为灰度环境，false为测试环境域名
     *
     */
    fun updateTest(isTest: Boolean) {
        Config.isTest = isTest
        OblatixAdVariable.AD_TEST_ENV_ENABLE.set(Config.isTest)
        updateUrl()
    }

    /**
     * 获取广告配置信息。
     * 仅provider中可以使用
     *
     */
    val adSdkConfig: AdSdkConfigInfo?
        get() = OblatixAdConfigManager.getAdSdkConfig()

    /**
     * 更新域名地址。
     * 该方法在 切换 测试环境 时会使用。
     */
    private fun updateUrl() {
        OblatixAdVariable.API_DOMAIN.set(OblatixAdVariable.getApiDomain())
        // Statistics are posted to the new base URL. The timer interval is 3000 ms in test and
        // 60000 ms otherwise.
        OblatixLog.setLogServer(OblatixAdVariable.getApiBaseUrl() + "ad/statistics")
        OblatixLog.setTimerInterval(if (Config.isTest) 3000L else 60000L)
        RetrofitFactory.clearCache()
    }
    /**
     * -----------------  Development use end ---------------------------
     *
     */

    /** 获取 初始化 标志位
     * @return 该标志位 在 [OblatixAdSdk.init] 调用后 才会为true。
     *
     */
    val isInitSuccess: Boolean
        get() = init
}
