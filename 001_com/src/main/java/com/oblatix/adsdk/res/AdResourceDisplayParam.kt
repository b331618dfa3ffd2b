package com.oblatix.adsdk.res

/**
 *  广告显示时的资源播放信息
 */
data class AdResourceDisplayParam(
    // 播放视频的时候是否根据比例
    val isRatio: Boolean = false,
    val isRepeat: Boolean = false,
    val needGlobalLayoutListener: Boolean = false,
    val playWhenReady: Boolean = true
)
