/*
 * Receives the ad SDK's initialization result and turns it into a success or a failure. On success
 * it sets SdkClientManager.initAdMobSDK, calls initAdMobConfig, reports the time elapsed since
 * start with code 0, and then calls onInitSuccess. On failure it reports the elapsed time and
 * calls onInitFail with the same code and message.
 */
package com.oblatix.adsdk.biz.manager

import com.oblatix.adsdk.ext.adLog
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class AdMobInitListener(private val start:Long,private val onSdkInitListenter: OnSdkInitListenter):OnInitializationCompleteListener {
    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        val statusMap = initializationStatus.adapterStatusMap
        // only the first adapter's state decides the result
        for (adapterClass in statusMap.keys) {
            val status = statusMap[adapterClass]
            when (status?.initializationState) {
                AdapterStatus.State.READY -> {
                    adLog("SdkClientManager, admob init success")
                    SdkClientManager.initAdMobSDK = true
                    SdkClientManager.initAdMobConfig()
                    // Elapsed time is counted from the start value passed in; for example, start
                    // 1000 and now 1350 gives 350 ms.
                    val time = System.currentTimeMillis() - start
                    adLog("admob SDK 初始化完成耗时:$time")
                    SdkClientManager.reportAdSdkInit(6, time, 0, "")
                    onSdkInitListenter.onInitSuccess()
                    return
                }
                else -> {
                    // A null status gives code -1 and an empty message; otherwise the code is the
                    // state's enum ordinal.
                    val code = status?.initializationState?.ordinal ?: -1
                    val msg = status?.description ?: ""
                    adLog("SdkClientManager, admob init fail code:$code, msg:$msg")
                    val time = System.currentTimeMillis() - start
                    adLog("AdMob SDK 初始化失败，time:$time, msg:$msg")
                    SdkClientManager.reportAdSdkInit(6, time, code, msg)
                    onSdkInitListenter.onInitFail(code, msg)
                    return
                }
            }
        }
    }

}
