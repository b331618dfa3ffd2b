/*
 * Fills placeholders in ad-report URLs with click, size, device and time values, using
 * per-ad-source placeholder tables loaded from configuration. parseMacroReplaces must run first:
 * it reads two JSON configs into macroKeyValuesMap for report URLs and dpMacroKeyValuesMap for dp
 * URLs. Each table maps a macro name to the placeholder text to look for. replaceMacroUrl and
 * dpReplaceMacroUrl walk the table for one ad source and ask getReplaceValue for each macro's
 * value. parseIPFromDclogUrl keeps an ip taken from a URL for later YS_IP substitution, and
 * parseAppReqIdFromDclogUrl appends a signature built from the URL's appReqId.
 */
package com.oblatix.adsdk.util

import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.biz.manager.OblatixAdConfigManager
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.ezvizlog.JsonUtils
import java.lang.reflect.Type
import org.json.JSONArray

object MacroReplaceUtil {
    private const val YS_SLD = "YS_SLD"
    private const val YS_DOWN_X = "YS_DOWN_X"
    private const val YS_DOWN_Y = "YS_DOWN_Y"
    private const val YS_UP_X = "YS_UP_X"
    private const val YS_UP_Y = "YS_UP_Y"
    private const val YS_ANDROID_ID = "YS_ANDROID_ID"
    private const val YS_IMEI = "YS_IMEI"
    private const val YS_OAID = "YS_OAID"
    private const val YS_IP = "YS_IP"
    private const val YS_MAC = "YS_MAC"
    private const val YS_OS = "YS_OS"
    private const val YS_UA = "YS_UA"
    private const val YS_WIDTH = "YS_WIDTH"
    private const val YS_HEIGHT = "YS_HEIGHT"
    private const val YS_CLICK_AREA = "YS_CLICK_AREA"
    private const val YS_IMP_AREA = "YS_IMP_AREA"
    private const val YS_CLICK_XY = "YS_CLICK_XY"
    private const val YS_TIMESTAMP_MESC = "YS_TIMESTAMP_MESC" // 毫秒
    private const val YS_TIMESTAMP_MSEC =
        "YS_TIMESTAMP_MSEC"                                    // 毫秒
    private const val YS_TIMESTAMP_SEC =
        "YS_TIMESTAMP_SEC"                                     // 秒
    private const val YS_CLIKC_ID = "YS_CLIKC_ID"
    private const val YS_ACCELER_X = "YS_ACCELER_X"
    private const val YS_ACCELER_Y = "YS_ACCELER_Y"
    private const val YS_ACCELER_Z = "YS_ACCELER_Z"
    private const val YS_ANGLE_X = "YS_ANGLE_X"
    private const val YS_ANGLE_Y = "YS_ANGLE_Y"
    private const val YS_ANGLE_Z = "YS_ANGLE_Z"
    private const val YS_BUTTON_AREA = "YS_BUTTON_AREA"
    private const val YS_RAW_DOWN_X = "YS_RAW_DOWN_X"
    private const val YS_RAW_DOWN_Y = "YS_RAW_DOWN_Y"
    private const val YS_RAW_UP_X = "YS_RAW_UP_X"
    private const val YS_RAW_UP_Y = "YS_RAW_UP_Y"
    private const val YS_REQ_WIDTH = "YS_REQ_WIDTH"
    private const val YS_REQ_HEIGHT = "YS_REQ_HEIGHT"

    /**
     * Keyed by adSource. Each inner map goes from a macro name (one of the constants above) to the
     * placeholder string searched for in the URL. Config order is kept, so replacements run in
     * that order. Only parseMacroReplaces fills it and nothing clears it, so an adSource missing
     * from a later config keeps its old table.
     */
    private val macroKeyValuesMap = LinkedHashMap<Int, Map<String, String>>()

    /**
     * Same layout as macroKeyValuesMap, but read from the dp config and used only by
     * dpReplaceMacroUrl.
     */
    private val dpMacroKeyValuesMap = LinkedHashMap<Int, Map<String, String>>()

    /**
     * Stays empty until parseIPFromDclogUrl finds a non-empty ip. While it is empty, YS_IP yields
     * an empty value and its placeholder is left in the URL.
     */
    private var ip = ""

    /**
     * 根据宏名取对应的替换值，无法取值时返回null
     */
    private fun getReplaceValue(
        key: String,
        downXY: IntArray,
        upXY: IntArray,
        width: Int,
        height: Int,
        clickType: Int,
        speed: FloatArray?,
        angle: FloatArray?
    ): String? {
        // Null is returned for any key with no branch below, and for the sensor macros when their
        // array is null. downXY and upXY need two elements and speed and angle need three,
        // otherwise indexing throws to the caller.
        var value: String? = null
        val applicationInfo = OblatixAdDataInstance.applicationInfo
        when (key) {
            YS_SLD -> value = clickType.toString()
            YS_DOWN_X -> value = downXY[0].toString()
            YS_DOWN_Y -> value = downXY[1].toString()
            // Uses the up point, e.g. upXY (10, 20) gives "10_20".
            YS_CLICK_XY -> value = upXY[0].toString() + "_" + upXY[1]
            YS_UP_X, YS_RAW_UP_X -> value = upXY[0].toString()
            YS_UP_Y, YS_RAW_UP_Y -> value = upXY[1].toString()
            YS_RAW_DOWN_X -> value = downXY[0].toString()
            YS_RAW_DOWN_Y -> value = downXY[1].toString()
            YS_ANDROID_ID -> value = applicationInfo.getAndroidId()
            YS_IMEI -> value = applicationInfo.getImei()
            YS_OAID -> value = applicationInfo.getOaid()
            // Fixed value that does not depend on the arguments.
            YS_OS -> value = "2"
            YS_MAC -> value = applicationInfo.getMacAddress()
            YS_IP -> value = ip
            YS_REQ_WIDTH, YS_WIDTH -> value = width.toString()
            YS_REQ_HEIGHT, YS_HEIGHT -> value = height.toString()
            YS_UA -> value = LocalInfo.getInstance().userAgent
            YS_TIMESTAMP_MESC -> value = getTimeMill().toString()
            YS_TIMESTAMP_MSEC -> value = getTimeMill().toString()
            // Integer division truncates, e.g. 1234567 ms gives 1234.
            YS_TIMESTAMP_SEC -> value = getTimeMillSec().toString()
            // Area from the origin to the given size, e.g. 300 by 250 gives "0_0_300_250".
            YS_IMP_AREA -> value = "0_0_" + width + "_" + height
            YS_CLICK_AREA -> value = "2"
            // Both callers skip empty results, so these placeholders stay in the URL unchanged.
            YS_CLIKC_ID, YS_BUTTON_AREA -> value = ""
            YS_ACCELER_X -> if (speed == null) value = null else value = speed[0].toString()
            YS_ACCELER_Y -> if (speed == null) value = null else value = speed[1].toString()
            YS_ACCELER_Z -> if (speed == null) value = null else value = speed[2].toString()
            YS_ANGLE_X -> {
                if (angle == null) {
                    value = null
                } else {
                    value = angle[0].toString()
                }
            }
            YS_ANGLE_Y -> {
                if (angle == null) {
                    value = null
                } else {
                    value = angle[1].toString()
                }
            }
            YS_ANGLE_Z -> {
                if (angle == null) {
                    value = null
                } else {
                    value = angle[2].toString()
                }
            }
        }
        return value
    }

    /**
     * 替换dclog返回的链接url内的各宏
     */
    fun replaceMacroUrl(
        adSource: Int,
        url: String,
        downXY: IntArray,
        upXY: IntArray,
        width: Int,
        height: Int,
        clickType: Int,
        speed: FloatArray?,
        angle: FloatArray?
    ): String {
        var replacedUrl = url
        // With no table for this adSource, e.g. before parseMacroReplaces has loaded one, the url
        // is returned as given.
        val macroMap = macroKeyValuesMap[adSource]
        if (macroMap != null) {
            try {
                for ((key, value) in macroMap) {
                    // The presence test runs on the original url, while replacement is applied to
                    // replacedUrl, which already carries earlier substitutions.
                    if (url.contains(value)) {
                        val replacevalue = getReplaceValue(
                            key,
                            downXY,
                            upXY,
                            width,
                            height,
                            clickType,
                            speed,
                            angle
                        )
                        if (replacevalue != null && replacevalue.isNotEmpty()) {
                            // String.replace swaps every occurrence of the placeholder, not just
                            // the first.
                            replacedUrl = replacedUrl.replace(value, replacevalue.toString())
                        }
                    }
                }
            } catch (e: Exception) {
                // An exception, such as an index error from a short coordinate array, ends the
                // loop, and the url with the replacements made so far is returned.
                e.printStackTrace()
            }
        }

        return replacedUrl
    }


    /**
     * 读取dclog的url中的appReqId字段，追加签名signature
     */
    fun parseAppReqIdFromDclogUrl(url: String): String {
        var url = url
        val id = parseFromDclogUrl(url, "appReqId")
        if (id != null && id.isNotEmpty()) {
            // The signature is appended with "&", which fits because the id was found after "?" or
            // "&". When no non-empty appReqId exists, the url comes back unchanged.
            url = url + "&signature=" + AesEcbPkcd5Util.encryptHex(id)
            adLog("parseAppReqIdFromDclogUrl $url")
        }
        return url
    }

    /**
     * 获取dclog的url中的字段
     */
    private fun parseFromDclogUrl(adclickUrl: String, key: String): String? {
        try {
            // Searches "?key=" first, then "&key=". E.g. "x?k=ab&c=1" with key "k" finds index 1,
            // moves to 2 past the separator, finds the next "&" at 6 and returns substring(2 + 1 +
            // 1, 6) = "ab".
            var appReqIdIndex = adclickUrl.indexOf("?$key=", 0)
            if (appReqIdIndex < 0) appReqIdIndex = adclickUrl.indexOf("&$key=", 0)
            if (appReqIdIndex < 0) return null
            appReqIdIndex += 1
            var appReqIdLastIndex = adclickUrl.indexOf("&", appReqIdIndex)
            // A last parameter runs to the end of the string. An empty value such as "?k=&" yields
            // an empty string, which callers treat like a missing one.
            if (appReqIdLastIndex < 0) appReqIdLastIndex = adclickUrl.length
            return adclickUrl.substring(appReqIdIndex + key.length + 1, appReqIdLastIndex)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取dclog的url中的ip并保存
     */
    fun parseIPFromDclogUrl(url: String) {
        val rt = parseFromDclogUrl(url, "ip")
        // A missing or empty ip keeps the previously stored one.
        if (rt != null && rt.isNotEmpty()) {
            ip = rt
        }
    }

    fun getTimeMill(): Long {
        return System.currentTimeMillis()
    }

    fun getTimeMillSec(): Long {
        return System.currentTimeMillis() / 1000
    }

    /**
     * 解析dclog返回上报宏字段的定义
     */
    fun parseMacroReplaces() {
        // dclog url 上报链接宏
        try {
            // Expected shape is an array of objects. Each has an int adSource and a replaceStrs
            // array of objects, and the entries of those objects are merged into one map.
            val replaces = OblatixAdConfigManager.getMacroReplaces()
            if (replaces != null && replaces.isNotEmpty()) {
                adLog("parseMacroReplaces replaces:$replaces")
                val macroArray = JSONArray(replaces)
                val arrayNum = macroArray.length()
                for (i in 0 until arrayNum) {
                    val jObjChild = macroArray.getJSONObject(i)
                    val jarray = jObjChild.optJSONArray("replaceStrs")
                    if (jarray != null) {
                        val carryNum = jarray.length()
                        if (carryNum > 0) {
                            val map = LinkedHashMap<String, String>()
                            for (j in 0 until carryNum) {
                                val jObjCarryChild = jarray.getJSONObject(j)
                                val mapType: Type = Map::class.java
                                val entity: Map<String, String> =
                                    JsonUtils.fromJson<Map<String, String>>(
                                        jObjCarryChild.toString(),
                                        mapType
                                    )
                                // putAll lets a later object overwrite an earlier one that defines
                                // the same macro name.
                                map.putAll(entity)
                            }
                            // optInt gives 0 when adSource is missing. An existing table for the
                            // same adSource is replaced.
                            macroKeyValuesMap.put(jObjChild.optInt("adSource"), map)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Each section has its own try, so a parse failure here still lets the dp config load.
            // Tables stored before the failure remain.
            e.printStackTrace()
        }

        // dclog dp链接宏
        try {
            // Same shape as above, with dpReplaceStrs as the array key.
            val dpReplaces = OblatixAdConfigManager.getMacroDpReplaces()
            if (dpReplaces != null && dpReplaces.isNotEmpty()) {
                adLog("parseMacroReplaces dpReplaces:$dpReplaces")
                val dpMacroArray = JSONArray(dpReplaces)
                val dpArrayNum = dpMacroArray.length()
                for (i in 0 until dpArrayNum) {
                    val jObjChild = dpMacroArray.getJSONObject(i)
                    val jarray = jObjChild.optJSONArray("dpReplaceStrs")
                    if (jarray != null) {
                        val carryNum = jarray.length()
                        if (carryNum > 0) {
                            val map = LinkedHashMap<String, String>()
                            for (j in 0 until carryNum) {
                                val jObjCarryChild = jarray.getJSONObject(j)
                                val mapType: Type = Map::class.java
                                val entity: Map<String, String> =
                                    JsonUtils.fromJson<Map<String, String>>(
                                        jObjCarryChild.toString(),
                                        mapType
                                    )
                                map.putAll(entity)
                            }
                            dpMacroKeyValuesMap.put(jObjChild.optInt("adSource"), map)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 替换dclog返回的dp url字段中的宏
     */
    fun dpReplaceMacroUrl(adSource: Int, url: String): String {
        var dpurl = url
        // Reads the dp table, not the report-URL table.
        val macroMap = dpMacroKeyValuesMap[adSource]
        if (macroMap != null) {
            try {
                for ((key, value) in macroMap) {
                    if (url.contains(value)) {
                        // Passes zero points, zero size and no sensor data. Coordinate, size and
                        // YS_SLD macros become "0", YS_CLICK_XY becomes "0_0" and YS_IMP_AREA
                        // becomes "0_0_0_0". Sensor macros stay unreplaced, while device, ip, user
                        // agent and time macros are filled as usual.
                        val replacevalue = getReplaceValue(
                            key,
                            IntArray(2),
                            IntArray(2),
                            0,
                            0,
                            0,
                            null,
                            null
                        )
                        if (replacevalue != null && replacevalue.isNotEmpty()) {
                            dpurl = dpurl.replace(value, replacevalue.toString())
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return dpurl
    }
}
