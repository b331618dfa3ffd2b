/*
 * Response type of the ad request, holding RTB info plus main, default and sub ad entries; every
 * field is nullable and starts as null.
 */
package com.oblatix.adsdk.data.http.resp

import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.RtbInfo
import com.oblatix.adsdk.http.bean.BaseResp

class AdvertisementInfoResp : BaseResp() {

    var adRtbInfo: RtbInfo? = null

    var ad: ArrayList<AdvertisementInfo>? = null

    var default_ad: AdvertisementInfo? = null

    var sub_ad: ArrayList<AdvertisementInfo>? = null

}
