/*
 * Holds the ad SDK configuration in memory, loads it first from the OblatixAdVariable cache and
 * then refreshes it with one network request, and answers typed lookups against it. init runs
 * once: it reads the cached config, parses macro replacements, starts the domain query and the
 * config request, then reads the cached installed-app string. Every key lookup checks the config
 * map first, then otherConfig, then a default. When a fresh config arrives, a changed bidding
 * entry clears the parsed bidding array and reloads bidding tokens. A background task then
 * recomputes the installed-app code string and stores it only when it changed.
 */
package com.oblatix.adsdk.biz.manager

import android.text.TextUtils
import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.model.AdSdkConfigInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.data.model.PackageName
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.ext.executeTask
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.MacroReplaceUtil
import com.oblatix.adsdk.util.Utils
import org.json.JSONArray
import org.json.JSONObject

object OblatixAdConfigManager : BaseTaskManager() {

    const val TAG = "OblatixAdConfigManager"
    /**
     * Current config. It is replaced whole on each successful request, and several getters reload
     * it from the cache while it is still null.
     */
    private var adSdkConfigInfo: AdSdkConfigInfo? = null
    /**
     * Guards init so that it runs once; nothing in this object resets it.
     */
    private var initFlag = false
    /**
     * Set when a config request is issued; clearAdSdkConfig resets it so that loadAdSdkConfig can
     * send another request.
     */
    private var loadAdSdkConfig = false
    /**
     * Comma-joined pcode values of configured apps found installed, mirrored in
     * APP_INSTALLED_LIST.
     */
    private var appList: String? = null
    /**
     * Parsed adAndSDKBiddingInfo. A new config that changes that entry sets this back to null, so
     * the next getter call parses it again.
     */
    private var adSDKBiddingArray: JSONArray? = null
    private var adOpenShowConfig: JSONObject? = null
    private var localAppList: List<String>? = null
    private var adPkgList: List<String>? = null
    /**
     * Becomes true only once an area ID exists and the domain query is sent, so a missing area ID
     * lets later calls try again.
     */
    private var queryDomain = false

    /**
     * 通过对比配置，生成已安装的应用列表字符串，用逗号分隔
     * 同时转存已安装的包名列表
     */
    private fun getAdInstalledAppList(): String? {
        // Returns null when there is no application or the config has no app list, and skips
        // entries missing either pname or pcode. Example: entries (a,1), (b,2), (c,3) with only a
        // and c installed give "1,3" and adPkgList [a, c].
        val context = OblatixAdDataInstance.application
        if (context != null && adSdkConfigInfo?.appList.isNullOrEmpty().not()) {
            val strBuffer = StringBuffer()
            val pkgList = mutableListOf<String>()
            adSdkConfigInfo?.appList!!.forEach { info ->
                val pName = info.pname
                val pCode = info.pcode
                if (pName.isNullOrEmpty().not() && pCode.isNullOrEmpty().not()) {
                    if (AdUtils.isInstalledPackage(context, pName!!)) {
                        // A comma goes before every code but the first, so the string never starts
                        // or ends with one.
                        if (strBuffer.isNotEmpty()) {
                            strBuffer.append(",")
                        }
                        strBuffer.append(pCode)
                        pkgList.add(pName)
                    }
                }
            }
            // Overwrites the package list cache even when it was already filled, keeping it in
            // step with the new config.
            adPkgList = pkgList
            return strBuffer.toString()
        }
        return null
    }

    /**
     * 判断最新和之前的应用列表是否一样
     */
    private fun isAdAppListEqual(
        oldInstalledPkgList: List<PackageName>?,
        newInstalledPkgList: List<PackageName>?
    ): Boolean {
        // Order matters here: the same entries in a different order count as different, as does a
        // pname or pcode mismatch at any index.
        if (oldInstalledPkgList == null && newInstalledPkgList == null) {
            return true
        } else if (oldInstalledPkgList == null || newInstalledPkgList == null) {
            return false
        }
        if (oldInstalledPkgList.size != newInstalledPkgList.size) {
            return false
        } else {
            for (index in 0 until oldInstalledPkgList.size) {
                if (oldInstalledPkgList[index].pname != newInstalledPkgList[index].pname ||
                    oldInstalledPkgList[index].pcode != newInstalledPkgList[index].pcode
                ) {
                    return false
                }
            }
            return true
        }
    }

    /**
     * 解析thirdPart获取深链跳转对应的 ":"后面的内容，并保存配置
     */
    private fun parseDeepLinkJump() {
        // Each array item is turned back into JSON text and split on colons, and the second piece
        // is kept with its double quotes removed. Any parse failure is only printed and leaves
        // AD_DEEP_LINK_JUMP unchanged.
        try {
            val thirdPartConfigStr = getAdConfig("thirdPart")
            if (!TextUtils.isEmpty(thirdPartConfigStr)) {
                val set = HashSet<String>()
                val jsonArray = JSONArray(thirdPartConfigStr)
                val count = jsonArray.length()
                if (count > 0) {
                    for (i in 0 until count) {
                        val configJson = jsonArray.getJSONObject(i)
                        val config = configJson.toString()
                        val strings = config.split(":").toTypedArray()
                        // 解析出来的":"后面的内容，去除"""
                        val deeplinkStr = strings[1].replace("\"", "")
                        set.add(deeplinkStr)
                    }
                }
                // An empty array still stores an empty set.
                OblatixAdVariable.AD_DEEP_LINK_JUMP.set(set)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun init() {
        if (initFlag) {
            return
        }
        initFlag = true
        // The cached config is loaded first so that getters can answer before the network request
        // started below completes.
        adSdkConfigInfo = OblatixAdVariable.AD_SDK_CONFIG.get() as AdSdkConfigInfo?
        MacroReplaceUtil.parseMacroReplaces()
        queryDomain()
        loadAdSdkConfig()
        appList = OblatixAdVariable.APP_INSTALLED_LIST.get() as String?
    }

    fun getAdSdkConfig(): AdSdkConfigInfo? {
        return adSdkConfigInfo
    }

    /**
     * A key present in config hides the same key in otherConfig. String.toBoolean does not throw:
     * only "true", ignoring case, gives true, and any other text gives false rather than defValue.
     */
    fun getAdBoolConfig(key: String, defValue: Boolean = false): Boolean {
        if (adSdkConfigInfo == null) {
            adSdkConfigInfo = OblatixAdVariable.AD_SDK_CONFIG.get() as AdSdkConfigInfo?
        }
        val value = adSdkConfigInfo?.config?.get(key) ?: adSdkConfigInfo?.otherConfig?.get(key)
        return value?.let {
            try {
                value.toBoolean()
            } catch (e: Exception) {
                e.printStackTrace()
                defValue
            }
        } ?: defValue
    }

    fun getAdIntConfig(key: String, defValue: Int = 0): Int {
        if (adSdkConfigInfo == null) {
            adSdkConfigInfo = OblatixAdVariable.AD_SDK_CONFIG.get() as AdSdkConfigInfo?
        }
        val value = adSdkConfigInfo?.config?.get(key) ?: adSdkConfigInfo?.otherConfig?.get(key)
        return value?.let {
            try {
                // Non-integer text such as "2.5" makes toInt throw, and defValue is returned
                // instead.
                value.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                defValue
            }
        } ?: defValue
    }

    /**
     * Queries the device only when the privacy config allows it, and keeps the result once it is
     * non-null. When that result is null or empty, the host-supplied privacyConfig.appList is
     * returned instead.
     */
    private fun getLocalAppList(): List<String>? {
        if (localAppList == null) {
            if (OblatixAdDataInstance.privacyConfig.isCanUseAppList) {
                localAppList = Utils.getInstalledPackages(OblatixAdDataInstance.application)
            }
        }
        if (!localAppList.isNullOrEmpty()) {
            return localAppList
        }
        return OblatixAdDataInstance.privacyConfig.appList
    }

    private fun getAdInstalledPkgList(): List<String>? {
        // Built only when no list is cached, so a list set by getAdInstalledAppList is reused.
        // Unlike that method, entries without a pcode are still checked.
        if (adPkgList == null) {
            val context = OblatixAdDataInstance.application
            if (context != null && adSdkConfigInfo?.appList.isNullOrEmpty() != true) {
                val pkgList = mutableListOf<String>()
                adSdkConfigInfo?.appList!!.forEach { info ->
                    val pName = info.pname
                    if (pName.isNullOrEmpty().not()) {
                        if (AdUtils.isInstalledPackage(context, pName!!)) {
                            pkgList.add(pName)
                        }
                    }
                }
                adPkgList = pkgList
            }
        }
        return adPkgList
    }

    /**
     * Prefers the device or host list, and falls back to the configured installed packages only
     * when that list is null or empty.
     */
    fun getInstalledPackages(): List<String>? {
        var installedPkgList: List<String>? = getLocalAppList()
        if (installedPkgList.isNullOrEmpty()) {
            installedPkgList = getAdInstalledPkgList()
        }
        return installedPkgList
    }

    fun getMacroReplaces(): String? {
        return adSdkConfigInfo?.replaceInfos
    }

    fun getMacroDpReplaces(): String? {
        return adSdkConfigInfo?.dpReplaceInfos
    }

    fun getApplist(): String? {
        if (appList == null) {
            appList = OblatixAdVariable.APP_INSTALLED_LIST.get() as String?
        }
        return appList
    }

    /**
     * Parsed once. An empty or invalid entry leaves the field null, so the next call tries again.
     */
    fun getAdSDKBiddingArray(): JSONArray? {
        if (adSDKBiddingArray == null) {
            try {
                if (adSdkConfigInfo == null) {
                    adSdkConfigInfo = OblatixAdVariable.AD_SDK_CONFIG.get() as AdSdkConfigInfo?
                }
                val adSdkBiddingInfoStr = getAdConfig("adAndSDKBiddingInfo")
                if (adSdkBiddingInfoStr.isNotEmpty()) {
                    adSDKBiddingArray = JSONArray(adSdkBiddingInfoStr)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return adSDKBiddingArray
    }

    /**
     * An empty-string value is returned as it is; it does not fall through to otherConfig or the
     * default, because only null does.
     */
    fun getAdConfig(key: String, default: String = ""): String {
        return adSdkConfigInfo?.config?.get(key) ?: adSdkConfigInfo?.otherConfig?.get(key)
        ?: default
    }

    /**
     * Same lookup against a given config; it is used to read the incoming config before that
     * config replaces the current one.
     */
    private fun getAdConfig(
        adSdkConfigInfo: AdSdkConfigInfo?,
        key: String,
        defaultValue: String = ""
    ): String {
        return adSdkConfigInfo?.config?.get(key) ?: adSdkConfigInfo?.otherConfig?.get(key)
        ?: defaultValue
    }

    fun getSkipContinus(): Int {
        // Defaults to 2 when the key is missing or is not an integer.
        return getAdIntConfig("skipToCloseAd", 2)
    }

    fun getOaidCertUrl(): String {
        return getAdConfig("adxCertUrl")
    }

    fun getAdOpenShowConfig(): JSONObject? {
        if (adOpenShowConfig == null) {
            try {
                if (adSdkConfigInfo == null) {
                    adSdkConfigInfo = OblatixAdVariable.AD_SDK_CONFIG.get() as AdSdkConfigInfo?
                }
                val adOpenShowConfigStr = getAdConfig("androidOpenShowConfig")
                if (adOpenShowConfigStr.isNotEmpty()) {
                    adOpenShowConfig = JSONObject(adOpenShowConfigStr)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return adOpenShowConfig
    }

    /**
     * ## 功能：执行广告配置请求任务
     */
    fun loadAdSdkConfig() {
        // The flag is set before the request and is not cleared on error, so no new request is
        // sent until clearAdSdkConfig runs.
        if (loadAdSdkConfig) {
            return
        }
        loadAdSdkConfig = true
        subscribeAsync(
            AdSdkHttpManager.getInstance().getAdSdkConfig(SdkClientManager.logTracker.bid)
                .doOnNext { adSdkConfigInfo ->
                    val oldAdSDKBiddingInfo = getAdConfig("adAndSDKBiddingInfo")
                    // The old value is read before the field is swapped below; comparing it with
                    // the new value decides whether the bidding state must be rebuilt.
                    val newAdSDKBiddingInfo =
                        getAdConfig(adSdkConfigInfo, "adAndSDKBiddingInfo")
                    // 查询成功后，同时刷新本地配置属性
                    val oldAdSdkConfigInfo = this@OblatixAdConfigManager.adSdkConfigInfo
                    // The old app list is kept so that changes in the configured entries are
                    // detected, not only changes in what is installed.
                    val oldAppList = oldAdSdkConfigInfo?.appList
                    this@OblatixAdConfigManager.adSdkConfigInfo = adSdkConfigInfo
                    OblatixAdVariable.AD_SDK_CONFIG.set(adSdkConfigInfo)
                    if (oldAdSDKBiddingInfo != newAdSDKBiddingInfo) {
                        // Cleared so that the next getAdSDKBiddingArray call parses the new entry.
                        adSDKBiddingArray = null
                        SdkClientManager.loadBiddingTokens(false)
                    }
                    // Package checks run through executeTask instead of in the callback. Macro
                    // replacements are parsed again afterwards even when the app list is
                    // unchanged.
                    executeTask {
                        val configInfo = this@OblatixAdConfigManager.adSdkConfigInfo
                        val newAppList = configInfo?.appList
                        if (newAppList.isNullOrEmpty().not()) {
                            val installedAppList = getAdInstalledAppList()
                            // Stores the new string when it differs from the last one or when the
                            // configured entries changed; a null result keeps the old value.
                            if (installedAppList != null && (this.appList != installedAppList || !isAdAppListEqual(
                                    oldAppList,
                                    newAppList
                                ))
                            ) {
                                this.appList = installedAppList
                                OblatixAdVariable.APP_INSTALLED_LIST.set(appList)
                            }
                        }
                        MacroReplaceUtil.parseMacroReplaces()
                    }
                },
            onError = { throwable -> throwable.printStackTrace() }
        )
    }

    /**
     * ## 功能：广告用户请求关闭标识
     * 萤石广告与第三方广告均关闭且closeAdUserReqFlag为0时返回true
     */
    fun closeAdUserReqFlag(): Boolean {
        // Example: both switches off and closeAdUserReqFlag missing gives true; any switch on, or
        // a non-zero flag, gives false.
        return !(isOblatixAdOn() || isThirdAdOn() || getAdIntConfig("closeAdUserReqFlag") != 0)
    }

    /**
     * ## 功能：萤石广告开关
     */
    fun isOblatixAdOn(): Boolean {
        // With no config loaded, both switches read as on.
        return adSdkConfigInfo?.adYsFlag ?: true
    }

    fun setAdSwitchStatus(isOblatixAd: Boolean, switchIsOpen: Boolean) {
        if (isOblatixAd) {
            // Changes the in-memory config, then writes the whole object back to the cache.
            adSdkConfigInfo?.adYsFlag = switchIsOpen
        } else {
            adSdkConfigInfo?.adThirdFlag = switchIsOpen
        }
        OblatixAdVariable.AD_SDK_CONFIG.set(adSdkConfigInfo)
    }

    /**
     * ## 功能：第三方广告开关
     */
    fun isThirdAdOn(): Boolean {
        return adSdkConfigInfo?.adThirdFlag ?: true
    }

    fun clearAdSdkConfig() {
        // Only lets the next loadAdSdkConfig call run again; the held config and the cached parsed
        // values stay as they are.
        loadAdSdkConfig = false
    }

    fun queryDomain() {
        if (queryDomain) {
            return
        }
        // Without an area ID nothing is sent and the flag stays false, so a later call can try
        // again.
        val areaId = LocalInfo.getInstance().areaID
        if (areaId.isNullOrEmpty()) {
            return
        }
        queryDomain = true
        val queryObservable = AdSdkHttpManager.getInstance()
            .queryDomain(SdkClientManager.logTracker.bid).doOnNext {
                adLog("OblatixAdConfigManager, queryDomain:$it")
                // A null or empty result leaves the stored domain as it was.
                if (!it.isNullOrEmpty()) {
                    OblatixAdVariable.API_DOMAIN.set(it)
                }
            }
        subscribeAsync(queryObservable, onError = { it.printStackTrace() })
    }

}
