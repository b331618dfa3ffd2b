package com.oblatix.adsdk.constant

object GdtAdConstants {
    //广点通竞价失败上报原因
    fun getBiddingLossReason(reason: Int): Int {
        // Unlike the Baidu version, this returns GDT's own loss codes; unknown reasons give 10001.
        return when (reason) {
            1 -> {
                // 广点通: GDT_FAIL: 竞价失败默认原因
                1
            }
            2 -> {
                // 广点通： GDT_HIGH_ECPM: 竞得更高价格的ADN返回
                // 百度: 超时
                101
            }
            3 -> {
                // 广点通: GDT_LACK_ADSOURCE: 曝光超时，缺少可参与竞价的广告源
                // 百度: 未返回出价
                2
            }
            else -> {
                // 广点通: GDT_OTHER: 其他原因
                10001
            }
        }
    }
}
