/*
 * Logs splash ad load success and failure, prefixed with the ad id, and forwards nothing further.
 */
package com.oblatix.adsdk.biz.manager

import com.baidu.mobads.sdk.api.SplashAdListener
import com.oblatix.adsdk.ext.adLog

class BaiduSplashAdListener(private val adId:String):SplashAdListener {
    override fun onADLoaded() {
        adLog("$adId baidu onADLoaded")
    }

    override fun onAdFailed(error: String?) {
        adLog("$adId baidu onAdFailed:$error")
    }
}
