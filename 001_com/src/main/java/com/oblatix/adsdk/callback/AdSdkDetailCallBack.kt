package com.oblatix.adsdk.callback

import com.oblatix.adsdk.biz.detector.AdDetectorListener
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.request.AdRequestListener

/**
 * 广告事件回调
 */
abstract class AdSdkDetailCallBack : AdRequestListener,AdLoaderListener,AdDetectorListener {

}
