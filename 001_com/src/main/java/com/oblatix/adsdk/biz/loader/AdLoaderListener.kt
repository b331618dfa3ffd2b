package com.oblatix.adsdk.biz.loader

import android.view.View

import com.oblatix.adsdk.data.model.AdvertisementInfo

/**
 * Only the first eleven callbacks must be implemented. Every default method below is a no-op, so a
 * listener receives only the events it overrides.
 */
interface AdLoaderListener {

    /**
     * 广告数据接收完成并开始加载广告资源
     */
    fun onAdLoadStart()

    /**
     * 广告资源加载成功
     * @param adView 最原始的广告容器
     */
    fun onAdLoadSuccess(adView: View?)

    /**
     * 广告加载失败
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    fun onAdLoadFail(errorCode: Int, errorMsg: String?)

    /**
     * 广告点击事件上报
     */
    fun onAdSdkClick()

    /**
     * 广告曝光
     */
    fun onAdSdkExpose()

    /**
     * 激励广告奖励事件
     */
    fun onAdSdkReward()

    /**
     * 广告播放完成
     */
    fun onAdSdkPlayComplete()

    /**
     * 跳过广告事件
     */
    fun onAdSkip()

    /**
     * 关闭广告
     */
    fun onAdClose(view: View?)

    /**
     * 轮播图资源变化事件
     */
    fun onAdItemChecked(position: Int)

    /**
     * 广告倒计时完成
     */
    fun onAdCountDownFinish()

    /**
     * 开屏广告关闭事件
     * @param jumpToMain 是否跳转到主页面
     */
    fun onSplashAdClose(jumpToMain: Boolean = false) {}

    /**
     * 实时竞价-广告返回成功通知
     * @param adInfo 最新广告信息
     */
    fun onAdSdkLoaded(adInfo: AdvertisementInfo) {}

    /**
     * 实时竞价-广告资源加载失败通知
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    fun onAdRenderFail(adInfo: AdvertisementInfo, errorCode: Int, errorMsg: String) {}

    /**
     * RTB variants pass the AdvertisementInfo they concern, so one listener can tell several
     * competing ads apart.
     */
    fun onRtbAdLoadStart(adInfo: AdvertisementInfo) {}
    fun onRtbAdLoadSuccess(adView: View?, adInfo: AdvertisementInfo) {}
    fun onRtbAdLoadFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo) {}
    fun onRtbAdCountDownFinish(adInfo: AdvertisementInfo) {}
    fun onRtbAdSkip(adInfo: AdvertisementInfo) {}
    fun onRtbAdClick(adInfo: AdvertisementInfo) {}
    fun onRtbNextLevel() {}

    fun onRtbLoadDetectExposed(adView: View?, adInfo: AdvertisementInfo) {}

    /**
     * Both arguments are nullable, and implementations must handle either one being absent.
     */
    fun onRtbAdShow(adLoader: OblatixAdLoader?, adInfo: AdvertisementInfo?) {}

}
