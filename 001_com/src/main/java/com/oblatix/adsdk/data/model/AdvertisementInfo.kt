/*
 * Holds one advertisement's display, tracking and bidding fields, with a few getters that derive
 * values instead of returning what is stored. When their stored value is 0, adType falls back to
 * adSourceCode and openScreenDuring falls back to a configured value. isCacheValid uses both
 * expireTime and cacheTime to decide whether a cached ad may still be shown. The image, video and
 * template accessors read the first array entry or a JSON field, with fallbacks for missing data.
 */
package com.oblatix.adsdk.data.model

import android.text.TextUtils
import com.oblatix.adsdk.biz.manager.OblatixAdConfigManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

class AdvertisementInfo {

    var id: String? = ""
    var adSourceCode = 0

    /**
     * 广告类型，为 0 时使用 adSourceCode
     */
    var adType = 0
        get() {
            // For example, a stored 0 with adSourceCode 4 reads as 4, while any nonzero stored
            // value is returned unchanged.
            return if (field == 0) {
                adSourceCode
            } else field
        }
    var adId: String? = ""
    var redirectUrl: String? = ""
    var title: String? = ""
    var adTitle: String? = ""
    var content: String? = ""
    var adUrl: Array<String>? = null
    /**
     * Renames the property getter so it does not clash on the JVM with the getAdVideoUrl function
     * below, which takes no arguments but returns a single String.
     */
    @get:JvmName("getAdVideoUrl_2")
    var adVideoUrl: Array<String>? = null
    var adTip: String? = ""
    var appId: String? = ""
    var loadingUrl: String? = ""
    var expireTime: String? = ""
    var adPositionConfig: String? = ""
    var cacheTime: String? = ""
    var contentShowFlag = 1
    var clickAreaLimitFlag = 1
    var showType = 6

    /**
     * 组合广告的类型，对应AdConstant.AD_TYPE_COMBINE_TRIGLE(2)，或是对应
     * AdConstant.AD_TYPE_COMBINE_BIG(3)
     */
    var combType: Int = 2
    var rhFlag = 0
    var rhTabIndex = 0
    var rhImgUrl: String? = null
    var rockSpeed = 5f
    var rockAngle = 30f
    var ec: Array<String>? = null

    /**
     * 是否是第三方竞价标志
     */
    @Transient
    var curType = 0

    /**
     * 竞价类型。0:fake 1:PSA, 2:CPM, 3:CPC
     */
    @Transient
    var biddingType = 0

    /**
     * CPC广告售价（真实售价），单位（分）
     */
    var salePrice = 0.0

    /**
     * 第三方广告CPC的竞标底价
     */
    @Transient
    var basePrice = 0.0

    /**
     * 需要赢得竞价标志
     */
    var biddingFlag = false

    /**
     * 第三方媒体传递的竞标价，CPC的单位是元，CPM的单位是分
     */
    var thirdMediaBidPrice = 0.0

    /**
     * 第三方媒体竞标结果的id
     */
    @Transient
    var requestId: String? = ""

    /**
     *竞价类型 CPM(1000), CPC(2000)
     *这里是0，为了方便 可以直接在 adBiddingType<AdvertisementInfo> 这个标记为0的无效数据
     */
    @Transient
    var adBiddingType = 0

    /**
     * 竞价等分 竞价前A :1 B:2 C:4 D:5 E:6 、、、、、
     */
    @Transient
    var eCPMLevel: String? = ""

    /**
     * 竞价等分 整数
     */
    @Transient
    var biddingLevel = 0

    /**
     * 广告竞价失败原因: 1:低分被曝光，
     *                  2:低分未售出，
     *                  3:低于广告底价，
     *                  4:失败分类未知。
     */
    @Transient
    var biddingLossReason = 0

    /**
     * 默认广告标志
     */
    @Transient
    var defaultAdv = 0
    var openExternal: Boolean = false
    var hasVideo = 0
    var adCategory = 0
    var es: Map<String, Array<String>>? = null

    /**
     * 广告资源有效性状态，由外部设定
     */
    @Transient
    var cacheRes = false
    var adRuleId: String? = ""
    var hideButton = 0
    var adMaterialId: String? = ""
    @Transient
    var cacheAd = false
    /**
     * True only when adTypeSource is 1; every other value, including the default 0, gives false.
     */
    val isOblatixAd: Boolean
        get() = adTypeSource == 1
    var adOrderId: String? = ""
    var skipType = 1
    var adPositionType = 0
    var miniProgramId: String? = ""
    var miniProgramPath: String? = ""

    /**
     * 为 0 时取配置中的 openScreenDuring，默认 5
     */
    var openScreenDuring = 0
        get() {
            // A stored 0 is resolved on every read from the "openScreenDuring" config entry, and 5
            // is used when that entry gives none.
            if (field == 0) {
                return OblatixAdConfigManager.getAdIntConfig("openScreenDuring", 5)
            }
            return field
        }
    var dpSuccessMonitorUrls: Array<String>? = null
    var dpFailMonitorUrls: Array<String>? = null
    @Transient
    var curTime: Long = 0
    var adTypeSource = 0
    var parallelFlag = false
    var biddingInfo: String? = null

    /**
     * Valid only when expireTime parses as "yyyy-MM-dd HH:mm:ss" to a moment later than now and
     * cacheTime equals today's date as "yyyy-MM-dd"; a null expireTime or a parse error gives
     * false.
     */
    fun isCacheValid(): Boolean {
        if (expireTime == null) {
            return false
        }
        val simpleDateFormatExpireTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return try {
            val expireTimeDate = simpleDateFormatExpireTime.parse(expireTime)
            // A null parse result becomes 0 milliseconds, so it is treated as already expired.
            val expireTimeMillis: Long = expireTimeDate?.time ?: 0
            if (expireTimeMillis <= System.currentTimeMillis()) {
                return false
            }
            val simpleDateFormatCacheTime = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val nowDay = simpleDateFormatCacheTime.format(Date())
            // An ad cached on an earlier day fails here even if it has not expired yet; a null
            // cacheTime never equals today's string, so it also gives false.
            TextUtils.equals(nowDay, cacheTime)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Only the first URL counts; a null or empty array gives null.
     */
    fun getAdImageUrl(): String? {
        if (adUrl == null || adUrl!!.isEmpty()) {
            return null
        }
        return adUrl!![0]
    }

    fun getAdVideoUrl(): String? {
        if (adVideoUrl == null || adVideoUrl!!.isEmpty()) {
            return null
        }
        return adVideoUrl!![0]
    }

    /**
     * Returns the "model" value from the adPositionConfig JSON; a missing key gives optInt's 0,
     * while a null or unparsable config gives 2.
     */
    fun getAdTemplateType(): Int {
        return if (adPositionConfig != null) {
            try {
                JSONObject(adPositionConfig!!).optInt("model")
            } catch (e: Exception) {
                e.printStackTrace()
                2
            }
        } else {
            2
        }
    }

    /**
     * True only for adCategory 2.
     */
    val isSdkAd: Boolean
        get() = adCategory == 2

    /**
     * Uses adTitle rather than title, and reads adType through its getter, so a stored 0 shows
     * adSourceCode.
     */
    fun adInfo(): String {
        return ("{appId: $appId"
                + ", adId: " + adId
                + ", title: " + adTitle
                + ", adType: " + adType
                + ", adCategory: " + adCategory
                + "}}")
    }
}
