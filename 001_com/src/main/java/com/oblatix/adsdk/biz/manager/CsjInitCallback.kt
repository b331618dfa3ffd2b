/*
 * Receives the TTAdSdk init result, reports the time elapsed since start, and then runs and
 * empties the callbacks queued in SdkClientManager.csjCallbacks. When the given context is an
 * Activity, the queue is drained on its UI thread. Otherwise it is drained on the thread that
 * delivered the result.
 */
package com.oblatix.adsdk.biz.manager

import android.app.Activity
import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.oblatix.adsdk.ext.adLog

class CsjInitCallback(val appId:String,val start:Long,val context: Context):TTAdSdk.Callback {
    override fun fail(code: Int, msg: String?) {
        val time = System.currentTimeMillis() - start
        adLog("穿山甲 SDK 初始化失败，time:" + time + ", code:" + code + ", msg:" + msg)
        // A null msg is reported as is here but is passed to the callbacks as an empty string.
        SdkClientManager.reportAdSdkInit(20, time, code, msg)
        synchronized(SdkClientManager.csjCallbacks) {
            if (context is Activity) {
                // The queue is locked again inside the posted block because that block may run
                // after the outer lock is released. If this is already the UI thread,
                // runOnUiThread runs the block at once, and the reentrant monitor lets the nested
                // lock succeed.
                context.runOnUiThread { synchronized(SdkClientManager.csjCallbacks) {
                    for (callback in SdkClientManager.csjCallbacks) {
                        try {
                            callback.fail(code, msg?:"")
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                    SdkClientManager.csjCallbacks.clear()
                } }
            } else {
                for (callback in SdkClientManager.csjCallbacks) {
                    try {
                        callback.fail(code, msg?:"")
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                SdkClientManager.csjCallbacks.clear()
            }
        }
    }

    override fun success() {
        // The app id is saved before the callbacks run, so they can use it.
        SdkClientManager.csjAppId = appId
        val time = System.currentTimeMillis() - start
        adLog("穿山甲 SDK 初始化成功耗时:" + time + " isSdkReady:" + TTAdSdk.isSdkReady())
        SdkClientManager.reportAdSdkInit(20, time, 0, "")
        val adManager = SdkClientManager.getTTAdManager(appId)
        // If the manager is null, the permission request is skipped; the application context is
        // passed rather than the Activity.
        adManager?.requestPermissionIfNecessary(context.applicationContext)
        synchronized(SdkClientManager.csjCallbacks) {
            if (context is Activity) {
                context.runOnUiThread { synchronized(SdkClientManager.csjCallbacks) {
                    for (callback in SdkClientManager.csjCallbacks) {
                        try {
                            callback.success()
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                    SdkClientManager.csjCallbacks.clear()
                } }
            } else {
                for (callback in SdkClientManager.csjCallbacks) {
                    try {
                        callback.success()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                SdkClientManager.csjCallbacks.clear()
            }
        }
    }
}
