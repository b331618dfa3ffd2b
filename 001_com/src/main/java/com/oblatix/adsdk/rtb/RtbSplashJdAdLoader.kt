/*
 * Runs one RTB splash ad through the JAD SDK. loadAd builds a JADSlot and starts a JADSplash
 * request, and the SDK then calls back into this object as JADSplashListener and
 * JADSplashCountDownListener. The loadIn/loadOut pair lets at most one of onRtbAdLoadSuccess or
 * onRtbAdLoadFail be sent per load; failures after that go to onAdRenderFail instead. showRtbAd
 * stores the container, then rtbAdShow attaches the ImageSplashAdView root and the rendered SDK
 * view and starts a 6-second show check. Bidding outcomes go to biddingListener, with the loss
 * reason and win price kept in fields, and clear fails a pending load and destroys the SDK object.
 */
package com.oblatix.adsdk.rtb

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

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
import com.jd.ad.sdk.dl.model.JADSlot
import com.jd.ad.sdk.splash.JADSplash
import com.jd.ad.sdk.splash.JADSplashCountDownListener
import com.jd.ad.sdk.splash.JADSplashListener

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * Description: 京媒开屏广告加载器
 */
class RtbSplashJdAdLoader(private val activity: Context
                          , private val advertisementInfo: AdvertisementInfo
                          , private var adContainer: ViewGroup?
                          , private val config: SplashAdLoadConfig
                          , private val loaderListener: AdLoaderListener?
                          , private val detectorListener: AdDetectorListener?
                          , private val biddingListener: RTBBiddingAdListener?)
    : BaseTaskManager(), OblatixAdLoader, JADSplashListener, RTBBiddingAdListener, JADSplashCountDownListener {

    companion object {
        const val TAG = "RTB_京媒"
    }

    /**
     * 当前广告是否加载成功
     */
    private var isLoadSuccess = false

    /**
     * 广告是否展示
     */
    private var isStartShow = false

    /**
     * 广告是否渲染失败
     */
    private var isAdRenderFail = false
    /**
     * 广告是否已经曝光
     */
    private var isAdExpose = false
    /**
     * 广告数据是否过期，不再需要
     */
    private var isAdStop = false
    /**
     * 定时器时间到
     */
    private var isTickFinish = false


    /**
     * 广告加载输入
     */
    private var loadIn = false
    /**
     * 广告加载输出
     */
    private var loadOut = false

    /**
     * 广告视图
     */
    private var mJADView: View? = null

    /**
     * 广告原数据
     */
    private var mJADSplash: JADSplash? = null

    /**
     * rtb竞价失败上报时的WinPrice
     */
    private var biddingWinPrice = 0.0

    /**
     * rtb竞价胜利上报时的LossPrice
     */
    private var biddingLossPrice: Double = 0.0

    /**
     * rtb竞价失败原因
     */
    private var biddingLossReason = 0

    /**
     * RTB全局超时
     */
    private var rtbLevelTimeout = false

    /**
     * Holds the current 6-second timer: the show check from rtbAdShow or the countdown from
     * onExposure. stopCountDown and clear dispose it.
     */
    private var countDownDisposable: Disposable? = null

    private val splashAdView: SplashAdView

    init {
        // Built once per loader. Its root view is what goes into adContainer, and its SDK
        // container hosts mJADView.
        splashAdView = ImageSplashAdView(activity, detectorListener, config, advertisementInfo)
    }

    /**
     * 广告加载失败，统一回调给外部
     */
    private fun adLoadFail(code: Int, errorMsg: String?) {
        adLog("$TAG, adLoadFail, code: $code, msg: $errorMsg")
        // Ignored once the base task is no longer valid.
        if (!valid) {
            return
        }
        // Reports only while a load is in flight. Setting loadOut first means no later success or
        // failure for the same load is reported as a load result.
        if (loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onRtbAdLoadFail(code, errorMsg ?: "", advertisementInfo)
        }
    }

    /**
     * 添加广告到播放容器中
     */
    private fun addAdView() {
        val rootView: View = splashAdView.rootView
        // Returns early when the root is already the first child, so a second call does not remove
        // and re-add the same view.
        if (adContainer?.getChildAt(0) == rootView) {
            return
        }
        adContainer?.removeAllViews()
        adContainer?.addView(rootView)
    }

    override fun clear() {
        if (!valid) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        // A load still in flight is failed before loadOut is forced true, so the listener hears a
        // failure instead of nothing.
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        loadOut = true
        isAdStop = true
        countDownDisposable?.dispose()
        // destroy is wrapped so that a throwing SDK still lets splashAdView and the base task be
        // released.
        try {
            mJADSplash?.destroy()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        mJADSplash = null
        splashAdView.release()
        release()
    }

    override fun closeAd() {
        adLog("$TAG, closeAd")
        // Empties both containers but leaves the state flags and timers as they are.
        splashAdView.getAdSdkContainer().removeAllViews()
        adContainer?.removeAllViews()
    }

    override fun loadAd() {
        adLog("$TAG, load ad, loadIn: $loadIn, loadOut: $loadOut, valid: $valid, " +
                "adInfo: ${advertisementInfo.adInfo()}")
        // loadIn makes loading one-shot, so a second call returns at once even after a failure.
        if (loadIn) {
            return
        }
        if (!valid) {
            return
        }
        loadIn = true
        loaderListener?.onRtbAdLoadStart(advertisementInfo)
        // Missing ids fail synchronously, after onRtbAdLoadStart has already been sent.
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }
        // defer postpones SDK init, sizing and the request until subscription. The stream times
        // out after getAdLoadTimeOut() seconds, and any error, including that timeout, reaches
        // adLoadFail as AD_UNKNOWN_ERROR.
        val observable = Observable.defer {
            SdkClientManager.initJDSdk(advertisementInfo.appId)
            val containerWidth = adContainer?.width ?: 0
            val containerHeight = adContainer?.height ?: 0
            val width = if (containerWidth > 0) containerWidth else LocalInfo.getInstance().screenWidth
            // Width falls back to the screen width while the container has no size. Height is five
            // sixths of the container or screen height, so 1200 gives 1000.
            val height = ((if (containerHeight > 0) containerHeight else LocalInfo.getInstance().screenHeight) * 5 / 6.0f).toInt()

            adLog("$TAG, loadAd containerWidth:$width containerHeight:$height")
            val jadSlot = JADSlot.Builder()
                    .setSlotID(advertisementInfo.adId!!)
                    .setSize(width, height) // 期望view大小
                    .setTolerateTime(AdUtils.getAdLoadTimeOut()) // 容忍时长
                    .setSkipTime(advertisementInfo.openScreenDuring)
                    .setSplashClickAreaType(0)
                    .build()
            mJADSplash = JADSplash(activity, jadSlot)

            // If rtbLevelTimeout arrived before subscription, the request is skipped and the
            // stream emits false without reporting a failure.
            if (rtbLevelTimeout) {
                adLog("$TAG, 触发全局超时，不再执行后续广告请求")
                return@defer Observable.just(false)
            }
            // The count-down listener is registered before loadAd, so onCountdown can set
            // isTickFinish for onClose.
            mJADSplash?.setCountDownListener(this)
            mJADSplash?.loadAd(this)
            adLog("$TAG, loadAd")
            Observable.just(true)
        }.timeout(AdUtils.getAdLoadTimeOut().toLong(), TimeUnit.SECONDS)

        subscribeAsync(observable, onError = { adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "gdt loadAd error msg:${it.message}") })
    }

    override fun onClick() {
        adLog("$TAG, onClick")
        if (isAdStop) {
            return
        }
        // The first stop event, whether click, close or countdown end, sets isAdStop, so one click
        // is reported and a later onClose only sends onSplashAdClose.
        isAdStop = true
        loaderListener?.onRtbAdClick(advertisementInfo)
    }

    override fun onClose() {
        adLog("$TAG, onClose, isAdStop: $isAdStop, isTickFinish: $isTickFinish")
        // If a click or timer already stopped the ad, only onSplashAdClose is sent. Otherwise
        // onClose reports countdown finish when onCountdown reached its threshold, skip when the
        // ad was exposed, and plain close when it never was.
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        if (isTickFinish) {
            loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
        } else {
            if (isAdExpose) {
                loaderListener?.onRtbAdSkip(advertisementInfo)
            } else {
                loaderListener?.onSplashAdClose()
            }
        }
    }

    override fun onExposure() {
        adLog("$TAG, onExposure")
        if (isAdExpose) {
            return
        }
        isAdExpose = true
        loaderListener?.onRtbLoadDetectExposed(splashAdView.getAdSdkContainer(), advertisementInfo)
        val observable = Observable.timer(6L, TimeUnit.SECONDS)
        // Disposing here also cancels the show check from rtbAdShow, since both share
        // countDownDisposable. The new 6-second timer then ends the ad unless something else
        // stopped it first.
        countDownDisposable?.dispose()
        countDownDisposable = subscribeAsync(observable, {
            adLog("$TAG, countDown timeout")
            if (!isAdStop && valid) {
                isAdStop = true
                loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
            }
        })
    }

    override fun onLoadFailure(code: Int, error: String?) {
        adLog("$TAG, onLoadFailure code:$code msg:$error")
        // 这里直接调用下 onBiddingAdLoss，此时还未曝光，可以上报 RTB 竞败
        onBiddingAdLoss(4)
        // A null message maps to AD_UNKNOWN_ERROR; otherwise the SDK code is offset, so code 5
        // becomes AD_SDK_ERROR_BASE + 5.
        val errorCode = if (error == null) OblatixAdErrorCode.AD_UNKNOWN_ERROR else OblatixAdErrorCode.AD_SDK_ERROR_BASE + code
        // Before a load result is sent this is a load failure. After that it becomes a single
        // render failure guarded by isAdRenderFail.
        if (!loadOut) {
            adLoadFail(errorCode, "jd onLoadFailure code:$code msg:$error")
            return
        }
        //禁止再次回调
        if (isAdRenderFail) {
            return
        }
        isAdRenderFail = true
        loaderListener?.onAdRenderFail(advertisementInfo, errorCode, "jd onLoadFailure code:$code msg:$error")
    }

    override fun onLoadSuccess() {
        // Nothing is reported here, because load success is reported from onRenderSuccess once a
        // view exists.
        adLog("$TAG, onLoadSuccess")
    }

    override fun onRenderFailure(code: Int, error: String?) {
        adLog("$TAG, onRenderFailure code:$code msg:$error")
        // Uses the same code mapping as onLoadFailure but sends no bidding loss.
        val errorCode = if (error == null) OblatixAdErrorCode.AD_UNKNOWN_ERROR else OblatixAdErrorCode.AD_SDK_ERROR_BASE + code
        if (!loadOut) {
            adLoadFail(errorCode, "jd onRenderFailure code:$code msg:$error")
            return
        }
        if (isAdRenderFail) {
            return
        }
        isAdRenderFail = true
        loaderListener?.onAdRenderFail(advertisementInfo, errorCode, "jd onRenderFailure code:$code msg:$error")
    }

    override fun onRenderSuccess(adView: View?) {
        adLog("$TAG, onRenderSuccess")
        // onAdSdkLoaded is sent once even when the load result was already sent, for example after
        // the timeout failure.
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }
        if (loadOut) {
            return
        }
        loadOut = true
        mJADView = adView
        try {
            // The SDK price overrides salePrice only when positive. It is read inside try so that
            // an SDK error there does not block the success report.
            val price = mJADSplash?.jadExtra?.price
            if (price != null && price > 0) {
                advertisementInfo.salePrice = price.toDouble()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        loaderListener?.onRtbAdLoadSuccess(splashAdView.getAdSdkContainer(), advertisementInfo)
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingFailed reason:$biddingLossReason")
        // Copies the recorded loss reason into the given info before forwarding it.
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingSuccess")
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }

    override fun rtbAdShow(activity: Activity?) {
        adLog("$TAG, rtbAdShow, isLoadSuccess:$isLoadSuccess, isStartShow: $isStartShow")
        // Showing happens once; later calls, including from showRtbAd, return here.
        if (isStartShow) {
            return
        }
        isStartShow = true
        addAdView()
        splashAdView.getAdSdkContainer().addView(mJADView)
        splashAdView.onAdLoaded(false, false, false, 0, 0, 0, 0, advertisementInfo.clickAreaLimitFlag)
        // 展示超时检测
        val observable = Observable.timer(6L, TimeUnit.SECONDS)
        countDownDisposable = subscribeAsync(observable, {
            adLog("$TAG, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
            // The show fails with AD_SHOW_TIME_OUT only if, after 6 seconds, there was neither an
            // exposure nor a render failure.
            if (!isAdExpose && !isAdRenderFail && valid) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_SHOW_TIME_OUT, "ad show timeout")
            }
        })
    }

    override fun rtbLevelTimeout() {
        adLog("$TAG, rtbLevelTimeout")
        // The flag is read inside the deferred load, so a request that has not started yet is
        // skipped.
        rtbLevelTimeout = true
        onBiddingAdLoss(2)
    }

    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        // Cancels whichever timer is current and stops splashAdView's own tick.
        countDownDisposable?.dispose()
        splashAdView.stopTick()
    }

    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        // The new container replaces the constructor's one before rtbAdShow attaches views to it.
        adContainer = container
        rtbAdShow(activity)
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double) {
        if (isStartShow) {
            // 展示成功，不需要上报
            return
        }
        // A biddingLossReason of 0 means no loss recorded yet, so only the first reason after
        // loadAd started is reported.
        if (loadIn && biddingLossReason == 0) {
            adLog("$TAG, onBiddingAdLoss reason:$reason")
            biddingLossReason = reason
            biddingWinPrice = winPrice
            reportBiddingFailed(advertisementInfo)
        }
    }

    override fun onBiddingAdWin(lossPrice: Double) {
        // A nonzero stored lossPrice marks the win as reported. A win with lossPrice 0.0 leaves
        // the guard open.
        if (biddingLossPrice != 0.0) {
            // 该广告已经触发过一次通知竞胜，不重复触发
            return
        }
        adLog("$TAG, onBiddingAdWin")
        // Clears any loss reason recorded earlier, matching reportBiddingSuccess, which sets the
        // info's reason to 0.
        biddingLossReason = 0
        biddingLossPrice = lossPrice
        reportBiddingSuccess(advertisementInfo)
    }

    override fun onCountdown(leftTime: Int) {
        if (isAdStop) {
            return
        }
        adLog("$TAG, onCountdown time:$leftTime")
        // At or below 500 the tick counts as finished, so onClose reports countdown finish instead
        // of skip.
        if (leftTime <= 500) {
            isTickFinish = true
        }
    }
}
