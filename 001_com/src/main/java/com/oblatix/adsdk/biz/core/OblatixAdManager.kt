package com.oblatix.adsdk.biz.core

/**
 * An ad owner whose life follows its page: AdLifeCycleManager forwards the host's events to it.
 */
interface OblatixAdManager {
    fun closeAd()

    fun release()

    fun onHostPause()

    fun onHostResume()

    fun onHostStart()

    fun onHostStop()

    fun onHostDestroy()
}
