/*
 * Declares the callbacks through which the ad SDK reports each stage of an ad's life. The stages
 * cover loading through the SDK and the server, token and ad requests, rendering, showing and
 * exposure, clicks, skips, deep links, rewards, closing, timeouts, video downloads, SDK setup and
 * token fetch, playback end and countdown end. Most callbacks take a nullable AdvertisementInfo,
 * so implementations must handle a null argument. Most failure callbacks pair an Int error code
 * with a message. The interface holds no state and sets no call order; the order of stages depends
 * on the callers.
 */
package com.oblatix.adsdk.biz.logger

import com.oblatix.adsdk.data.model.AdvertisementInfo

/**
 * adClick's clickType takes the same Int form that AdDetectorContainerLayout.clickType records, 0
 * for a tap and 1 for a slide-up, and its down and up coordinates come as separate IntArrays.
 * adSdkInit and adSdkToken identify the source by an Int and take a nullable errorMsg, unlike the
 * other error callbacks.
 */
interface OblatixAdLogger {
    // ================== 开始请求接口 =====================
    fun sdkAdLoadStart(advertisementInfo: AdvertisementInfo?)

    // ================== 请求接口成功 =====================
    fun sdkAdLoadSuccess(advertisementInfo: AdvertisementInfo?)

    // ================== 请求接口失败 =====================
    fun sdkAdLoadFail(advertisementInfo: AdvertisementInfo?, errorCode: Int, errorMsg: String)

    // ================== 开始请求服务器 =====================
    fun apiAdLoadStart(advertisementInfo: AdvertisementInfo?)

    // ================== 请求服务器成功 =====================
    fun apiAdLoadSuccess(advertisementInfo: AdvertisementInfo?)

    // ================== 请求服务器失败 =====================
    fun apiAdLoadFail(advertisementInfo: AdvertisementInfo?, errorCode: Int, errorMsg: String)

    // ================== 请求token =====================
    fun adRequestTokens(extra: String)
    /**
     * Carries no ad info and marks the start of a request; each of the outcome callbacks that
     * follow takes the ad info.
     */
    fun adRequestStart()
    /**
     * An empty result is reported separately from a failure and comes with no error code or
     * message.
     */
    fun adRequestEmpty(advertisementInfo: AdvertisementInfo?)
    fun adRequestSuccess(advertisementInfo: AdvertisementInfo?)
    /**
     * The failure outcome carries the code and the message alongside the ad info.
     */
    fun adRequestFail(advertisementInfo: AdvertisementInfo?, errorCode: Int, errorMsg: String)

    // ================== sdk环节已加载(展示环节监听Ready) =====================
    fun sdkAdLoaded(advertisementInfo: AdvertisementInfo?)
    // ================== sdk广告渲染失败 =====================
    fun sdkAdRenderFail(advertisementInfo: AdvertisementInfo?, errorCode: Int, errorMsg: String)
    // ================== sdk广告展示 =====================
    fun adShow(advertisementInfo: AdvertisementInfo?)
    // ================== sdk广告曝光 =====================
    fun adExposed(advertisementInfo: AdvertisementInfo?, width: Int, height: Int)
    // ================== 广告小板块曝光 =====================
    fun sdkAdSubExposed(advertisementInfo: AdvertisementInfo?)
    // ================== sdk广告点击 =====================
    fun adClick(advertisementInfo: AdvertisementInfo?, downXY: IntArray, upXY: IntArray, width: Int, height: Int, clickType: Int)
    // ================== 广告小板块点击 =====================
    fun sdkAdSubClick(advertisementInfo: AdvertisementInfo?, downXY: IntArray, upXY: IntArray, width: Int, height: Int)
    // ================== sdk广告跳过 =====================
    fun adSkip(advertisementInfo: AdvertisementInfo?)

    // ================== deepLink =====================
    fun adDeepLink(advertisementInfo: AdvertisementInfo?, code: Int, msg: String)

    // ================== 奖励 =====================
    fun adReward(advertisementInfo: AdvertisementInfo?)

    // ================== 关闭广告 =====================
    fun adClose(advertisementInfo: AdvertisementInfo?)

    // ================== 开屏未投放广告 =====================
    fun adNotNeeded(extra: String)

    // ================== 激励广告超时 =====================
    fun rewardAdTimeout(advertisementInfo: AdvertisementInfo?)
    // ================== 广告全部超时 =====================
    fun splashAdTotalTimeout(advertisementInfo: AdvertisementInfo?, hasAdType: Int)
    // ================== 下载视频 =====================
    fun downloadVideoStart(advertisementInfo: AdvertisementInfo?)
    /**
     * Takes only the ad info, like downloadVideoStart.
     */
    fun downloadVideoSuccess(advertisementInfo: AdvertisementInfo?)
    /**
     * Reports a message but no Int code, unlike the other failure callbacks here.
     */
    fun downloadVideoFailed(advertisementInfo: AdvertisementInfo?, errorMsg: String)
    // ================== SDK 初始化 =====================
    fun adSdkInit(adSource: Int, duration: Long, errorCode: Int, errorMsg: String?)
    // ================== 获取TOKEN =====================
    fun adSdkToken(adSource: Int, duration: Long, errorCode: Int, errorMsg: String?)
    // ================== 播放结束 =====================
    fun adPlayComplete(advertisementInfo: AdvertisementInfo?)
    // ================== 广告计时完成 =====================
    fun adCountDownFinish(advertisementInfo: AdvertisementInfo?)
}
