/*
 * Loads and shows one splash ad through the CSJ SDK. loadAd initializes the SDK, initSuccess
 * builds an ad slot sized from the container and requests the ad with this object as load
 * listener, and the SDK's load and render callbacks then put the ad view into the container,
 * report to the loader listener and attach this object as interaction and download listener.
 * Boolean flags shared across callbacks keep load, exposure and render results from being reported
 * twice and stop work after a global timeout or clear. Two 6-second timers share one disposable,
 * and clear ends the session by disposing it and releasing the view.
 */
package com.oblatix.adsdk.biz.loader.sdk

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.detector.AdDetectorListener
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.config.SplashAdLoadConfig
import com.oblatix.adsdk.biz.loader.view.SplashAdView
import com.oblatix.adsdk.biz.loader.view.template.splash.ImageSplashAdView
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.Utils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * 穿山甲开屏广告加载器
 */
class SplashCsjAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?
) : BaseTaskManager(),
    OblatixAdLoader,
    TTAdNative.CSJSplashAdListener,
    CSJSplashAd.SplashAdListener,
    TTAppDownloadListener {

    companion object {
        private const val TAG = "SplashCsjAdLoader"
    }

    // 广告view
    private val splashAdView: SplashAdView = ImageSplashAdView(activity, detectorListener, config, advertisementInfo)

    // 加载状态
    private var loadIn = false
    /**
     * Set once a final load result reaches the listener, or by clear; after that, later SDK
     * failures are handled as render failures and later successes stop before adding the view.
     */
    private var loadOut = false
    /**
     * Set by the first of click, close, the exposure countdown timer or clear, so only that one
     * reports a stop event to the host.
     */
    private var isAdStop = false
    private var isAdExpose = false
    private var isAdRenderFail = false
    private var isInitSuccess = false
    private var isLoadSuccess = false
    private var totalTimeout = false  // 全局超时后，不再后续请求广告了
    /**
     * Only keeps the in-progress download message from being logged on every progress callback.
     */
    private var hasShowDownload = false
    /**
     * Holds whichever 6-second timer is current: the render timer from onSplashRenderSuccess or
     * the exposure timer from onSplashAdShow.
     */
    private var countDownDisposable: Disposable? = null

    override fun loadAd() {

        adLog("$TAG, loadAd $loadIn, valid: $valid")

        // 保证只加载一次
        if (loadIn || !valid) {
            // When valid is false it also returns here, so the listener never receives
            // onAdLoadStart.
            return
        }
        // Set before anything can fail, because adLoadFail reports nothing unless loadIn is true.
        loadIn = true

        loaderListener?.onAdLoadStart()

        // A null or empty appId or adId fails the load before the SDK is initialized.
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }

        // 穿山甲初始化
        adLog("$TAG, csj init start")
        // Exceptions inside initSuccess, such as a JSONException from malformed biddingInfo, are
        // caught in success() and turned into an AD_UNKNOWN_ERROR load failure.
        SdkClientManager.initCsjSdk(
            activity, advertisementInfo.appId, object : TTAdSdk.Callback {
                override fun success() {
                    adLog("$TAG, csj init success")

                    // 捕获异常并回调加载失败
                    try {
                        initSuccess()
                    } catch (e: Throwable) {
                        adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj loadAd error msg:" + e.message)
                    }

                }

                override fun fail(code: Int, msg: String?) {
                    adLog("$TAG, csj init fail code:$code msg:$msg")
                    // The SDK init code is offset by AD_SDK_ERROR_BASE, so code 5 is reported as
                    // AD_SDK_ERROR_BASE + 5.
                    adLoadFail(
                        OblatixAdErrorCode.AD_SDK_ERROR_BASE + code,
                        "csj init fail code:$code msg:$msg"
                    )
                }
            })

    }

    /**
     * 广告拉取失败
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String?) {
        adLog("$TAG, adLoadFail $errorCode $errorMsg")

        // Reports only while valid, after loading began and before any result; setting loadOut
        // makes later calls here return.
        if (!valid) {
            return
        }

        if (!loadIn) {
            return
        }

        if (loadOut) {
            return
        }

        loadOut = true
        loaderListener?.onAdLoadFail(errorCode, errorMsg)

    }

    override fun closeAd() {
        adLog("$TAG, closeAd")
        // Only empties the container; timers and the ad view are disposed in clear.
        adContainer.removeAllViews()
    }

    override fun clear() {

        if (!valid) {
            return
        }

        val msg = "$TAG, clear, loadIn: $loadIn, loadOut: $loadOut, totalTimeout: $totalTimeout"
        adLog(msg)

        // csj如果不是全局超时的话，要打点
        if (!totalTimeout) {
            if (loadIn && !loadOut) {
                adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
            }
        }

        // Setting loadOut and isAdStop here makes any later SDK load success skip addAdView and
        // keeps stop events from reaching the host.
        loadOut = true
        isAdStop = true
        countDownDisposable?.dispose()

        splashAdView.release()
        release()
    }

    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        if (!hasShowDownload) {
            adLog("$TAG, 下载中...")
            hasShowDownload = true
        }
    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        adLog("$TAG, 下载暂停...")
    }

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        adLog("$TAG, 下载失败...")
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
        adLog("$TAG, 下载完成...")
    }

    override fun onIdle() {
        adLog("$TAG, onIdle")
    }

    override fun onInstalled(fileName: String?, appName: String?) {
        adLog("$TAG, 安装完成...")
    }

    override fun onSplashAdClick(ad: CSJSplashAd?) {
        adLog("$TAG, onSplashAdClick")

        // The first of click, close or countdown timeout sets isAdStop; a click after that is not
        // reported.
        if (isAdStop) {
            return
        }

        isAdStop = true
        loaderListener?.onAdSdkClick()
    }

    override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
        adLog("$TAG, onSplashAdClose $closeType")

        // Once stopped by a click or timer, a close only reports onSplashAdClose, not skip or
        // countdown finish.
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }

        isAdStop = true
        // closeType 1 is reported as a skip; every other value is reported as countdown finish.
        when (closeType) {
            1 ->
                loaderListener?.onAdSkip()
            else ->
                loaderListener?.onAdCountDownFinish()
        }
    }

    override fun onSplashAdShow(ad: CSJSplashAd?) {

        adLog("$TAG, onSplashAdShow isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")

        // Exposure is reported once, and never after a render failure, including the 6-second show
        // timeout.
        if (isAdExpose || isAdRenderFail || !valid) {
            return
        }

        isAdExpose = true
        loaderListener?.onAdSdkExpose()

        // 展示时长超时保护
        val showTimeTimeout = 6L
        val observable = Observable.timer(showTimeTimeout, TimeUnit.SECONDS)
        // Disposing here cancels the render timer, so AD_SHOW_TIME_OUT cannot fire after exposure;
        // the new timer instead ends the countdown 6 seconds after exposure.
        countDownDisposable?.dispose()
        countDownDisposable = subscribeAsync(observable, {
            // 6s后回调给宿主倒计时完成
            adLog("$TAG, countDown timeout")
            // Skipped when a click, close or clear already stopped the ad.
            if (!isAdStop && valid) {
                isAdStop = true
                loaderListener?.onAdCountDownFinish()
            }
        })

    }

    override fun onSplashLoadFail(error: CSJAdError?) {

        adLog("$TAG, onSplashLoadFail code:" + error?.code + " msg:" + error?.msg)

        // A null error maps to AD_UNKNOWN_ERROR; otherwise the SDK code is offset by
        // AD_SDK_ERROR_BASE.
        val errCode: Int = when (error) {
            null -> OblatixAdErrorCode.AD_UNKNOWN_ERROR
            else -> error.code + OblatixAdErrorCode.AD_SDK_ERROR_BASE
        }

        // 还没有回调给宿主时，按加载失败处理
        if (!loadOut) {
            adLoadFail(errCode, "csj onSplashLoadFail code:" + error?.code + " msg:" + error?.msg)
            return
        }

        // 已经回调给到宿主了
        if (!valid) {
            return
        }

        if (isAdRenderFail) {
            return
        }
        isAdRenderFail = true
        loaderListener?.onAdRenderFail(advertisementInfo, errCode, "csj onSplashLoadFail code:" + error?.code + " msg:" + error?.msg)
    }

    override fun onSplashLoadSuccess(ad: CSJSplashAd?) {

        adLog("$TAG, onSplashLoadSuccess")

        // 加载成功
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }

        if (loadOut) {
            return
        }

        // 全局超时已触发，这里就不调用后续渲染了
        if (totalTimeout) {
            // loadOut stays false here, but clear sends no failure because totalTimeout is set.
            adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
            return
        }

        // Set before addAdView and the listener call so a later failure goes down the
        // render-failure path.
        loadOut = true

        // 加载成功，把adview放到adContainer里面去
        addAdView()

        // 返回给宿主广告加载成功，让宿主展示
        loaderListener?.onAdLoadSuccess(splashAdView.getAdSdkContainer())

    }

    override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {

        adLog("$TAG, onSplashRenderFail code:" + error?.code + " msg:" + error?.msg)

        // Reported once, and not after the show timeout or onShowError already marked a render
        // failure.
        if (isAdRenderFail || !valid) {
            return
        }

        isAdRenderFail = true

        val code = if (error != null) {
            error.code + OblatixAdErrorCode.AD_SDK_ERROR_BASE
        } else {
            OblatixAdErrorCode.AD_UNKNOWN_ERROR
        }
        loaderListener?.onAdRenderFail(advertisementInfo, code, "csj onSplashRenderFail code:" + error?.code + " msg:" + error?.msg)

    }

    override fun onSplashRenderSuccess(ad: CSJSplashAd?) {

        adLog("$TAG, onSplashRenderSuccess")

        // Any exception while showing or attaching listeners goes to onShowError, and the render
        // timer below is then never started.
        try {

            // 保存媒体透传数据
            ad?.mediaExtraInfo?.get("request_id")?.let {
                // Only a String request_id is stored; other types leave requestId unchanged.
                if (it is String) {
                    advertisementInfo.requestId = it
                }
            }

            // 调用show方法，将广告View添加到container中
            ad?.showSplashView(splashAdView.getAdSdkContainer())

            // 设置广告的互动监听
            ad?.setSplashAdListener(this)

            // 下载类广告设置下载监听
            if (ad?.interactionType == 4) {
                ad?.setDownloadListener(this)
            }

        } catch (e: Throwable) {
            onShowError(e.message)
            return
        }

        splashAdView.onAdLoaded(
            false,
            false,
            false,
            0,
            0,
            0,
            0,
            advertisementInfo.clickAreaLimitFlag
        )

        // If neither exposure nor a render failure happens within 6 seconds, the host gets
        // AD_SHOW_TIME_OUT as a render failure.
        val showTimeTimeout = 6L
        val observable = Observable.timer(showTimeTimeout, TimeUnit.SECONDS)
        countDownDisposable =
            subscribeAsync(observable, {
                // 这里只能处理未曝光的情况，因为曝光之后，会开一个超时定时器
                adLog("$TAG, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
                if (!isAdExpose && !isAdRenderFail && valid) {
                    isAdRenderFail = true
                    loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_SHOW_TIME_OUT, "ad show timeout")
                }
            })

    }

    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        // Disposes whichever timer is current, so neither the show timeout nor the countdown
        // finish will fire.
        countDownDisposable?.dispose()
        splashAdView.stopTick()
    }

    override fun totalTimeout() {
        adLog("$TAG, totalTimeout, 全局超时")
        // Only sets the flag; initSuccess, onSplashLoadSuccess and clear read it.
        totalTimeout = true
    }

    /**
     * 错误处理
     */
    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")

        // The render failure is reported once, but onSplashAdClose is sent on every call so the
        // host can leave the splash.
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj onShowError msg:" + msg)
        }

        loaderListener?.onSplashAdClose()
    }

    /**
     * 当穿山甲sdk初始化成功后进入处理
     */
    private fun initSuccess() {

        // A repeated init success callback does not send a second ad request.
        if (isInitSuccess) {
            return
        }

        isInitSuccess = true

        val ttAdManager = SdkClientManager.getTTAdManager(advertisementInfo.appId)
        val ttAdNative = ttAdManager?.createAdNative(activity)

        if (ttAdNative == null) {
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj ttAdNative is null")
            return
        }

        // ad容器width、height
        var containerWidth = adContainer.width
        var containerHeight = adContainer.height
        // Before layout the container can measure 0, so screen dimensions are used instead.
        if (containerWidth <= 0) {
            containerWidth = LocalInfo.getInstance().screenWidth
        }

        if (containerHeight <= 0) {
            containerHeight = LocalInfo.getInstance().screenHeight
        }

        // 高度取容器的5/6
        containerHeight = (containerHeight * 5 / 6.0f).toInt()

        adLog("$TAG, loadSplashAd containerWidth:$containerWidth containerHeight:$containerHeight")

        val adSlotBuilder = AdSlot.Builder()
            .setCodeId(advertisementInfo.adId) //广告id
            .setSupportDeepLink(true)
            .setImageAcceptedSize(containerWidth, containerHeight)
            .setExpressViewAcceptedSize(Utils.px2dip(activity, containerWidth.toFloat()).toFloat(), Utils.px2dip(activity, containerHeight.toFloat()).toFloat())
            .setAdLoadType(TTAdLoadType.PRELOAD)//标注此次的广告请求用途为预加载（当做缓存）还是实时加载

        // 如果需要bid
        if (advertisementInfo.biddingFlag && !advertisementInfo.biddingInfo.isNullOrEmpty()) {
            val biddingInfo = advertisementInfo.biddingInfo!!
            val adm = JSONObject(biddingInfo).optString("adm")
            adLog("$TAG, adm:$adm")
            adSlotBuilder.withBid(adm)
        }

        val mAdSlot = adSlotBuilder.build()

        // Checked after the slot is built, so a global timeout during init prevents the request
        // without reporting a failure.
        if (totalTimeout) {
            adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
            return
        }

        // The load timeout from AdUtils is multiplied by 1000 and passed in milliseconds, so 3
        // becomes 3000.
        ttAdNative.loadSplashAd(mAdSlot, this, AdUtils.getAdLoadTimeOut().toInt() * 1_000)

        adLog("$TAG, loadSplashAd")
    }

    private fun addAdView() {
        val adView = splashAdView.rootView
        // Removing existing children first leaves only this ad's view in the container.
        adContainer.removeAllViews()
        adContainer.addView(adView)
    }
}
