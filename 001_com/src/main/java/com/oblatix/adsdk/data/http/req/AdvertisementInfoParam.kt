/*
 * Carries the slot number and position of an ad request, and can be created only through Builder
 * because the constructor is private.
 */
package com.oblatix.adsdk.data.http.req

/**
 * 请求广告信息参数类
 */
class AdvertisementInfoParam {
    /// 广告位编号
    var adSlot = 0

    /// 广告位置
    var adPos = 0

    /**
     * Any field not set stays 0 when build() is called, and each setter returns the same Builder
     * so calls can be chained.
     */
    class Builder {
        //广告位id
        var adSlot = 0

        //广告位置
        var adPos = 0
        fun adSlot(adSlot: Int): Builder {
            this.adSlot = adSlot
            return this
        }

        fun adPos(adPos: Int): Builder {
            this.adPos = adPos
            return this
        }

        fun build(): AdvertisementInfoParam {
            return AdvertisementInfoParam(adSlot, adPos)
        }
    }

    private constructor(adSlot: Int, adPos: Int) {
        this.adSlot = adSlot
        this.adPos = adPos
    }
}
