/*
 * Logs the KsInitCallback init result and reports it with the time elapsed since start, using code
 * 0 on success. Unlike the other init callbacks here, it notifies no queued listeners.
 */
package com.oblatix.adsdk.biz.manager

import com.oblatix.adsdk.ext.adLog
import com.kwad.sdk.api.KsInitCallback

class KsInitCallbackImpl(val start: Long): KsInitCallback {
    override fun onFail(code: Int, msg: String?) {
        val time = System.currentTimeMillis() - start
        adLog("快手 SDK 初始化失败，time:" + time + ", code:" + code + ", msg:" + msg)
        SdkClientManager.reportAdSdkInit(33, time, code, msg)
    }

    override fun onSuccess() {
        val time = System.currentTimeMillis() - start
        adLog("快手 SDK 初始化成功耗时:" + time)
        SdkClientManager.reportAdSdkInit(33, time, 0, "")
    }
}
