/*
 * Fetches ad configuration, ad content and a domain from a remote server through Retrofit proxies,
 * running each call synchronously on the calling thread with execute(). Config.isIntl picks the V3
 * API, whose responses wrap their payload in a data field, or the older API, whose responses carry
 * the fields directly. getAdSdkConfig hands the response pieces to createAdSdkConfig, which
 * flattens per-item JSON strings into two string maps. getAdvertisement first builds a JSON body
 * from LocalInfo, the application info and the media ID, then posts it. queryDomain always uses
 * the V3 API.
 */
package com.oblatix.adsdk.data.datasource

import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.app.OblatixAdSdk
import com.oblatix.adsdk.biz.manager.OblatixAdConfigManager
import com.oblatix.adsdk.constant.Config
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.http.api.AdSdkApi
import com.oblatix.adsdk.data.http.api.AdSdkApiV3
import com.oblatix.adsdk.data.http.resp.AdvertisementInfoResp
import com.oblatix.adsdk.data.model.AdSdkConfigInfo
import com.oblatix.adsdk.data.model.AdSdkConfigItem
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.data.model.PackageName
import com.oblatix.adsdk.exception.AdSDKException
import com.oblatix.adsdk.http.core.RetrofitFactory
import com.oblatix.adsdk.util.AdSdkManager
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.AesEcbPkcd5Util
import com.oblatix.ezvizlog.JsonUtils

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

class AdSdkRemoteDataSource {

    /**
     * Both proxies are created once, when the data source is constructed, and every later call on
     * this instance reuses them.
     */
    private val adSdkApi: AdSdkApi = RetrofitFactory.create().create(AdSdkApi::class.java)
    private val adSdkApiV3: AdSdkApiV3 = RetrofitFactory.create().create(AdSdkApiV3::class.java)

    /**
     * A flag is true only when its value is exactly 1, so adys=1 and adthird=2 give adYsFlag true
     * and adThirdFlag false.
     */
    private fun createAdSdkConfig(
        adys: Int,
        adthird: Int,
        sdkConfigList: List<AdSdkConfigItem>?,
        appLists: List<PackageName>?,
        originData: String
    ): AdSdkConfigInfo {
        val info = AdSdkConfigInfo()
        info.adThirdFlag = adthird == 1
        info.adYsFlag = adys == 1

        // One pair of maps is shared by all items, so a later item overwrites an earlier key:
        // configInfo {"a":"1"} then {"a":"2"} leaves config["a"] = "2".
        var configInfoMap = HashMap<String, String>()
        var otherConfigInfoMap = HashMap<String, String>()

        sdkConfigList?.forEach {
            // The catch covers a single item, so malformed JSON skips only the rest of that item.
            // Keys already copied stay, and a bad configInfo also skips that item's
            // otherConfigInfo.
            try {
                it.configInfo?.let {
                    val jsonObject = JSONObject(it)
                    val keys = jsonObject.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // optString stores numbers and nested objects as their string form, so
                        // every map value is a String.
                        val value = jsonObject.optString(key)
                        configInfoMap[key] = value
                    }
                }

                it.otherConfigInfo?.let {
                    val jsonObject = JSONObject(it)
                    val keys = jsonObject.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val value = jsonObject.optString(key)
                        otherConfigInfoMap[key] = value
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        info.config = configInfoMap
        info.otherConfig = otherConfigInfoMap

        // The raw body is parsed on its own. If it is not JSON, the error is printed and the two
        // replace fields stay unset; a missing key gives optString's default instead of an
        // exception.
        try {
            val json = JSONObject(originData)
            info.replaceInfos = json.optString("replaceInfos")
            info.dpReplaceInfos = json.optString("dpReplaceInfos")

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The app list is passed through unchanged and may be null.
        info.appList = appLists
        return info
    }

    /**
     * MEDIA_ID must be set before calling, since the !! throws NullPointerException when it is
     * null. The V3 request also sends the area ID, appReqId and the hex output of
     * encryptHex(appReqId) as a signature. Both branches pass the raw response body as originData.
     */
    @Throws(AdSDKException::class)
    fun getAdSdkConfig(appReqId: String): AdSdkConfigInfo {
        var config: AdSdkConfigInfo
        if (Config.isIntl) {
            val resp =
                adSdkApiV3.getAdSdkConfig(
                    OblatixAdVariable.MEDIA_ID.get()!!,
                    3,
                    LocalInfo.getInstance().areaID,
                    appReqId,
                    AesEcbPkcd5Util.encryptHex(appReqId)
                )
                    .execute()
            config = createAdSdkConfig(
                resp.data.adYsFlag,
                resp.data.adThirdFlag,
                resp.data.sdkConfigVoList,
                resp.data.appList,
                resp.body
            )
        } else {
            val resp = adSdkApi.getAdSdkConfig(OblatixAdVariable.MEDIA_ID.get()!!, 3).execute()
            config = createAdSdkConfig(
                resp.adYsFlag,
                resp.adThirdFlag,
                resp.sdkConfigVoList,
                resp.appList,
                resp.body
            )
        }

        return config
    }

    /**
     * Builds the JSON body for an ad request: bid becomes appReqId, and its encryptHex output
     * becomes the signature.
     */
    private fun createRequestBody(slotId: Int, bid: String, biddingExtInfo: String?): RequestBody {
        var localInfo = LocalInfo.getInstance()
        val lat = localInfo.latitude
        val lon = localInfo.longitude
        val areaID = localInfo.areaID
        val isp = AdSdkManager.getISPType()
        val userAgent = localInfo.userAgent
        val screenWidth = localInfo.screenWidth
        val screenHeight = localInfo.screenHeight
        val featureCode = localInfo.hardwareCode
        val applicationInfo = OblatixAdDataInstance.applicationInfo

        val reqParams = HashMap<String, Any?>()
        val request = HashMap<String, Any?>()
        request["appReqId"] = bid
        request["signature"] = AesEcbPkcd5Util.encryptHex(bid)
        request["sdkVer"] = OblatixAdSdk.getSdkVersion()

        val impInfo = HashMap<String, Any?>()
        impInfo["adPosId"] = slotId
        impInfo["adMediaId"] = OblatixAdVariable.MEDIA_ID.get()
        impInfo["width"] = screenWidth
        // The slot height is five sixths of the screen height as a Float: 1920 gives 1600.0, while
        // width stays the full screen width.
        impInfo["height"] = (screenHeight * 5) / 6f
        request["impInfo"] = impInfo

        val appInfo = HashMap<String, Any?>()
        appInfo["appVersion"] = applicationInfo.appVersion
        appInfo["appName"] = applicationInfo.appName
        appInfo["packageName"] = applicationInfo.packageName
        request["appInfo"] = appInfo

        // locationInfo is added only for a non-null, non-empty area ID; otherwise the key is
        // absent from the JSON.
        if (!(areaID.isNullOrEmpty())) {
            val locationInfo = HashMap<String, Any?>()
            locationInfo["areaId"] = areaID
            request["locationInfo"] = locationInfo
        }

        val deviceInfo = HashMap<String, Any?>()
        // deviceType 1 and clientType 3 are fixed values sent on every request.
        deviceInfo["deviceType"] = 1
        deviceInfo["imei"] = applicationInfo.getImei()
        deviceInfo["oaid"] = applicationInfo.getOaid()
        deviceInfo["gaid"] = applicationInfo.getGaid()
        deviceInfo["androidId"] = applicationInfo.getAndroidId()
        deviceInfo["mac"] = applicationInfo.getMacAddress()
        deviceInfo["model"] = applicationInfo.model
        deviceInfo["brand"] = applicationInfo.brand
        deviceInfo["screenWidth"] = screenWidth
        // deviceInfo carries the raw screen height, unlike the scaled height in impInfo.
        deviceInfo["screenHeight"] = screenHeight
        deviceInfo["connectionType"] = AdUtils.getConnectionType()
        deviceInfo["carrier"] = isp
        deviceInfo["lat"] = lat
        deviceInfo["lon"] = lon
        deviceInfo["screenDensity"] = applicationInfo.screenDensity
        deviceInfo["bootMark"] = applicationInfo.bootMark
        deviceInfo["updateMark"] = applicationInfo.updateMark
        deviceInfo["ipv6"] = applicationInfo.ipv6
        deviceInfo["verCodeOfHms"] = applicationInfo.verCodeOfHms
        deviceInfo["clientTime"] = applicationInfo.getClientTime()
        deviceInfo["verCodeOfAG"] = applicationInfo.verCodeOfAG
        deviceInfo["hwModel"] = applicationInfo.hwModel
        deviceInfo["hwName"] = applicationInfo.hwName
        deviceInfo["hwMachine"] = applicationInfo.hwMachine
        deviceInfo["hwv"] = applicationInfo.hwv
        deviceInfo["osUpdateTime"] = applicationInfo.osUpdateTime
        deviceInfo["ppi"] = applicationInfo.ppi
        deviceInfo["sysMemory"] = applicationInfo.sysMemory
        deviceInfo["sysDiskSize"] = applicationInfo.sysDiskSize
        deviceInfo["jailBreak"] = applicationInfo.jailBreak
        deviceInfo["language"] = applicationInfo.language
        deviceInfo["osVersion"] = applicationInfo.osVersion
        deviceInfo["clientType"] = 3
        deviceInfo["osLevel"] = applicationInfo.osLevel
        deviceInfo["cpuNum"] = applicationInfo.cpuNum
        deviceInfo["featureCode"] = featureCode
        request["deviceInfo"] = deviceInfo


        val userInfo = HashMap<String, Any?>()
        userInfo["appList"] = OblatixAdConfigManager.getApplist()
        userInfo["userAgent"] = userAgent
        request["userInfo"] = userInfo
        // The top level holds only adYsRequest and biddingExtInfo; all device, app and user data
        // sits inside adYsRequest.
        reqParams["adYsRequest"] = request
        reqParams["biddingExtInfo"] = biddingExtInfo
        val json = JsonUtils.toJson(reqParams)
        // The !! throws if JsonUtils returns null. The body is sent with a JSON media type
        // declaring UTF-8.
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json!!)
    }

    /**
     * The request body is built before the branch, so both APIs receive the same JSON.
     */
    @Throws(AdSDKException::class)
    fun getAdvertisement(
        slotId: Int,
        bid: String,
        biddingExtInfo: String?
    ): AdvertisementInfoResp {
        val originalRequest =
            createRequestBody(slotId, bid, biddingExtInfo)
        if (Config.isIntl) {
            val resp = adSdkApiV3.getAdvertisement(originalRequest).execute()
            // The V3 payload is unwrapped from data, and the raw body and meta fields are copied
            // onto it. A missing meta gives resultCode 0 and a null resultDes.
            return resp.data.apply {
                body = resp.body
                resultCode = resp?.meta?.code ?: 0
                resultDes = resp?.meta?.message
            }
        } else {
            // The older API returns the response object directly, with no fields copied onto it.
            return adSdkApi.getAdvertisement(originalRequest).execute()
        }
    }

    /**
     * Always uses the V3 API, whatever Config.isIntl is. Config.isTest only chooses the test
     * endpoint, and both endpoints take the same area ID, appReqId and signature.
     */
    @Throws(AdSDKException::class)
    fun queryDomain(appReqId: String): String {
        val resp = if (Config.isTest) adSdkApiV3.queryTestDomain(
            LocalInfo.getInstance().areaID,
            appReqId,
            AesEcbPkcd5Util.encryptHex(appReqId)
        ).execute() else adSdkApiV3.queryDomain(
            LocalInfo.getInstance().areaID,
            appReqId,
            AesEcbPkcd5Util.encryptHex(appReqId)
        ).execute()
        return resp.data.domain
    }

}
