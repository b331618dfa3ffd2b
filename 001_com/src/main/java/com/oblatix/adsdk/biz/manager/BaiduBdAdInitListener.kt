/*
 * Handles the init result of BDAdConfig: it reports the elapsed time, then notifies every listener
 * queued in SdkClientManager.baiduInitListeners and empties the queue.
 */
package com.oblatix.adsdk.biz.manager

import com.baidu.mobads.sdk.api.BDAdConfig
import com.oblatix.adsdk.ext.adLog

class BaiduBdAdInitListener(private val appId: String,private val start:Long): BDAdConfig.BDAdInitListener {
    override fun fail() {
        val time = System.currentTimeMillis() - start
        adLog("百度 SDK 初始化失败，time:$time")
        SdkClientManager.reportAdSdkInit(50, time, 3, "初始化失败")
        // Locking the shared list keeps other threads from changing it while it is drained. Each
        // listener's exception is caught so the rest still run, and clearing afterwards means each
        // queued listener is notified once.
        synchronized(SdkClientManager.baiduInitListeners) {
            for (initListener in SdkClientManager.baiduInitListeners) {
                try {
                    initListener.fail()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            SdkClientManager.baiduInitListeners.clear()
        }
    }

    override fun success() {
        // The app id is stored before the listeners run, so they can read it.
        SdkClientManager.baiduAppId = appId
        val time = System.currentTimeMillis() - start
        adLog("百度 SDK 初始化成功耗时:$time")
        SdkClientManager.reportAdSdkInit(50, time, 0, "")
        synchronized(SdkClientManager.baiduInitListeners) {
            for (initListener in SdkClientManager.baiduInitListeners) {
                try {
                    initListener.success()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            SdkClientManager.baiduInitListeners.clear()
        }
    }
}
