/*
 * Receives the callbacks of one ad request. CommonAdRequest calls onAdRequestStart first and then
 * at most one of the other four methods.
 */
package com.oblatix.adsdk.biz.request

import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.RtbInfo

interface AdRequestListener {

    fun onAdRequestStart()

    fun onAdRequestEmpty(adInfo: AdvertisementInfo?)

    fun onAdRequestFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo?)

    fun onAdRequestSuccess(
        adInfoList: MutableList<AdvertisementInfo>,
        defaultAdInfo: AdvertisementInfo?
    )

    fun onRtbInfoRequestSuccess(rtbInfo: RtbInfo)
}
