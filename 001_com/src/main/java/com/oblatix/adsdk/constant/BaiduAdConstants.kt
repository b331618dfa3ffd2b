/*
 * Builds the bidding result maps reported for ads. createWinInfo and createSecondInfo fill a
 * LinkedHashMap from an AdvertisementInfo through setWinAdInfo, which converts the ad's adType,
 * position and template type into the code and name constants declared here. The winning map
 * starts with its show and click flags at 0. setWinAdExpose and setWinAdClick later refill the ad
 * fields on that same map and set is_s or is_c to 1, so the caller keeps the map between calls.
 * Loss reasons and material types come from when expressions where unknown codes fall to the OTHER
 * constants.
 */
package com.oblatix.adsdk.constant

import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog

import java.util.LinkedHashMap

object BaiduAdConstants {
    //竞价失败上报原因
    const val AD_BAIDU_REASON_TIMEOUT = 100 //超时
    const val AD_BAIDU_REASON_NO_PRICE = 201 //未返回出价
    const val AD_BAIDU_REASON_LOW_PRICE = 202 //出价低于SDK侧门槛价
    const val AD_BAIDU_REASON_BID_FAILED = 203 //出价过低
    const val AD_BAIDU_REASON_MEDIA_FREQ = 301 //运营商屏蔽量超限
    const val AD_BAIDU_REASON_MEDIA_MATERIAL = 302 //审核不通过
    const val AD_BAIDU_REASON_MEDIA_COMPETITOR = 303 //竞品屏蔽
    const val AD_BAIDU_REASON_OTHER = 900 //其他

    const val AD_BIDDING_TYPE_LAYER = 1 //分层
    const val AD_BIDDING_TYPE_PRICE = 2 //价格收敛
    const val AD_BIDDING_TYPE_BIDDING = 3 //直接竞价
    const val AD_BIDDING_TYPE_OTHER = 4 //其他

    const val AD_DSP_ID_CSJ = 1 //穿山甲
    const val AD_DSP_ID_GDT = 2 //广点通
    const val AD_DSP_ID_KS = 3 //快手
    const val AD_DSP_ID_SIGMOB = 4 //SIGMOB
    const val AD_DSP_ID_TOPON = 5 //TOPON
    const val AD_DSP_ID_TB = 6 //淘宝
    const val AD_DSP_ID_PDD = 7 //拼多多
    const val AD_DSP_ID_JD = 8 //京东
    const val AD_DSP_ID_BD = 9 //百度广告
    const val AD_DSP_ID_OTHER = 10 //其他 以上列表之外的第三方广告源

    const val AD_MATERIAL_TYPE_H = 1 //横版图片
    const val AD_MATERIAL_TYPE_V = 2 //竖版图片
    const val AD_MATERIAL_TYPE_H_VIDEO = 3 //横板视频
    const val AD_MATERIAL_TYPE_V_VIDEO = 4 //竖版视频
    const val AD_MATERIAL_TYPE_THREE = 5 //三图广告
    const val AD_MATERIAL_TYPE_BANNER = 6 //横幅广告-横版
    const val AD_MATERIAL_TYPE_OTHER = 7 //其他 非以上广告类型

    fun createWinInfo(
        bidType: Int,
        reason: Int,
        winPrice: Double,
        winAdInfo: AdvertisementInfo?
    ): LinkedHashMap<String, Any> {
        val winInfo = linkedMapOf<String, Any>()
        setWinAdInfo(winInfo, winAdInfo)

        // A positive winPrice overwrites the ecpm taken from salePrice; otherwise the salePrice
        // value stays, and with no ad info and no positive price there is no ecpm key. E.g. 12.9
        // is stored as "12", since toLong truncates.
        if (winPrice > 0) {
            winInfo["ecpm"] = winPrice.toLong().toString()
        }
        // Epoch seconds: currentTimeMillis integer-divided by 1000.
        winInfo["ad_time"] = System.currentTimeMillis() / 1000
        winInfo["bid_t"] = bidType
        // The caller's reason code is translated, so e.g. 3 is stored as AD_BAIDU_REASON_NO_PRICE
        // (201).
        winInfo["reason"] = getBiddingLossReason(reason)
        // Show and click flags start at 0 and are set to 1 only by setWinAdExpose and
        // setWinAdClick.
        winInfo["is_s"] = 0
        winInfo["is_c"] = 0

        return winInfo
    }

    fun createSecondInfo(
        bidType: Int,
        lossPrice: Double,
        lossAdInfo: AdvertisementInfo?
    ): LinkedHashMap<String, Any> {
        // Same ecpm, ad_time and bid_t rules as createWinInfo, but without reason or show and
        // click flags.
        val secondInfo = linkedMapOf<String, Any>()
        setWinAdInfo(secondInfo, lossAdInfo)

        if (lossPrice > 0) {
            secondInfo["ecpm"] = lossPrice.toLong().toString()
        }
        secondInfo["ad_time"] = System.currentTimeMillis() / 1000
        secondInfo["bid_t"] = bidType

        return secondInfo
    }

    private fun setWinAdInfo(
        winInfo: LinkedHashMap<String, Any>?,
        winAdInfo: AdvertisementInfo?
    ) {
        // Either null leaves the map unchanged, so a null ad adds no ecpm, adn, ad_t, ad_n or
        // ad_ti keys.
        if (winInfo == null || winAdInfo == null) {
            return
        }

        winInfo["ecpm"] = winAdInfo.salePrice.toLong().toString()
        // adn and ad_n both key off adType, e.g. 20 gives AD_DSP_ID_CSJ (1), and an unlisted type
        // gives AD_DSP_ID_OTHER (10) with the other-name string.
        winInfo["adn"] = getAdDspId(winAdInfo.adType)
        winInfo["ad_t"] =
            getAdMaterialType(winAdInfo.adPositionType, winAdInfo.getAdTemplateType())
        winInfo["ad_n"] = getAdDspName(winAdInfo.adType)
        // A null title is stored as an empty string, so the key is present whenever ad info is
        // given.
        winInfo["ad_ti"] = winAdInfo.adTitle ?: ""
    }

    //获取竞价失败原因
    fun getBiddingLossReason(reason: Int): Int {
        // Codes 1 and 2 both map to AD_BAIDU_REASON_BID_FAILED (203); 0, negatives and anything
        // above 3 map to 900.
        return when (reason) {
            1 -> {
                // GDT_FAIL: 竞价失败默认原因
                AD_BAIDU_REASON_BID_FAILED
            }

            2 -> {
                // GDT_HIGH_ECPM: 竞得更高价格的ADN返回
                AD_BAIDU_REASON_BID_FAILED
            }

            3 -> {
                // GDT_LACK_ADSOURCE: 曝光超时，缺少可参与竞价的广告源
                AD_BAIDU_REASON_NO_PRICE
            }

            else -> {
                AD_BAIDU_REASON_OTHER
            }
        }
    }

    //获取广告素材类型
    fun getAdMaterialType(adPositionType: Int, adTemplateType: Int): Int {
        adLog("OblatixAdEngine, getAdMaterialType adPositionType:$adPositionType, adTemplateType: $adTemplateType")
        // adPositionType picks the branch and adTemplateType refines it; e.g. position 5 with
        // template 6 gives AD_MATERIAL_TYPE_V (2), and template 3 gives the vertical video type
        // (4) in positions 1, 4, 5 and 6 but OTHER in position 3.
        return when (adPositionType) {
            1 -> {
                //开始播放
                when (adTemplateType) {
                    3 -> {
                        AD_MATERIAL_TYPE_V_VIDEO
                    }

                    else -> {
                        AD_MATERIAL_TYPE_V
                    }
                }
            }

            // Position 2 ignores the template and always yields the banner type.
            2 -> {
                //首页
                AD_MATERIAL_TYPE_BANNER
            }

            3 -> {
                //直播广场
                when (adTemplateType) {
                    4 -> {
                        AD_MATERIAL_TYPE_V
                    }

                    else -> {
                        AD_MATERIAL_TYPE_OTHER
                    }
                }
            }

            4 -> {
                //我的
                when (adTemplateType) {
                    4 -> {
                        AD_MATERIAL_TYPE_V
                    }

                    3 -> {
                        AD_MATERIAL_TYPE_V_VIDEO
                    }

                    else -> {
                        AD_MATERIAL_TYPE_OTHER
                    }
                }
            }

            5 -> {
                //全屏插屏
                when (adTemplateType) {
                    7 -> {
                        AD_MATERIAL_TYPE_H
                    }

                    5, 6 -> {
                        AD_MATERIAL_TYPE_V
                    }

                    10 -> {
                        AD_MATERIAL_TYPE_THREE
                    }

                    3 -> {
                        AD_MATERIAL_TYPE_V_VIDEO
                    }

                    else -> {
                        AD_MATERIAL_TYPE_OTHER
                    }
                }
            }

            6 -> {
                //开屏
                when (adTemplateType) {
                    3 -> {
                        AD_MATERIAL_TYPE_V_VIDEO
                    }

                    8 -> {
                        AD_MATERIAL_TYPE_V
                    }

                    9 -> {
                        AD_MATERIAL_TYPE_H
                    }

                    10 -> {
                        AD_MATERIAL_TYPE_THREE
                    }

                    else -> {
                        AD_MATERIAL_TYPE_OTHER
                    }
                }
            }

            else -> {
                AD_MATERIAL_TYPE_OTHER
            }
        }
    }

    //获取广告源id
    fun getAdDspId(adType: Int): Int {
        // getAdDspName matches the same five adType values, so id and name agree; a new source
        // needs adding to both.
        return when (adType) {
            20 -> {
                AD_DSP_ID_CSJ
            }

            6 -> {
                AD_DSP_ID_GDT
            }

            33 -> {
                AD_DSP_ID_KS
            }

            50 -> {
                AD_DSP_ID_BD
            }

            94 -> {
                AD_DSP_ID_JD
            }

            else -> {
                AD_DSP_ID_OTHER
            }
        }
    }

    fun getAdDspName(adType: Int): String {
        return when (adType) {
            20 -> {
                "穿山甲"
            }

            6 -> {
                "广点通"
            }

            33 -> {
                "快手"
            }

            50 -> {
                "百度"
            }

            94 -> {
                "京东"
            }

            else -> {
                "其他"
            }
        }
    }

    fun setWinAdClick(winInfo: LinkedHashMap<String, Any>?, winAdInfo: AdvertisementInfo?) {
        // A null winInfo is ignored; a null winAdInfo still sets the click flag, only without
        // refilling the ad fields.
        if (winInfo == null) {
            return
        }
        setWinAdInfo(winInfo, winAdInfo)
        winInfo["is_c"] = 1
    }

    fun setWinAdExpose(winInfo: LinkedHashMap<String, Any>?, winAdInfo: AdvertisementInfo?) {
        if (winInfo == null) {
            return
        }
        setWinAdInfo(winInfo, winAdInfo)
        // Marks exposure on the map built by createWinInfo after refreshing its ad fields from
        // winAdInfo.
        winInfo["is_s"] = 1
    }
}
