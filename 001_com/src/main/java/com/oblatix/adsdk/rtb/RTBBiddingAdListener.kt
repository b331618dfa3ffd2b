package com.oblatix.adsdk.rtb

import com.oblatix.adsdk.data.model.AdvertisementInfo

/**
 * Implementers must supply both report methods; the win and loss callbacks default to doing
 * nothing.
 */
interface RTBBiddingAdListener {
    fun reportBiddingSuccess(adInfo: AdvertisementInfo)    //允许竞价
    fun reportBiddingFailed(adInfo: AdvertisementInfo)    //不允许竞价

    /**
     * 竞价胜利
     * @param lossPrice 其他竞次最高的价格
     */
    fun onBiddingAdWin(lossPrice: Double) {}

    /**
     * 竞价失败
     * @param reason  失败原因
     * @param winPrice 胜出竞次的价格
     */
    fun onBiddingAdLoss(reason: Int, winPrice: Double = 0.0) {}
}
