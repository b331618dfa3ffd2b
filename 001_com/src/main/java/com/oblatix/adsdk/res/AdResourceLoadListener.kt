package com.oblatix.adsdk.res

import com.oblatix.adsdk.data.model.AdvertisementInfo

/**
 * 广告资源加载回调
 */
interface AdResourceLoadListener {
    /**
     * 资源加载开始，回调时做些动画或者提示效果
     */
    fun onResourceLoadStart(adInfo: AdvertisementInfo? = null) {
    }

    /**
     * 资源下载失败，广告效果展示失败
     */
    fun onResourceLoadFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo? = null)

    /**
     * 资源下载成功，可开始进行广告效果展示
     * @param adInfo 当前广告数据
     */
    fun onResourceLoadSuccess(width: Int, height: Int, adInfo: AdvertisementInfo? = null)
}
