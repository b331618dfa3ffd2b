package com.oblatix.adsdk.res

import java.io.File

interface AdResourceDisplay {
    /**
     * 显示广告资源，资源类型有视频和图像两种
     * @param
     * file 广告资源文件
     */
    fun show(file: File)

    /**
     * 释放资源
     */
    fun release()

    /**
     * play video
     */
    fun play()

    /**
     * pause video
     */
    fun pause()

    /**
     * 声音控制
     */
    fun changeVolume(): Boolean

    /**
     * 视频时长
     */
    fun getVideoTotalTime(): Int

    /**
     * Host lifecycle hooks default to no-ops, so implementations override only the ones they need.
     */
    fun hostStart() {
    }

    fun hostDestroy() {
    }

    fun hostPause() {
    }

    fun hostResume() {
    }

    fun hostStop() {
    }
}
