/*
 * Contract for a rewarded video ad's view: it exposes the root, player, close and volume views,
 * reports playback position and duration, and drives playback. Callers pass a media URL and a
 * PlayerListener to onAdLoaded, steer playback with play, pause, resume and stopTick, refresh the
 * shown remainder with updateCountDown, and call release when done.
 */
package com.oblatix.adsdk.biz.loader.view

import android.view.View

interface RewardAdView {

    /**
     * 获取根View
     */
    fun getRootView(): View

    /**
     * 获取视频播放View
     */
    fun getVideoPlayView(): View

    /**
     * 获取关闭View
     */
    fun getRewardCloseView(): View?

    /**
     * 获取声音切换View
     */
    fun getVoiceSwitchView(): View?

    /**
     * 获取当前播放位置
     */
    fun getVideoCurrentPosition(): Long

    /**
     * 获取视频总时长
     */
    fun getVideoDuration(): Long

    /**
     * 获取播放剩余位置
     */
    fun getVideoRemainder(): Long

    /**
     * 广告加载成功
     */
    fun onAdLoaded(url: String, listener: PlayerListener)

    /**
     * 广告加载失败
     */
    fun onAdLoadFail()

    /**
     * 停止刷新
     */
    fun stopTick()

    /**
     * 声音开关切换
     */
    fun switchVoice()

    /**
     * 更新倒计时
     */
    fun updateCountDown(remainder: Long)

    /**
     * 暂停
     */
    fun pause()

    /**
     * 恢复
     */
    fun resume()

    /**
     * 播放
     */
    fun play()

    /**
     * 释放资源
     */
    fun release()
}
