/*
 * Defines what an ad loader must offer: loadAd, closeAd and clear have to be implemented, while
 * readiness, vibrate handling, RTB hooks and host lifecycle callbacks default to no-ops, true or
 * false, so an implementer overrides only what it supports.
 */
package com.oblatix.adsdk.biz.loader

import android.app.Activity
import android.view.ViewGroup

import com.oblatix.adsdk.biz.manager.PreLoadStateListener

interface OblatixAdLoader {

    /**
     * 开始加载广告数据
     */
    fun loadAd()

    /**
     * 是否可以开始调起展示广告
     */
    fun isAdReady(): Boolean = true

    fun setPreInitListener(listener: PreLoadStateListener?) {}

    fun stopCountDown() {}

    fun closeAd()

    /**
     * 必须调用此方法释放资源
     */
    fun clear()

    /**
     * 震动事件处理
     */
    fun onVibrateEvent(): Boolean = false

    /**
     * RTB请求超时
     */
    fun rtbLevelTimeout() {}

    fun showRtbAd(activity: Activity?, container: ViewGroup) {}

    fun hostResume() {}
    fun hostPause() {}
    fun hostStart() {}
    fun hostStop() {}
    fun hostDestroy() {}


    fun rtbAdShow(activity: Activity?) {}
    fun totalTimeout() {}
}
