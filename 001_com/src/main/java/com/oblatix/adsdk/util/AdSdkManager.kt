/*
 * Holds process-wide ad SDK state in a singleton. initialize stores the application, checks
 * network availability once and starts refreshNetInfo on a background thread. refreshNetInfo reads
 * the network mode and IP, works out the carrier through getNetworkISPInfo, and writes the IP and
 * carrier type into LocalInfo, where getNetIP and getISPType read them back. getNetworkISPInfo
 * tries up to three remote IP lookups in turn and caches each resolved carrier type and location
 * by IP. initLog sets up the logging library once per process.
 */
package com.oblatix.adsdk.util

import android.app.Application
import android.text.TextUtils
import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.constant.Config
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.http.api.OtherApi
import com.oblatix.adsdk.data.http.resp.GetIpInfoByBaiDuResp
import com.oblatix.adsdk.data.http.resp.GetIpInfoBySinaResp
import com.oblatix.adsdk.data.http.resp.GetIpInfoByTaoBaoResp
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.exception.AdSDKException
import com.oblatix.adsdk.ext.executeTask
import com.oblatix.adsdk.ext.executeThread
import com.oblatix.adsdk.http.bean.RestfulBaseInfo
import com.oblatix.adsdk.http.core.RetrofitFactory
import com.oblatix.adsdk.http.core.client.OblatixHttpClient
import com.oblatix.ezvizlog.OblatixLog

object AdSdkManager {

    const val TAG = "AdSdkManager"

    const val NET_MODE_2G = 10
    const val NET_MODE_3G = 11
    const val NET_MODE_4G = 12
    const val NET_MODE_WIFI = 13
    const val NET_MODE_5G = 14

    /**
     * 电信
     */
    const val ISP_TYPE_DIANXIN = 0

    /**
     * 联通
     */
    const val ISP_TYPE_LIANTONG = 1

    /**
     * 移动
     */
    const val ISP_TYPE_YIDONG = 2

    /**
     * 铁通
     */
    const val ISP_TYPE_TIETONG = 3

    /**
     * 华数
     */
    const val ISP_TYPE_HUASHU = 4

    /**
     * 其他
     */
    const val ISP_TYPE_OTHER = 5

    /**
     * _netMode stays NET_MODE_WIFI until the first refreshNetInfo replaces it with
     * Utils.getNetworkMode(). _isNetworkAvailable is written only by initialize, so it does not
     * follow later network changes.
     */
    private var _netMode = NET_MODE_WIFI
    private var _isNetworkAvailable = true

    /**
     * Set at the end of initLog even when setup threw, so a failed setup is not retried.
     */
    private var logInit = false

    /**
     * 应用Application
     */
    private var mApplication: Application? = null

    /**
     * 正在运行的进程名
     */
    private var mRunningProcessName: String? = null

    private var netIP = ""
    /**
     * Carrier type and location caches keyed by IP. Entries are added only when a lookup resolved
     * a carrier name and are never removed here, so a repeated IP skips the network calls.
     */
    private val mISPAddressMap: MutableMap<String?, Int?> = HashMap()
    private val mISPLocationMap: MutableMap<String?, String?> = HashMap()
    private var _ispLocation: String? = null
    /**
     * Stays -1 until a lookup finishes. getNetworkISPInfo leaves it unchanged when netIP is empty.
     */
    private var mISPType = -1

    /**
     * Blocks on synchronous Retrofit execute() calls, so it must run off the main thread, which
     * initialize arranges. Each later lookup runs only while isp is still empty. Any exception,
     * including a null response reaching !!, is printed and only that lookup is skipped.
     */
    private fun getNetworkISPInfo() {
        if (TextUtils.isEmpty(netIP)) {
            return
        }
        var isp: String?
        LogUtil.d(TAG, "getNetworkISPInfo netIp=$netIP")
        // A cached IP returns early and restores _ispLocation from the location cached with it.
        if (mISPAddressMap.containsKey(netIP)) {
            mISPType = mISPAddressMap.get(netIP)!!
            _ispLocation = mISPLocationMap.get(netIP)
            return
        } else {
            isp = null
            try {
                val otherApi = RetrofitFactory.create().create(OtherApi::class.java)
                val ipInfoByBaiDuResp =
                    otherApi.getIpInfoByBaidu(netIP, "6006", "json").execute() as GetIpInfoByBaiDuResp?
                val ispInfo = ipInfoByBaiDuResp!!.data
                if (!Utils.isEmpty(ispInfo)) {
                    // The first lookup uses the same location text both as the carrier string and
                    // as _ispLocation.
                    isp = ispInfo[0].location
                    _ispLocation = ispInfo[0].location
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        if (TextUtils.isEmpty(isp)) {
            try {
                val otherApi = RetrofitFactory.create().create(OtherApi::class.java)
                val ipInfoBySinaResp =
                    otherApi.getIpInfoBySina("json", netIP).execute() as GetIpInfoBySinaResp?
                if (ipInfoBySinaResp != null && ipInfoBySinaResp.ret == 1 && !TextUtils.isEmpty(
                        ipInfoBySinaResp.isp
                    )
                ) {
                    isp = ipInfoBySinaResp.isp
                    // Province and city are joined with no separator.
                    _ispLocation = ipInfoBySinaResp.province + ipInfoBySinaResp.city
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        if (TextUtils.isEmpty(isp)) {
            try {
                val otherApi = RetrofitFactory.create().create(OtherApi::class.java)
                val ipInfoByTaoBaoResp =
                    otherApi.getIpInfoByTaoBao(netIP).execute() as GetIpInfoByTaoBaoResp?
                val ispInfo = ipInfoByTaoBaoResp!!.data
                if (ispInfo != null && !TextUtils.isEmpty(
                        ispInfo.isp
                    )
                ) {
                    isp = ispInfo.isp
                    // Region and city are joined with no separator, matching the second lookup.
                    _ispLocation = ispInfo.region + ispInfo.city
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        LogUtil.d(TAG, "getNetworkISPInfo isp=$isp")
        // The substring checks run in this order, so a name containing both 联通 and 电信 maps to
        // ISP_TYPE_LIANTONG. For example, 中国移动 contains 移动 and gives ISP_TYPE_YIDONG (2), which is
        // then cached for netIP.
        if (!TextUtils.isEmpty(isp)) {
            if (isp!!.contains("联通")) {
                mISPType = ISP_TYPE_LIANTONG
            } else if (isp.contains("移动")) {
                mISPType = ISP_TYPE_YIDONG
            } else if (isp.contains("铁通")) {
                mISPType = ISP_TYPE_TIETONG
            } else if (isp.contains("华数")) {
                mISPType = ISP_TYPE_HUASHU
            } else if (isp.contains("电信")) {
                mISPType = ISP_TYPE_DIANXIN
            } else {
                mISPType = ISP_TYPE_OTHER
            }
            mISPAddressMap.put(netIP, mISPType)
            mISPLocationMap.put(netIP, _ispLocation)
        } else {
            // When every lookup fails, the type falls back to ISP_TYPE_DIANXIN (0) without
            // caching, so the next refresh tries the lookups again.
            mISPType = ISP_TYPE_DIANXIN
        }
    }

    /**
     * 获取设备网络IP地址
     */
    fun getNetIP(): String? {
        // Reads the value written by refreshNetInfo, not the netIP field, so it reflects only
        // completed refreshes.
        return LocalInfo.getInstance().netIP
    }


    fun getISPType(): Int {
        return LocalInfo.getInstance().ispType
    }

    /**
     * Unlike getISPType, this reads the field directly, and the lookups write that field before
     * refreshNetInfo updates LocalInfo.
     */
    fun getISPLocation(): String? {
        return _ispLocation
    }

    /**
     * netIP must be set before getNetworkISPInfo runs. LocalInfo is written only after the lookup
     * finishes, so getNetIP and getISPType keep their previous values during the network calls.
     */
    @Throws(AdSDKException::class)
    fun refreshNetInfo() {
        _netMode = Utils.getNetworkMode()
        netIP = Utils.getNetworkIp()
        getNetworkISPInfo()
        val localInfo = LocalInfo.getInstance()
        localInfo.netIP = netIP
        localInfo.ispType = mISPType
    }

    @JvmOverloads
    fun initLog(application: Application, launchTime: Long = 0) {
        if (logInit) {
            return
        }
        LogUtil.d(TAG, "initLog")
        try {
            val localInfo = LocalInfo.getInstance()
            OblatixLog.enable(true)
            OblatixLog.log(Config.LOGGING)
            // Statistics go to the API base URL with ad/statistics appended.
            OblatixLog.setLogServer(OblatixAdVariable.getApiBaseUrl() + "ad/statistics")
            val appId = localInfo.hardwareCode
            // The upload timer is 3000 ms when Config.isTest is set and 60000 ms otherwise.
            // launchTime defaults to 0 through @JvmOverloads.
            val builder = OblatixLog.optionsBuilder().detailConfig(HashMap<String, Int>())
                .clientType(3)
                .deviceModel(
                    OblatixAdDataInstance.applicationInfo.brand + " " + OblatixAdDataInstance.applicationInfo.model
                )

                .timerInterval(if (Config.isTest) 3000L else 60000L).launchTime(launchTime)
                .whitelist("app_ad_info_tob")
            OblatixLog.onCreate(application, appId, builder.build())
            // The SSL socket factory is installed after onCreate through executeTask rather than
            // inline.
            executeTask {
                OblatixLog.setSSLSocketFactory(
                    OblatixHttpClient.getSSLParams().sSLSocketFactory
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        logInit = true
    }


    /**
     * 初始化Ad sdk
     */
    fun initialize(application: Application, runningProcessName: String) {
        mApplication = application
        mRunningProcessName = runningProcessName

        RestfulBaseInfo.getInstance().init(application)
        _isNetworkAvailable = Utils.isNetworkAvailable(application)

        // refreshNetInfo runs asynchronously, so the log below can print before the IP and carrier
        // are known. An AdSDKException it throws is not caught in this lambda.
        executeThread {
            refreshNetInfo()
        }
        LogUtil.d(TAG, "initialize done")
    }


    val isNetworkAvailable: Boolean
        get() {
            return _isNetworkAvailable
        }

    /**
     * Returns NET_MODE_WIFI until the first refreshNetInfo has stored a mode.
     */
    fun getNetMode(): Int {
        return _netMode
    }
}
