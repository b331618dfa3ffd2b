/*
 * Holds the settings for one ad slot: display type, banner size, callback, splash config,
 * cold-start timing and server area. The private constructor means instances come only from the
 * nested Builder. The Builder starts from default values, and each setter changes one field and
 * returns the same Builder so calls can be chained. build then copies the current values into a
 * new OblatixAdParam.
 */
package com.oblatix.adsdk.biz.param

import com.oblatix.adsdk.biz.loader.config.SplashAdLoadConfig
import com.oblatix.adsdk.callback.AdSdkCallBack

class OblatixAdParam private constructor(
    var adSlot: Int,
    val splashAdConfig: SplashAdLoadConfig,
    var adSdkCallBack: AdSdkCallBack?,
    val displayType: DisplayType,
    val bannerSize: BannerSize,
    val remoteOnly: Boolean,
    var coldMode: Boolean,
    val tolerateTime: Long, // 冷启动时区分老用户、新用户的容忍时间,老用户容忍时间内直接使用缓存并发起请求，超过容忍时间等请求返回数据后再展示；
    val parallelTimeout: Long, // 冷启动时首页UI初始化超时时间，超时后广告将不展示,需要与tolerateTime配合使用，确保大于广告素材下载时间，如下载时间为100，那么配置时间应大于2*100+网络请求时间（网络请求时间视营运商而定）
    val areaId: String // 私有化服务器区域编码
) {
    /**
     * adSlot defaults to 0 and has no setter, so it can only be given when the Builder is created.
     */
    class Builder(private var adSlot: Int = 0) {
        private var splashAdConfig =
            SplashAdLoadConfig()
        private var adSdkCallBack: AdSdkCallBack? = null
        private var displayType: DisplayType = DisplayType.NORMAL
        private var bannerSize: BannerSize = BannerSize.BANNER_320x50
        /**
         * Defaults to true, so local default material is not used unless the caller turns it off.
         */
        private var remoteOnly = true
        private var coldMode: Boolean = true
        /**
         * Default timing is a 5000 ms tolerance and a 3000 ms parallel timeout; the field notes
         * say the two are meant to be tuned together.
         */
        private var tolerateTime = 5000L
        private var parallelTimeout = 3000L
        private var areaId = ""

        fun splashAdConfig(config: SplashAdLoadConfig) = apply {
            splashAdConfig = config
        }

        fun callBack(adSdkCallBack: AdSdkCallBack?) = apply {
            this.adSdkCallBack = adSdkCallBack
        }

        fun displayType(displayType: DisplayType) = apply {
            this.displayType = displayType
        }

        fun bannerSize(bannerSize: BannerSize) = apply {
            this.bannerSize = bannerSize
        }

        /**
         * 仅限远程的广告素材数据，不使用本地默认的广告素材数据
         */
        fun remoteOnly(remoteOnly: Boolean) = apply {
            this.remoteOnly = remoteOnly
        }

        fun coldMode(coldMode: Boolean) = apply {
            this.coldMode = coldMode
        }

        fun tolerateTime(tolerateTime: Long) = apply {
            this.tolerateTime = tolerateTime
        }

        fun parallelTimeout(parallelTimeout: Long) = apply {
            this.parallelTimeout = parallelTimeout
        }

        fun areaId(areaId: String)= apply {
            this.areaId = areaId
        }

        /**
         * Each call creates a new param from the Builder's current values, so build can be called
         * more than once. The SplashAdLoadConfig and callback objects are passed by reference and
         * are shared between those params.
         */
        fun build() = OblatixAdParam(
            adSlot,
            splashAdConfig,
            adSdkCallBack,
            displayType,
            bannerSize,
            remoteOnly,
            coldMode,
            tolerateTime,
            parallelTimeout,
            areaId
        )

    }

}
