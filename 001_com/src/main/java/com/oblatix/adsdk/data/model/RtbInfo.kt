package com.oblatix.adsdk.data.model

import com.oblatix.adsdk.rtb.RtbLevel

/**
 * adsMap and adDefaultInfo stay null until they are assigned.
 */
class RtbInfo {
    /**
     * 灰度测试标志
     */
    var grayTypeFlag = 0

    /**
     * 传递给服务器的(模拟)广告列表，以 EC 为 key
     */
    var adsMap: Map<Int, RtbLevel>? = null

    /**
     * eCPM 为默认值
     */
    var adDefaultInfo: AdvertisementInfo? = null
}
