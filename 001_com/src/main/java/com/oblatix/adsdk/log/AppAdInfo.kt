/*
 * Defines one ad event record for logging. It passes the event name "app_ad_info_tob" to the
 * CommonEvent base, and Gson serializes each property under the key in its @SerializedName
 * annotation. Callers set the mutable properties directly, and none of them need to be set in any
 * order. Numeric fields start at 0 and strings start empty, except for the few fields noted below.
 */
package com.oblatix.adsdk.log

import com.oblatix.ezvizlog.CommonEvent
import com.google.gson.annotations.SerializedName

/**
 * Every property is a mutable var with a default, so an instance can be built with no arguments
 * and filled in field by field.
 */
class AppAdInfo : CommonEvent("app_ad_info_tob") {
    @SerializedName("adPosition")
    var adPosition: Int = 0             //广告所在位置

    @SerializedName("adSource")
    var adSource: Int = 0               //广告来源方

    @SerializedName("biddingFlag")
    var biddingFlag: Int = 0           //是否竞价

    /**
     * The JSON key here is "GDTAdBiddingLossReason", not the property name, so the serialized
     * output and any parser of it must use this key rather than "biddingLossReason".
     */
    @SerializedName("GDTAdBiddingLossReason")
    var biddingLossReason: Int = 0             //竞价失败原因

    @SerializedName("biddingType")
    var biddingType: Int = 0           //媒体竞价类型

    @SerializedName("coldMode")
    var coldMode: Int = 0               //冷启动

    @SerializedName("defaultAdv")
    var defaultAdv: Int = 0             //是否兜底广告

    /**
     * Declared as Long while the other counters are Int, so a value past Int.MAX_VALUE is kept as
     * is.
     */
    @SerializedName("duration")
    var duration: Long = 0      //广告播放时长

    @SerializedName("errorCode")
    var errorCode: Int = 0       //错误码

    @SerializedName("fromType")
    var fromType: Int = 0        //广告请求来源

    @SerializedName("grayTypeFlag")
    var grayTypeFlag: Int = 0          //广告灰度标

    @SerializedName("parallelFlag")
    var parallelFlag: Int = 0           //竞价并发标

    /**
     * Both prices are Double and default to 0.0, so an unset price cannot be told apart from a
     * price of zero in the serialized event.
     */
    @SerializedName("salePrice")
    var salePrice: Double = 0.0       //媒体售价

    @SerializedName("thirdMediaBidPrice")
    var thirdMediaBidPrice: Double = 0.0    //媒体采买价

    @SerializedName("type")
    var type: Int = 0                   //广告样式

    @SerializedName("appReqId")
    var appReqId: String = ""                //app广告请求序号

    @SerializedName("signature")
    var signature: String = ""          //请求签名

    @SerializedName("bid")
    var bid: String = ""                //竞价id

    @SerializedName("adId")
    var adId: String = ""               //广告id

    @SerializedName("mediaId")
    var mediaId: String = ""            //媒体id

    @SerializedName("packageName")
    var packageName: String = ""        //app包名

    @SerializedName("adTitle")
    var adTitle: String = ""            //广告标题

    /**
     * Defaults to 2 rather than 0, so leaving it unset emits 2.
     */
    @SerializedName("cache")
    var cache: Int = 2            //广告是否为缓存广告

    @SerializedName("adMaterialId")
    var adMaterialId: String = ""               //广告物料id

    @SerializedName("adOrderId")
    var adOrderId: String = ""          //广告订单id

    @SerializedName("adRuleId")
    var adRuleId: String = ""               //广告规则id

    @SerializedName("appId")
    var appId: String = ""                   //请求appid

    @SerializedName("miniProgramId")
    var miniProgramId: String = ""          //微信小程序原始ID

    @SerializedName("miniProgramPath")
    var miniProgramPath: String = ""        //微信小程序拉起页面

    /**
     * This field and the next two default to -1 instead of 0, so a reader of the event can tell an
     * unset value from a real 0.
     */
    @SerializedName("contentShowFlag")
    var contentShowFlag: Int = -1        //广告内容展示

    @SerializedName("clickAreaLimitFlag")
    var clickAreaLimitFlag: Int = -1     //广告点击区域是否有限制

    @SerializedName("biddingLevel")
    var biddingLevel: Int = -1     //实际竞胜层级

    /**
     * Unlike biddingLevel just above, this level is a String, and it is emitted empty when unset.
     */
    @SerializedName("eCPMLevel")
    var eCPMLevel: String = ""     // eCPM 层级

    @SerializedName("errorMsg")
    var errorMsg: String = ""           //错误信息

    @SerializedName("extra")
    var extra: String = ""              //额外数据

    @SerializedName("advId")
    var advId: String = ""              //广告账户id

    @SerializedName("requestId")
    var requestId: String = ""          //广告请求id

    @SerializedName("speed")
    var speed: String = ""              //网速

    @SerializedName("angle")
    var angle: String = ""              //角度

    @SerializedName("oaid")
    var oaid: String = ""               //匿名设备号

    @SerializedName("gaid")
    var gaid: String = ""               //Google 广告标识

    @SerializedName("sdkVersion")
    var sdkVersion: String = ""         //sdk版本号

    @SerializedName("areaId")
    var areaId: String = ""             //区域编号
}
