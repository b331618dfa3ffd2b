package com.oblatix.adsdk.biz.manager

import com.oblatix.adsdk.data.model.AdvertisementInfo

/**
 * A loader that loads its ad ahead of showing it and keeps the outcome.
 */
interface PreLoadAdLoader {
    val preLoadState: PreLoadState
    val preLoadCode: Int
    val preLoadMsg: String?
    val preLoadAd: AdvertisementInfo?
        get() = null
}
