/*
 * Loads a Baidu splash ad for a given slot, either as a fresh request or by reusing a Baidu
 * SplashAd that was cached for real-time bidding, then shows it inside the supplied container.
 * loadAd initializes the Baidu SDK, then initSuccess picks the request path on a deferred
 * Observable, and Baidu's SplashInteractionListener callbacks drive the rest. Boolean flags shared
 * by all callbacks make each outcome (load result, render failure, exposure, stop) reach
 * loaderListener once. countDownDisposable holds one timer at a time: first a 5-second exposure
 * watchdog, then the display countdown that ends the ad. onTotalTimeout and clear can arrive at
 * any point and cut the flow short.
 */
package com.oblatix.adsdk.biz.loader.sdk.splash

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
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
 * - @Description 开屏广告 百度广告源,RTB调用
 */
class SplashBaiduAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,  //广告中广告内容
    private val adContainer: ViewGroup,  //广告布局容器
    private val config: SplashAdLoadConfig,  //广告配置信息
    private val loaderListener: AdLoaderListener?,  //SDK 广告请求监听
    private val detectorListener: AdDetectorListener //OBLATIX UI边界检测
) : BaseTaskManager(), OblatixAdLoader, RTBBiddingAdListener, SplashInteractionListener, SplashAd.SplashAdDownloadDialogListener, SplashAd.SplashCardAdListener {

    //BaiduSplashAd、Bidding BaiduSplashAd
    private var splashAd //当前使用的百度SplashAd
            : SplashAd? = null //百度Bidding开屏广告
    /**
     * Filled from SdkBiddingManager's cache only when biddingInfo is present; getBidType compares
     * it with splashAd.
     */
    private var biddingSplashAd: SplashAd? = null //广告控件
    private var splashAdView: SplashAdView? = null //广告加载成功标志
    /**
     * Set once by the first onADLoaded, so onAdSdkLoaded is reported at most once even if Baidu
     * calls back again.
     */
    private var isLoadSuccess = false //广告初始化成功标志
    /**
     * Stops initSuccess from building a second request if the init listener reports success more
     * than once.
     */
    private var isInitSuccess = false //广告曝光标志
    /**
     * Set by onAdExposed; with isAdRenderFail it makes exposure and render failure exclude each
     * other.
     */
    private var isAdExpose = false //广告渲染失败标志
    private var isAdRenderFail = false //广告停止标志
    /**
     * Set by the first stop event (click, skip, dismiss, countdown end or clear); later stop
     * events only report onSplashAdClose.
     */
    private var isAdStop = false //开始加载标志
    /**
     * loadIn and loadOut bracket one load attempt: loadIn stops a second loadAd, and loadOut marks
     * that a success or failure has already been reported.
     */
    private var loadIn = false //加载结束标志
    private var loadOut = false //全局超时标志
    /**
     * Set by onTotalTimeout; after it, no request is sent, onADLoaded stops early and clear
     * reports no failure.
     */
    private var totalTimeout = false //当前活跃的定时器
    /**
     * Holds either the 5-second exposure watchdog or the display countdown; each new timer
     * disposes or replaces the previous one.
     */
    private var countDownDisposable: Disposable? = null

    companion object {
        private val TAG = "SplashBaiduAdLoader"
    }

    // ********** OblatixAdLoader 公共接口 (open)
    //清除
    override fun clear() {
        // valid comes from BaseTaskManager; once it is false, the loader ignores further calls.
        if (!valid) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        //全局超时之后的清除不回调错误
        if (!totalTimeout && loadIn && !loadOut) { //如果清除时已经触发加载，需要回调加载失败
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        // Marking loadOut and isAdStop before teardown makes any Baidu callback that arrives late
        // do nothing.
        loadOut = true
        isAdStop = true
        //释放时取消倒数
        countDownDisposable?.dispose()
        destorySplash()
        splashAdView?.release()
        // release() belongs to BaseTaskManager and runs last, after the timer and view have been
        // torn down.
        release()
    }

    //加载广告
    override fun loadAd() {
        // Only one load per loader; a second call, or a call after release, returns without any
        // callback.
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        if (loaderListener != null) {
            loaderListener.onAdLoadStart()
        }
        val appId = advertisementInfo.appId
        val adId: String = advertisementInfo.adId

        // Fails here before SDK init, so onAdLoadFail follows onAdLoadStart straight away.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }
        adLog("$TAG, baidu init start")
        // Init is asynchronous; both callbacks end in adLoadFail or initSuccess, and adLoadFail's
        // guards drop a result that arrives after a timeout or clear.
        SdkClientManager.initBaiduSdk(appId, object : BDAdConfig.BDAdInitListener {
            override fun fail() {
                adLog("$TAG, baidu init fail")
                adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "bd init fail")
            }

            override fun success() {
                adLog("$TAG, baidu init success")
                // An exception thrown while building the request is reported as a load failure
                // instead of escaping into the SDK callback.
                try {
                    initSuccess()
                } catch (error: Throwable) {
                    adLoadFail(
                        OblatixAdErrorCode.AD_UNKNOWN_ERROR,
                        "bd loadAd error msg:" + error.message
                    )
                }
            }
        })
    }

    /**
     * 广告SDK是否就绪
     * @return true 有广告可以展示， false 没有广告可以展示（代码错误会返回false）
     */
    override fun isAdReady(): Boolean {
        return try {
            // Any exception from the SDK is treated as not ready, not passed to the caller.
            splashAd != null && splashAd!!.isReady()
        } catch (error: Throwable) {
            error.printStackTrace()
            false
        }
    }

    //直接移除广告
    override fun closeAd() {
        adLog("$TAG, closeAd")
        // Only detaches the views; timers and the SplashAd stay until clear runs.
        adContainer.removeAllViews()
    }

    //取消UI倒计时调用，注意只取消UI倒计时，广告没有消失
    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        // Disposes whichever timer is active, so an unexposed ad also loses its 5-second
        // render-failure watchdog.
        countDownDisposable?.dispose()
        splashAdView?.stopTick()
    }

    // ********** RTBBiddingAdListener 方法 (public)
    //竞价失败，主动上报
    override fun onBiddingAdLoss(
        reason: Int, winPrice: Double, winAdInfo: AdvertisementInfo?
    ) {
        adLog("$TAG, onBiddingAdLoss reason:$reason, winPrice:$winPrice")
        try {
            // Builds the loss notice with bid type 3 or 1 from getBidType and hands it to
            // SdkBiddingManager, keyed by this ad's info; errors are only printed.
            val lossNotice = BaiduAdConstants.createWinInfo(
                getBidType(),
                reason,
                winPrice,
                winAdInfo
            )
            SdkBiddingManager.addBaiduWinInfo(advertisementInfo, lossNotice)
        } catch (error: Throwable) {
            error.printStackTrace()
        }
    }

    //竞价成功，主动上报
    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        adLog("$TAG, onBiddingAdWin lossPrice:$lossPrice")
        try {
            // Builds the win notice from the runner-up price and passes it to
            // splashAd.biddingSuccess; the SDK's answer is forwarded to onBiddingResult with the
            // notice as JSON.
            val winNotice = BaiduAdConstants.createSecondInfo(
                getBidType(),
                lossPrice,
                lossAdInfo
            )
            val listener = BiddingListener { win, message, _ ->
                adLog("$TAG, onBiddingResult-win: $win msg信息：$message")
                loaderListener?.onBiddingResult(advertisementInfo, true, win, message, JsonUtils.toJson(winNotice))
            }
            // If splashAd has been cleared, no win is reported and the listener never fires.
            splashAd?.biddingSuccess(winNotice, listener)
        } catch (error: Throwable) {
            error.printStackTrace()
        }
    }


    // ********** SplashInteractionListener 方法 (public)
    //广告失败
    override fun onAdFailed(msg: String) {
        adLog("$TAG, onAdFailed msg:$msg")
        // Every Baidu failure is first recorded as a bidding loss with reason 4, whatever the
        // phase.
        onBiddingAdLoss(4)
        // Before a load result has been sent, this is a load failure; after it, the same callback
        // counts as a render failure, reported once.
        if (!loadOut) { //回调加载失败
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "bd onAdFailed msg:$msg")
        } else {
            //回调渲染失败
            if (!valid || isAdRenderFail) {
                return
            }
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_UNKNOWN_ERROR, "bd onAdFailed msg:$msg")
        }
    }

    //广告加载完成
    override fun onADLoaded() {
        adLog("$TAG, onADLoaded")
        // onAdSdkLoaded fires even when the result is later ignored because of loadOut or a total
        // timeout.
        if (!isLoadSuccess) { //正常加载成功
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }
        if (loadOut) { //已回调过加载结果
            return
        }
        //全局超时后，不再执行后续广告请求
        if (totalTimeout) {
            adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
            return
        }
        loadOut = true
        try {
            //添加标识request_id
            val requestId = splashAd?.getAdDataForKey("request_id")
            if (requestId is String) {
                advertisementInfo.requestId = requestId
            }
        } catch (error: Throwable) {
            error.printStackTrace()
        }
        //广告填充成功
        loaderListener?.onAdLoadSuccess(adContainer)
        adLog("$TAG onADLoaded isReady:" + isAdReady())
        try {
            addAdView()
            //卡片型开屏
            if (splashAd?.hasSplashCardView() == true && activity is Activity) {
                splashAd?.showSplashCardView(activity, this)
            } else {
                val viewGroup: ViewGroup? = splashAdView?.adSdkContainer
                splashAd?.show(viewGroup)
            }
        } catch (error: Throwable) {
            // onShowError reports the render failure and also closes the splash.
            onShowError(error.message)
            return
        }

        // Tells the template view that loading finished; the flags and sizes are fixed values for
        // this Baidu template, and only the click-area flag comes from the ad info.
        splashAdView?.onAdLoaded(
            false, false, false,
            0, 0, 0, 0,
            advertisementInfo.clickAreaLimitFlag, "", false
        )
        //5秒后仍未曝光则走渲染失败上报
        val timer = Observable.timer(5, TimeUnit.SECONDS)
        countDownDisposable =
            subscribeAsync(timer, showTimeout@{
                adLog("$TAG, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
                if (isAdExpose || isAdRenderFail || !valid) {
                    return@showTimeout
                }
                onBiddingAdLoss(5)
                isAdRenderFail = true
                if (loaderListener != null) {
                    loaderListener.onAdRenderFail(
                        advertisementInfo,
                        OblatixAdErrorCode.AD_SHOW_TIME_OUT,
                        "ad show timeout"
                    )
                }
            })
    }

    //百度广告曝光后回调
    override fun onAdExposed() {
        adLog("$TAG, onAdExposed isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
        // Exposure after a render failure is ignored, so the caller never sees both outcomes.
        if (isAdExpose || isAdRenderFail || !valid) {
            return
        }
        isAdExpose = true
        if (loaderListener != null) {
            loaderListener.onAdSdkExpose()
        }
        // openScreenDuring is in seconds; for example 5 gives 5000 ms, used for both the UI tick
        // and the auto-finish timer.
        val duringTime: Int = advertisementInfo.openScreenDuring * 1000
        adLog("$TAG, onAdTick: $duringTime")
        //设置倒计时时长
        splashAdView?.onAdTick(duringTime)
        //设置跳过按钮点击
        splashAdView?.adSkipView?.setOnClickListener { v ->
            adLog("$TAG, onAdSkipView")
            // A second skip tap after the ad has already stopped closes the splash instead of
            // reporting another skip.
            if (isAdStop) {
                loaderListener?.onSplashAdClose()
                return@setOnClickListener
            }
            isAdStop = true
            loaderListener?.onAdSkip()
        }

        //取消之前的倒计时
        countDownDisposable?.dispose()
        //用倒计时逻辑计算广告自动结束
        val timer = Observable.timer(duringTime.toLong(), TimeUnit.MILLISECONDS)
        countDownDisposable = subscribeAsync(timer, countDown@{
            adLog("$TAG, countDown timeout")
            // A click, skip or dismiss before the timer fires has already set isAdStop, so the
            // countdown then reports nothing.
            if (isAdStop || !valid) {
                return@countDown
            }
            //正常显示完成
            isAdStop = true
            loaderListener?.onAdCountDownFinish()
        })
    }

    //广告点击
    override fun onAdClick() {
        adLog("$TAG, onAdClick")
        // Only a click before any other stop event is reported; later clicks are dropped.
        if (isAdStop) {
            return
        }
        isAdStop = true
        //回调广告点击
        loaderListener?.onAdSdkClick()
    }

    //广告关闭
    override fun onAdDismissed() {
        adLog("$TAG, onAdDismissed isAdStop:$isAdStop")
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        // A dismiss after exposure counts as the end of the countdown; before exposure it is a
        // plain close.
        if (isAdExpose) { //如果曝光过的话，需要回调结束启动页面的倒计时
            loaderListener?.onAdCountDownFinish()
        } else { //没曝光过，直接关闭
            loaderListener?.onSplashAdClose()
        }
    }

    //落地页打开
    override fun onAdPresent() {
        adLog("$TAG, onAdPresent")
    }

    //跳过广告
    override fun onAdSkip() {
        adLog("$TAG, onAdSkip")
        // Same rule as the template's skip button: only the first stop reports a skip.
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        loaderListener?.onAdSkip()
    }

    //百度广告缓存成功
    override fun onAdCacheSuccess() {
        adLog("$TAG, onAdCacheSuccess")
    }

    //百度广告缓存失败
    override fun onAdCacheFailed() {
        adLog("$TAG, onAdCacheFailed")
    }

    //全局超时回调
    override fun onTotalTimeout() {
        adLog("$TAG, onTotalTimeout, 全局超时")
        // Sets the flag before reporting the loss so that in-flight paths in initSuccess and
        // onADLoaded see it.
        totalTimeout = true
        //竞价失败
        onBiddingAdLoss(2)
    }

    //百度Bidding下载弹窗展示
    override fun adDownloadWindowShow() {
        adLog("$TAG, 下载弹窗展示回调")
    }

    //百度Bidding下载弹窗关闭
    override fun adDownloadWindowClose() {
        adLog("$TAG, 下载弹窗关闭回调")
    }

    // 卡片点击
    override fun onCardClick() {
        adLog("$TAG, onCardClick")
    }

    // 卡片关闭，释放卡片广告
    override fun onCardClose() {
        adLog("$TAG, onCardClose")
        // Only drops this loader's reference to the SplashAd; nothing else is released here.
        destorySplash()
    }

    // 卡片展示
    override fun onCardShow() {
        adLog("$TAG, onCardShow")
    }

    // 落地页关闭
    override fun onLpClosed() {
        adLog("$TAG, onLpClosed")
    }

    override fun onADFunctionLpClose() {
        adLog("$TAG, onADFunctionLpClose")
    }

    override fun onADFunctionLpShow() {
        adLog("$TAG, onADFunctionLpShow")
    }

    override fun onADPermissionClose() {
        adLog("$TAG, 下载广告 权限弹窗关闭回调")
    }

    override fun onADPermissionShow() {
        adLog("$TAG, 下载广告 权限弹窗展示回调")
    }

    override fun onADPrivacyLpClose() {
        adLog("$TAG, 下载广告 隐私声明关闭回调")
    }

    override fun onADPrivacyLpShow() {
        adLog("$TAG, 下载广告 隐私声明点击回调")
    }

    // ********** 内部方法
    //加载广告失败
    private fun adLoadFail(code: Int, msg: String?) {
        adLog("$TAG, adLoadFail, code: $code, msg: $msg")
        // Reports at most one load result per attempt, and only between loadIn and loadOut; msg
        // null becomes an empty string.
        if (valid && loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(code, msg ?: "")
        }
    }

    private fun addAdView() {
        // Creates the template view on first use and replaces whatever the container held.
        val adViewRoot: View? = getSplashAdView().rootView
        adContainer.removeAllViews()
        adContainer.addView(adViewRoot)
    }

    //百度广告展示失败
    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError isAdRenderFail:$isAdRenderFail")
        // The render failure and bidding loss are reported once, but onSplashAdClose is sent on
        // every call.
        if (!isAdRenderFail) {
            //竞价失败
            onBiddingAdLoss(5)
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo,
                OblatixAdErrorCode.AD_UNKNOWN_ERROR,
                "bd onShowError msg:$msg"
            )
        }
        loaderListener?.onSplashAdClose()
    }

    private fun getBidType(): Int {
        //竞价广告返回3，普通请求返回1
        return if (biddingSplashAd != null && splashAd == biddingSplashAd) 3 else 1
    }

    private fun destorySplash() {
        try {
            splashAd = null
        } catch (error: Throwable) {
            error.printStackTrace()
        }
    }

    //********** 私有方法
    //获取开屏容器View
    private fun getSplashAdView(): SplashAdView {
        // Created lazily with the application context, so it does not hold the Activity.
        if (splashAdView == null) {
            adLog("$TAG, create ImageSplashAdView")
            splashAdView = ImageSplashAdView(
                activity.applicationContext, detectorListener, config, advertisementInfo
            )
        }
        return splashAdView!!
    }

    private fun initSuccess() {
        if (isInitSuccess) {
            return
        }
        isInitSuccess = true
        // defer makes the request run on subscription, inside subscribeAsync, rather than here.
        val observable = Observable.defer {
            var adxId: String? = null
            val biddingInfo = advertisementInfo.biddingInfo
            //有竞价信息，解析竞价信息
            if (advertisementInfo.biddingFlag && biddingInfo != null && biddingInfo.length != 0) {
                biddingSplashAd = SdkBiddingManager.getBaiduSplashAd(advertisementInfo.adId)
                //是否使用Bidding
                if (biddingSplashAd != null) { //广告adxID，用于竞价请求
                    try {
                        adxId = JSONObject(biddingInfo).optString("adid")
                        adLog("$TAG, biddingInfo adid:$adxId")
                    } catch (error: Throwable) {
                        adLog("$TAG, biddingInfo " + error.message)
                    }
                }
            }
            // An empty adxId, including a JSON parse failure or a missing key, falls back to a
            // normal request.
            if (TextUtils.isEmpty(adxId)) {
                //请求广告
                val containerWidth: Int = AdUtils.getSplashWidth(adContainer)
                val containerHeight: Int = AdUtils.getSplashHeight(adContainer)
                adLog("$TAG, loadSplashAd containerWidth:" + containerWidth + " containerHeight:" + containerHeight)
                //请求参数
                val requestParameters = SdkBiddingManager.createRequestParameters(
                    Utils.px2dip(activity, containerWidth),
                    Utils.px2dip(activity, containerHeight),
                    2
                )
                splashAd = SplashAd(
                    activity.applicationContext,
                    advertisementInfo.adId,
                    requestParameters,
                    this
                )
                splashAd?.setAppSid(advertisementInfo.appId)
                //缓存splashAd
                SdkBiddingManager.addBaiduSplashAd(advertisementInfo.adId, splashAd!!)
                splashAd?.setDownloadDialogListener(this)
                //全局超时后，不再执行后续广告请求
                if (totalTimeout) {
                    adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
                    // Emitting false skips the request without error, so no failure is reported
                    // and the total-timeout handling stays in charge.
                    return@defer Observable.just(false)
                }
                //发送广告请求
                splashAd?.load()
            } else { // 竞价请求
                // The cached bidding instance is rebound to this loader's listeners before
                // loadBiddingAd.
                splashAd = biddingSplashAd
                splashAd?.setListener(this)
                splashAd?.setDownloadDialogListener(this)
                if (totalTimeout) {
                    adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
                    return@defer Observable.just(false)
                }
                splashAd?.loadBiddingAd(adxId)
                adLog("$TAG, loadBiddingAd")
            }
            adLog("$TAG, load")
            Observable.just(true)
        }.timeout(AdUtils.adLoadTimeOut.toLong(), TimeUnit.SECONDS)
        subscribeAsync(observable, onError = { error: Throwable ->
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "bd loadAd error msg:" + error.message)
        })


    }

}
