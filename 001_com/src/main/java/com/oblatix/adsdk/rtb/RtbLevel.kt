/*
 * Mutable holder that groups a bidding tier, its price and its ad materials; the defaults are
 * zero, 0.0 and an empty list.
 */
package com.oblatix.adsdk.rtb

import com.oblatix.adsdk.data.model.AdvertisementInfo

class RtbLevel {

    /**竞价档位*/
    var adBiddingType: Int = 0

    /**广告对应的价格*/
    var ecmpPrice: Double = 0.0

    /**广告对应的素材*/
    var adsList: List<AdvertisementInfo> = listOf()

}
