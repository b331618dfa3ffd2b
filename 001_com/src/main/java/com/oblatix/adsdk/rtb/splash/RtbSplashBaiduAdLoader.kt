/*
 * Loads and shows a Baidu splash ad as one bidder in a client-side real-time bidding round, and
 * reports each stage to the loader listener. loadAd initializes the Baidu SDK. initSuccess then
 * either reuses a SplashAd cached by SdkBiddingManager and loads its bidding ad, or creates and
 * loads a new one. onADLoaded reports the result. showRtbAd attaches an ImageSplashAdView, shows
 * the ad and starts a 5-second exposure watchdog, and onAdExposed starts the countdown that ends
 * the splash. Shared flags keep the load result, the ending event (click, skip, dismiss or
 * countdown), render failure and bidding reports to one report each, and clear must come last.
 */
package com.oblatix.adsdk.rtb.splash

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.baidu.mobads.sdk.api.BDAdConfig
import com.baidu.mobads.sdk.api.BiddingListener
import com.baidu.mobads.sdk.api.SplashAd
import com.baidu.mobads.sdk.api.SplashInteractionListener
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.detector.AdDetectorListener
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.config.SplashAdLoadConfig
import com.oblatix.adsdk.biz.loader.view.SplashAdView
import com.oblatix.adsdk.biz.loader.view.template.splash.ImageSplashAdView
import com.oblatix.adsdk.biz.manager.SdkBiddingManager
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.BaiduAdConstants
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.rtb.RTBBiddingAdListener
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.Utils
import com.oblatix.ezvizlog.JsonUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * 1）RTB on client
 * 2）广告自动关闭，倒计时，并通知客户端
 */
class RtbSplashBaiduAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private var adContainer: ViewGroup?,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?,
    private val biddingListener: RTBBiddingAdListener?
) : BaseTaskManager(),
    OblatixAdLoader,
    SplashInteractionListener,
    RTBBiddingAdListener,
    SplashAd.SplashAdDownloadDialogListener,
    SplashAd.SplashCardAdListener {

    companion object {
        private const val TAG = "RTB_百度"
    }

    /**
     * The Baidu ad in use: either newly created in initSuccess or the bidding object reused from
     * SdkBiddingManager; destorySplash and onCardClose only drop this reference.
     */
    private var splashAd: SplashAd? = null
    private var splashAdView: SplashAdView? = null

    /**
     * Set by onRtbLevelTimeout. initSuccess checks it just before load or loadBiddingAd, so no
     * request is sent once the global timeout has fired.
     */
    private var rtbLevelTimeout: Boolean = false
    /**
     * The SplashAd that SdkBiddingManager holds for this adId, if any; when splashAd is this same
     * object, getBidType returns 3.
     */
    private var biddingSplashAd: SplashAd? = null
    /**
     * 0 means no loss has been reported. The first nonzero reason set by onBiddingAdLoss blocks
     * later loss reports, and onBiddingAdWin resets it to 0.
     */
    private var biddingLossReason = 0
    /**
     * Set by onBiddingAdWin; while it is nonzero, repeated win notifications are ignored.
     */
    private var biddingLossPrice = 0.0
    private var biddingWinPrice = 0.0

    /**
     * Guards initSuccess so that repeated SDK init callbacks create and load an ad only once.
     */
    private var isInitSuccess: Boolean = false
    /**
     * Once true, onRtbAdShow will not show again and onBiddingAdLoss stops reporting.
     */
    private var isStartShow = false //是否开始展示广告

    /**
     * Set by whichever ending event comes first (click, skip, dismiss, countdown end) or by clear;
     * later events then only close the splash or do nothing.
     */
    private var isAdStop = false
    private var isAdExpose = false //广告是否曝光了
    /**
     * Also keeps onAdRenderFail to one call and stops a later exposure from being reported.
     */
    private var isAdRenderFail = false //广告是否展示失败了

    /**
     * Holds either the 5-second show watchdog from onRtbAdShow or the display countdown from
     * onAdExposed, which replaces it.
     */
    private var countDownDisposable: Disposable? = null

    /**
     * loadIn is set by loadAd. loadOut is set once a load success or failure has been reported, or
     * on clear. isLoadSuccess keeps onAdSdkLoaded to one call.
     */
    private var loadIn = false
    private var loadOut = false
    private var isLoadSuccess = false

    /**
     * Reports a load failure at most once, and only after loadAd has started and before any load
     * result; it does nothing while valid is false.
     */
    private fun adLoadFail(code: Int, msg: String?) {
        adLog("$TAG, adLoadFail, code: $code, msg: $msg")

        if (!valid) {
            return
        }
        if (!loadIn || loadOut) {
            return
        }
        // Set before the callback so later SDK failures or a late onADLoaded cannot report a
        // second result.
        loadOut = true
        loaderListener?.onRtbAdLoadFail(
            code, msg ?: "",
            advertisementInfo
        )
    }

    /**
     * Builds the splash view or reuses it, then replaces everything in the container with the
     * view's root; with a null container nothing is attached.
     */
    private fun addAdView() {
        // 按需创建广告视图并放入容器
        val adSdkContainer = getSplashAdView().rootView
        adContainer?.removeAllViews()
        adContainer?.addView(adSdkContainer)
    }

    /**
     * The bid type passed into the win and second-price info: 3 when the ad shown is the reused
     * bidding object, otherwise 1.
     */
    private fun getBidType(): Int {
        return if (biddingSplashAd != null && splashAd == biddingSplashAd) {
            3
        } else {
            1
        }
    }

    /**
     * 错误处理
     */
    private fun onShowError(e: String?) {
        // Reports loss reason 5 and render failure code 7 only the first time. It always calls
        // onSplashAdClose so the host closes the splash even after an earlier failure.
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")
        if (!isAdRenderFail) {
            onBiddingAdLoss(5)
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo, 7,
                "bd onShowError msg:$e"
            )
        }
        loaderListener?.onSplashAdClose()
    }

    /**
     * 下载弹窗关闭回调
     */
    override fun adDownloadWindowClose() {
        adLog("$TAG, 下载弹窗关闭回调")
    }

    /**
     * 下载广告 下载弹窗展示回调
     */
    override fun adDownloadWindowShow() {
        adLog("$TAG, 下载弹窗展示回调")
    }

    /**
     * 清理
     */
    override fun clear() {
        // If a load is still pending, it first reports a business error; this must happen before
        // loadOut is set, because adLoadFail needs loadOut false. The loader is then marked
        // finished and stopped so later SDK callbacks report nothing, the countdown is cancelled,
        // and the ad and view are released before the base release.
        if (!valid) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }

        loadOut = true
        isAdStop = true
        countDownDisposable?.dispose()
        destorySplash()
        splashAdView?.release()
        release()

    }

    /**
     * 关闭广告，轮询逻辑必须调用
     */
    override fun closeAd() {
        // Only empties the container; flags and timers are left unchanged.
        adLog("$TAG, closeAd")
        adContainer?.removeAllViews()
    }

    /**
     * 广告是否已就绪
     */
    override fun isAdReady(): Boolean {
        // Returns false when no ad has been created yet or when the SDK call throws.
        return try {
            splashAd?.isReady() == true
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 开始加载广告素材
     */
    override fun loadAd() {
        adLog("$TAG, load ad, loadIn: $loadIn, loadOut: $loadOut, valid: $valid, adInfo: ${advertisementInfo.adInfo()}")
        // Runs once per loader. loadIn is set before the parameter check because adLoadFail
        // ignores failures unless loadIn is true.
        if (loadIn) {
            return
        }
        if (!valid) {
            return
        }
        loadIn = true
        loaderListener?.onRtbAdLoadStart(advertisementInfo)

        val appId = advertisementInfo.appId
        val adId = advertisementInfo.adId
        // An empty appId or an empty adId fails the load with a parameter error before the SDK is
        // initialized.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }
        adLog("$TAG, baidu init start")
        //初始化百度SDK
        SdkClientManager.initBaiduSdk(appId, object : BDAdConfig.BDAdInitListener {
            override fun success() {
                adLog("$TAG, baidu init success")
                // Exceptions thrown while creating or loading the ad are turned into a load
                // failure rather than escaping the SDK callback.
                try {
                    initSuccess()
                } catch (e: Throwable) {
                    adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "bd loadAd error msg:${e.message}")
                }
            }

            override fun fail() {
                adLog("$TAG, baidu init fail")
                adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "bd init fail")
            }
        })
    }

    override fun onADFunctionLpClose() {
        adLog("$TAG, onADFunctionLpClose")
    }

    override fun onADFunctionLpShow() {
        adLog("$TAG, onADFunctionLpShow")
    }

    /**
     * 广告加载成功回调
     */
    override fun onADLoaded() {
        // onAdSdkLoaded fires on the first SDK load even if the load was already resolved (failed
        // or cleared). The RTB success report is sent only while loadOut is still false.
        adLog("$TAG, onADLoaded")
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }

        if (loadOut) {
            return
        }
        loadOut = true

        // The eCPM level and request id are copied into advertisementInfo before
        // onRtbAdLoadSuccess, so the listener sees them. A failure to read either is swallowed and
        // the load still succeeds.
        try {
            val eCPMLevel = splashAd?.ecpmLevel
            if (eCPMLevel != null) {
                advertisementInfo.ecpmLevel = eCPMLevel
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        adLog("$TAG, onADLoaded: eCPMLevel:${advertisementInfo.ecpmLevel}")

        try {
            // The value is stored only when the SDK returns it as a String.
            var requestId = splashAd?.getAdDataForKey("request_id")
            if (requestId is String) {
                advertisementInfo.requestId = requestId
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        loaderListener?.onRtbAdLoadSuccess(adContainer, advertisementInfo)
    }

    /**
     * 权限弹窗关闭回调
     */
    override fun onADPermissionClose() {
        adLog("$TAG, 下载广告 权限弹窗关闭回调")
    }

    /**
     * 权限弹窗展示回调
     */
    override fun onADPermissionShow() {
        adLog("$TAG, 下载广告 权限弹窗展示回调")
    }

    /**
     * 隐私页关闭回调
     */
    override fun onADPrivacyLpClose() {
        adLog("$TAG, 下载广告 隐私声明关闭回调")
    }

    /**
     * 隐私页点击回调
     */
    override fun onADPrivacyLpShow() {
        adLog("$TAG, 下载广告 隐私声明点击回调")
    }

    /**
     * 广告缓存失败
     */
    override fun onAdCacheFailed() {
        adLog("$TAG, onAdCacheFailed")
    }

    /**
     * 广告缓存成功
     */
    override fun onAdCacheSuccess() {
        adLog("$TAG, onAdCacheSuccess")
    }

    /**
     * 广告被点击回调
     */
    override fun onAdClick() {
        adLog("$TAG, onAdClick")
        // A click counts as the ending event, so a later countdown end, skip or dismiss reports
        // nothing further.
        if (isAdStop) {
            return
        }
        isAdStop = true
        loaderListener?.onRtbAdClick(advertisementInfo)
    }

    /**
     * 广告消失
     */
    override fun onAdDismissed() {
        adLog("$TAG, onAdDismissed isAdStop:$isAdStop")
        // After another ending event this only closes the splash. Otherwise a dismissal of an
        // exposed ad is reported as the countdown finishing, and a never-exposed ad just closes.
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        if (isAdExpose) {
            loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
        } else {
            loaderListener?.onSplashAdClose()
        }
    }

    /**
     * 曝光
     */
    override fun onAdExposed() {
        adLog("$TAG, onAdExposed isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
        // Runs once, and not after a render failure or once the loader is invalid. It reports the
        // exposure, starts the view's tick, wires the skip button and starts the display
        // countdown.
        if (isAdExpose) {
            return
        }
        if (isAdRenderFail) {
            return
        }
        if (!valid) {
            return
        }
        isAdExpose = true
        loaderListener?.onRtbLoadDetectExposed(splashAdView?.adSdkContainer, advertisementInfo)
        // openScreenDuring is in seconds; for example 5 becomes 5000 ms, used both for the view
        // tick and for the timer below.
        val openDelay = advertisementInfo.openScreenDuring * 1000
        adLog("$TAG, onAdTick: $openDelay")
        splashAdView?.onAdTick(openDelay)
        // 添加跳过事件
        splashAdView?.adSkipView?.setOnClickListener {
            adLog("$TAG, onRtbAdSkip")
            if (isAdStop) {
                loaderListener?.onSplashAdClose()
                return@setOnClickListener
            }
            isAdStop = true
            loaderListener?.onRtbAdSkip(advertisementInfo)
        }

        // Cancels the 5-second show watchdog, or an earlier countdown, before the display
        // countdown takes its place.
        countDownDisposable?.dispose()
        countDownDisposable = Observable.timer(openDelay.toLong(), TimeUnit.MILLISECONDS)
            .subscribeAsync({
                adLog("$TAG, countDown timeout")
                if (isAdStop) {
                    return@subscribeAsync
                }
                if (!valid) {
                    return@subscribeAsync
                }
                isAdStop = true
                // Reports the end of the countdown unless a click, skip or dismiss already ended
                // the ad.
                loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
            })

    }

    /**
     * 加载失败回调
     */
    override fun onAdFailed(msg: String) {
        adLog("$TAG, onAdFailed: $msg")
        // Loss reason 4 is recorded first; it is ignored if a reason already exists or showing has
        // started.
        onBiddingAdLoss(4)
        // Before any load result this is a load failure. After a result it becomes a render
        // failure with code 7, reported once.
        if (!loadOut) {
            // 加载广告错误
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "bd onAdFailed msg:$msg")
        } else {
            if (!valid) {
                return
            }
            if (isAdRenderFail) {
                return
            }
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo, 7,
                "bd onAdFailed msg:$msg"
            )
        }
    }

    /**
     * 广告成功展示
     */
    override fun onAdPresent() {
        adLog("$TAG, onAdPresent")
    }

    /**
     * 广告跳过
     */
    override fun onAdSkip() {
        adLog("$TAG, onAdSkip")
        // Same handling as the custom skip button: only the first ending event reports a skip.
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        loaderListener?.onRtbAdSkip(advertisementInfo)
    }

    /**
     * 卡片点击回调
     */
    override fun onCardClick() {
        adLog("$TAG, onCardClick")
    }

    override fun onCardClose() {
        adLog("$TAG, onCardClose")
        // Only drops the reference; nothing is called on the SDK object here.
        destorySplash()
    }

    /**
     * 卡片展示回调
     */
    override fun onCardShow() {
        adLog("$TAG, onCardShow")
    }

    override fun onLpClosed() {
        adLog("$TAG, onLpClosed")
    }

    /**
     * 百度自己的展示流程
     */
    override fun onRtbAdShow(activity: Activity?) {
        adLog("$TAG, onRtbAdShow, isLoadSuccess:$isLoadSuccess, isStartShow: $isStartShow")
        // Shows at most once. It shows the card view when the SDK has one and an activity is
        // given; otherwise it shows into the view's adSdkContainer.
        if (isStartShow) {
            return
        }
        adLog("$TAG rtbAdShow isReady:${isAdReady()}")
        isStartShow = true
        try {
            addAdView()
            //有卡片布局时展示卡片，否则展示开屏广告
            if (splashAd?.hasSplashCardView() == true && activity != null) {
                splashAd?.showSplashCardView(activity, this)
            } else {
                splashAd?.show(splashAdView?.adSdkContainer)
            }
        } catch (e: Throwable) {
            // On a show exception, the failure is reported and no watchdog is started.
            onShowError(e.message)
            return
        }
        // 广告展示后，一定要告诉SplashAdView广告已展示
        splashAdView?.onAdLoaded(
            false,
            false,
            false,
            0,
            0,
            0,
            0,
            advertisementInfo.clickAreaLimitFlag
        )

        // The 5-second watchdog: if there is still no exposure and no render failure, it reports
        // loss reason 5 and a render failure with AD_SHOW_TIME_OUT.
        countDownDisposable = Observable.timer(5L, TimeUnit.SECONDS)
            .subscribeAsync({
                adLog("$TAG, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
                if (isAdExpose) {
                    return@subscribeAsync
                }
                if (isAdRenderFail) {
                    return@subscribeAsync
                }
                if (!valid) {
                    return@subscribeAsync
                }
                onBiddingAdLoss(5)
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(
                    advertisementInfo, OblatixAdErrorCode.AD_SHOW_TIME_OUT,
                    "ad show timeout"
                )
            })

    }

    /**
     * 全局超时
     */
    override fun onRtbLevelTimeout() {
        adLog("$TAG, onRtbLevelTimeout")
        // Records the timeout for initSuccess and reports loss reason 2. If another loss reason is
        // already recorded, only the flag takes effect.
        rtbLevelTimeout = true
        onBiddingAdLoss(2)
    }

    /**
     * 上报竞价失败
     */
    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingFailed reason:$biddingLossReason")
        // Copies the current loss reason onto the reported info before forwarding it.
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }

    /**
     * 上报竞价成功
     */
    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingSuccess")
        // A win clears any loss reason on the reported info.
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }

    /**
     * 结束倒计时，当外部需要隐藏父容器等操作时需回调此方法
     */
    override fun stopCountDown() {
        // Stops both the timer and the view tick without setting isAdStop, so no countdown-end
        // report follows.
        adLog("$TAG, stopCountDown")
        countDownDisposable?.dispose()
        splashAdView?.stopTick()
    }

    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        // The new container replaces the one given at construction before showing. The request
        // size in initSuccess was taken from the earlier container.
        this.adContainer = container
        onRtbAdShow(activity)
    }


    /**
     * 销毁
     */
    private fun destorySplash() {
        // Only clears the reference; the SDK ad object is not destroyed.
        try {
            splashAd = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun getSplashAdView(): SplashAdView {
        // Creates the view lazily with the application context and caches it for every later use.
        var adView = splashAdView
        if (adView != null) {
            return adView
        }
        adLog("$TAG, create ImageSplashAdView")
        adView = ImageSplashAdView(
            activity.applicationContext, detectorListener, config, advertisementInfo
        )
        splashAdView = adView
        return adView
    }

    /**
     * 竞价失败，上报失败原因
     */
    override fun onBiddingAdLoss(reason: Int, winPrice: Double, winAdInfo: AdvertisementInfo?) {

        // Ignored once showing has started, before loadAd has run, or once a reason is recorded,
        // so the first reason wins: a global timeout (2) followed by onAdFailed (4) stays 2. It
        // then stores Baidu win info in SdkBiddingManager, and any error there is swallowed.
        if (isStartShow) {
            return
        }
        if (!loadIn) {
            return
        }
        if (biddingLossReason != 0) {
            return
        }
        adLog("$TAG, onBiddingAdLoss reason:$reason")
        biddingLossReason = reason
        biddingWinPrice = winPrice
        reportBiddingFailed(advertisementInfo)
        try {
            val winInfo = BaiduAdConstants.createWinInfo(getBidType(), reason, winPrice, winAdInfo)
            SdkBiddingManager.addBaiduWinInfo(advertisementInfo, winInfo)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun initSuccess() {
        // Runs once. The defer block looks for a cached bidding ad and its adid, then chooses
        // between a normal request and a bidding load.
        if (isInitSuccess) {
            return
        }
        isInitSuccess = true
        Observable.defer {
            val biddingInfo = advertisementInfo.biddingInfo
            var adid: String? = null
            //尝试是否能够获取创建和竞价时相同的对象
            if (advertisementInfo.biddingFlag && !biddingInfo.isNullOrEmpty()) {
                //竞价
                biddingSplashAd = SdkBiddingManager.getBaiduSplashAd(advertisementInfo.adId)
            }

            // The adid comes from the biddingInfo JSON. A parse error or a missing key leaves it
            // empty, which falls back to a normal request.
            if (advertisementInfo.biddingFlag && biddingSplashAd != null && !biddingInfo.isNullOrEmpty()) {
                //竞价
                try {
                    val biddingObj = JSONObject(biddingInfo)
                    adid = biddingObj.optString("adid")
                    adLog("$TAG, biddingInfo adid:$adid")
                } catch (e: Throwable) {
                    adLog("$TAG, biddingInfo ${e.message}")
                }
            }
            if (adid.isNullOrEmpty()) {
                //普通百度
                //广告请求参数
                val containerWidth = AdUtils.getSplashWidth(adContainer)
                val containerHeight = AdUtils.getSplashHeight(adContainer)
                adLog("$TAG, loadAd containerWidth:$containerWidth containerHeight:$containerHeight")
                val requestParameters = SdkBiddingManager.createRequestParameters(
                    Utils.px2dip(activity, containerWidth),
                    Utils.px2dip(activity, containerHeight),
                    1
                )
                splashAd = SplashAd(
                    activity.applicationContext,
                    advertisementInfo.adId,
                    requestParameters, this
                )
                splashAd?.setAppSid(advertisementInfo.appId)
                // The new ad is registered under adId so a later bidding lookup for this ad id can
                // find it.
                SdkBiddingManager.addBaiduSplashAd(advertisementInfo.adId, splashAd)
                splashAd?.setDownloadDialogListener(this)

                // The global timeout is checked after the ad is created but before any network
                // request.
                if (rtbLevelTimeout) {
                    //全局超时
                    adLog("$TAG, 触发全局超时，不再执行后续广告请求")
                    return@defer Observable.just(false)
                }
                splashAd?.load()
            } else {
                //竞价至百度
                splashAd = biddingSplashAd
                // The reused bidding ad is pointed at this loader's listeners before
                // loadBiddingAd, so its callbacks reach this loader.
                splashAd?.setListener(this)
                splashAd?.setDownloadDialogListener(this)
                if (rtbLevelTimeout) {
                    //全局超时
                    adLog("$TAG, 触发全局超时，不再执行后续广告请求")
                    return@defer Observable.just(false)
                }
                splashAd?.loadBiddingAd(adid)
                adLog("$TAG, loadBiddingAd")
            }
            adLog("$TAG, load")
            Observable.just(true)
        }
            .timeout(AdUtils.getAdLoadTimeOut(), TimeUnit.SECONDS)
            .subscribeAsync(null, {
                adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "bd loadAd error msg:${it.message}")
            })
    }

    /**
     * 竞价成功后，上报详细信息
     */
    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        // Handled only while biddingLossPrice is still 0.0. It clears the loss reason, reports
        // success, and sends the SDK second-price info built from lossPrice.
        if (biddingLossPrice != 0.0) {
            return
        }
        biddingLossReason = 0
        biddingLossPrice = lossPrice
        adLog("$TAG, onBiddingAdWin")
        reportBiddingSuccess(advertisementInfo)
        try {
            val winInfo = BaiduAdConstants.createSecondInfo(getBidType(), lossPrice, lossAdInfo)
            splashAd?.biddingSuccess(winInfo, BiddingListener { success, message, info ->
                adLog("$TAG, onBiddingResult-win: $success msg信息：$message")
                // The SDK's bidding result is forwarded with the win flag true and the sent info
                // as JSON.
                loaderListener?.onBiddingResult(advertisementInfo, true, success, message, JsonUtils.toJson(winInfo))
            })
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
