/*
 * Callbacks that report the start, success or failure, with an error message, of an ad's video
 * download.
 */
package com.oblatix.adsdk.res

import com.oblatix.adsdk.data.model.AdvertisementInfo

interface AdVideoDownloadListener {
    fun downloadStart(adInfo: AdvertisementInfo)
    fun downloadSuccess(adInfo: AdvertisementInfo)
    fun downloadFailed(adInfo: AdvertisementInfo, errorMsg: String)
}
