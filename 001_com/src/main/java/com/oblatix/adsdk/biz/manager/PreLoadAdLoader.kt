package com.oblatix.adsdk.biz.manager

import com.oblatix.adsdk.data.model.AdvertisementInfo

/**
 * A loader that loads its ad ahead of showing it and keeps the outcome.
 */
interface PreLoadAdLoader {
    var preLoadState: PreLoadState
    var preLoadCode: Int
    var preLoadMsg: String?
    val preLoadAd: AdvertisementInfo?
        get() = null
}
