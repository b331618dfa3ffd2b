/*
 * Loads, shows and tracks one real-time-bidding splash ad through the JADSplash SDK, turning SDK
 * callbacks into AdLoaderListener calls. loadAd checks the ids, then defers startAdLoad under a
 * timeout. The SDK answers through onRenderSuccess or onLoadFailure, which set loadOut so that a
 * load result is reported once. showRtbAd puts the SDK view inside an ImageSplashAdView in the
 * given container and starts a 5-second watchdog; onExposure replaces it with a 6-second finish
 * timer. Shared boolean flags keep each outcome from being reported twice, and clear tears
 * everything down.
 */
package com.oblatix.adsdk.rtb.splash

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
import com.oblatix.adsdk.biz.manager.PreLoadStateListener
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.rtb.RTBBiddingAdListener
import com.oblatix.adsdk.util.AdUtils
import com.jd.ad.sdk.dl.model.JADSlot
import com.jd.ad.sdk.splash.JADSplash
import com.jd.ad.sdk.splash.JADSplashCountDownListener
import com.jd.ad.sdk.splash.JADSplashListener
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 京媒开屏广告加载
 */
class RtbSplashJdAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private var adContainer: ViewGroup?,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?,
    private val biddingListener: RTBBiddingAdListener?) : BaseTaskManager(), OblatixAdLoader,
    JADSplashListener, RTBBiddingAdListener, JADSplashCountDownListener {
    companion object {
        const val TAG = "RTB_京媒"

    }

    /**
     * Created in startAdLoad, read for the bid price in onRenderSuccess, and destroyed and nulled
     * in clear.
     */
    private var mJADSplash: JADSplash? = null
    /**
     * View handed over by onRenderSuccess; it is attached to the template's SDK container when the
     * ad is shown.
     */
    private var mJADView: View? = null

    /**
     * Holds whichever timer is current: first the 5-second show watchdog, then the 6-second timer
     * started on exposure. stopCountDown and clear dispose it.
     */
    private var countDownDisposable: Disposable? = null

    /**
     * loadIn blocks repeat loadAd calls. loadOut marks that a load result has already gone out, so
     * later failures take the render-fail path and later successes are dropped.
     */
    private var loadIn = false
    private var loadOut = false
    private var isLoadSuccess = false
    /**
     * isStartShow blocks a second show. isAdRenderFail lets onAdRenderFail fire once, whichever
     * path hits first. isAdStop marks that a click, close or finish has ended the ad.
     */
    private var isStartShow = false
    private var isAdRenderFail = false
    private var isAdExpose = false
    private var isTickFinish = false
    private var isAdStop = false
    /**
     * Set by onRtbLevelTimeout; startAdLoad checks it and then skips the SDK request.
     */
    private var rtbLevelTimeout = false

    /**
     * 开屏view
     */
    private var splashAdView: SplashAdView? = null

    /**
     * A reason of 0 means no loss is recorded, and any nonzero reason blocks further loss reports.
     * A nonzero loss price blocks a second win report.
     */
    private var biddingLossReason = 0
    private var biddingLossPrice = 0.0
    private var biddingWinPrice = 0.0

    /**
     * Creates the template view lazily and caches it, so addAdView and onRtbAdShow work on the
     * same instance.
     */
    private fun getSplashAdView(): SplashAdView {
        var mView = splashAdView
        if (mView == null) {
            adLog("$TAG, create ImageSplashAdView")
            mView = ImageSplashAdView(activity.applicationContext, detectorListener,
                config, advertisementInfo)
            splashAdView = mView
        }
        return mView
    }

    /**
     * The host container is emptied first, so it holds only the splash template.
     */
    private fun addAdView() {
        val view = getSplashAdView().rootView
        adContainer?.removeAllViews()
        adContainer?.addView(view)
    }

    //加载失败
    private fun adLoadFail(errorCode: Int, errorMsg: String?) {
        adLog("$TAG, adLoadFail, code: $errorCode, msg: $errorMsg")
        // Reports only while valid and while a load is in flight and unreported. Setting loadOut
        // first keeps a later onRenderSuccess from also reporting success.
        if (valid && loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, advertisementInfo)
        }
    }

    override fun loadAd() {
        adLog("$TAG, load ad, loadIn: $loadIn, loadOut: $loadOut, valid: $valid, adInfo: ${advertisementInfo.adInfo()}")
        // A second call, or a call after the loader became invalid, does nothing.
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        loaderListener?.onRtbAdLoadStart(advertisementInfo)

        // An empty id fails the load at once, before any SDK work, so the adId!! in startAdLoad is
        // reached only with a non-empty id.
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }

        // defer runs startAdLoad only on subscription. Its Observable.just emits at once, so the
        // timeout, in seconds from AdUtils.adLoadTimeOut, applies to that inner source and not to
        // the SDK callbacks. Any error or timeout becomes a load failure.
        val observable = Observable.defer { startAdLoad() }.timeout(AdUtils.adLoadTimeOut,
            TimeUnit.SECONDS)
        subscribeAsync(
            observable, null,
            {
                adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR,
                    "gdt loadAd error msg:${it.message}")
            }
        )
    }

    private fun startAdLoad(): ObservableSource<Boolean> {
        // The SDK is initialised right before the slot is built, and the container size from
        // AdUtils sets the requested ad size.
        SdkClientManager.initJDSdk(advertisementInfo.appId)

        val containerWidth: Int = AdUtils.getSplashWidth(adContainer)
        val containerHeight: Int = AdUtils.getSplashHeight(adContainer)

        adLog("$TAG, loadAd containerWidth:$containerWidth" +
                " containerHeight:$containerHeight")

        // The tolerate time reuses the loadAd timeout value, and the skip time comes from
        // openScreenDuring.
        val slot = JADSlot.Builder()
            .setSlotID(advertisementInfo.adId!!)
            .setSize(containerWidth, containerHeight)
            .setTolerateTime(AdUtils.adLoadTimeOut.toDouble())
            .setSkipTime(advertisementInfo.openScreenDuring)
            .setSplashClickAreaType(0)
            .build()

        mJADSplash = JADSplash(activity.applicationContext, slot)

        // This check runs after the JADSplash instance is created, so a timed-out loader still
        // holds an instance for clear to destroy.
        if (rtbLevelTimeout) {
            // 触发全局超时，不再执行后续广告请求
            adLog("$TAG, 触发全局超时，不再执行后续广告请求")
            return Observable.just(false)
        }

        // The countdown listener is set before loadAd, so onCountdown ticks reach this loader.
        mJADSplash?.setCountDownListener(this)
        mJADSplash?.loadAd(this)
        adLog("$TAG, loadAd")

        return Observable.just(true)
    }

    /**
     * Success is reported from onRenderSuccess, once the ad view exists, and not here.
     */
    override fun onLoadSuccess() {
        adLog("$TAG, onLoadSuccess")
    }

    /**
     * 请求广告失败
     */
    override fun onLoadFailure(code: Int, error: String?) {
        // The bidding-loss call is ignored if the ad is already showing, no load is in progress,
        // or a loss was already recorded.
        adLog("$TAG, onLoadFailure code:$code msg:$error")

        // 竞胜失败上报方法
        onBiddingAdLoss(4)

        // A null message falls back to the unknown-error code. Otherwise the SDK code is offset,
        // so SDK code 5 becomes AD_SDK_ERROR_BASE + 5.
        val useCode = if (error == null) {
            OblatixAdErrorCode.AD_UNKNOWN_ERROR
        } else {
            OblatixAdErrorCode.AD_SDK_ERROR_BASE + code
        }

        // Once a result has gone out, a failure counts as a render failure and is reported once.
        // Before that, it is the load failure.
        if (loadOut) {
            if (!isAdRenderFail) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(advertisementInfo, useCode,
                    "jd onLoadFailure code:$code msg:$error")
            }
        } else {
            adLoadFail(useCode, "jd onLoadFailure code:$code msg:$error")
        }
    }

    /**
     * 渲染成功，保存广告view
     */
    override fun onRenderSuccess(adView: View?) {
        adLog("$TAG, onRenderSuccess")

        // onAdSdkLoaded fires at most once, even when a timeout or clear has already set loadOut.
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }

        // If a failure or clear already closed the load, the view is not kept and no success is
        // reported.
        if (loadOut) {
            return
        }

        loadOut = true
        mJADView = adView

        // 更新竞价价格
        try {
            // Only a positive price from the SDK extra overwrites salePrice. The try keeps an SDK
            // exception from blocking the success report.
            val price = mJADSplash?.jadExtra?.price
            if (price != null && price > 0) {
                advertisementInfo.salePrice = price
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // 通知加载成功
        loaderListener?.onRtbAdLoadSuccess(adContainer, advertisementInfo)
    }

    override fun showAd(activity: Activity?) = super<OblatixAdLoader>.showAd(activity)

    /**
     * The container passed at show time replaces the one given at construction before any view is
     * added.
     */
    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        adContainer = container
        this.onRtbAdShow(activity)
    }

    override fun onRtbAdShow(activity: Activity?) {
        adLog("$TAG, onRtbAdShow, isLoadSuccess:$isLoadSuccess, isStartShow: $isStartShow")

        // Only the first show call does any work.
        if (isStartShow) {
            return
        }

        isStartShow = true

        // An exception while attaching views goes to onShowError, which reports a render failure
        // and closes the splash.
        try {
            addAdView()
            getSplashAdView().adSdkContainer?.addView(mJADView)
        } catch (e: Throwable) {
            onShowError(e.message)
            return
        }

        splashAdView?.onAdLoaded(false, false, false, 0, 0, 0, 0,
            advertisementInfo.clickAreaLimitFlag)

        // If no exposure arrives within 5 seconds, a single show-timeout render failure is
        // reported. onExposure disposes this timer.
        val observable: Observable<Long> = Observable.timer(5, TimeUnit.SECONDS)
        countDownDisposable = subscribeAsync(
            observable,
            {
                adLog("$TAG, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
                if (!isAdExpose && !isAdRenderFail && valid) {
                    isAdRenderFail = true
                    loaderListener?.onAdRenderFail(advertisementInfo,
                        OblatixAdErrorCode.AD_SHOW_TIME_OUT, "ad show timeout")
                }
            })
    }

    /**
     * The close callback fires even when a render failure was already reported.
     */
    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_UNKNOWN_ERROR,
                "jd onShowError msg:$msg")
        }
        loaderListener?.onSplashAdClose()
    }

    override fun onRenderFailure(code: Int, error: String?) {
        adLog("$TAG, onRenderFailure code:$code msg:$error")
        // Shares isAdRenderFail with the show paths and onLoadFailure, so only the first render
        // failure among them is reported.
        if (isAdRenderFail) {
            return
        }

        isAdRenderFail = true

        val useCode = if (error == null) {
            OblatixAdErrorCode.AD_UNKNOWN_ERROR
        } else {
            OblatixAdErrorCode.AD_SDK_ERROR_BASE + code
        }
        loaderListener?.onAdRenderFail(advertisementInfo, useCode,
            "jd onRenderFailure code:$code msg:$error")
    }

    override fun isAdReady(): Boolean {
        return super<OblatixAdLoader>.isAdReady()
    }

    override fun hostStart() {
        super.hostStart()
    }

    override fun hostStop() {
        super.hostStop()
    }

    override fun hostPause() {
        super.hostPause()
    }

    /**
     * Stops both the active timer and the template's own tick.
     */
    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        countDownDisposable?.dispose()
        splashAdView?.stopTick()
    }

    override fun hostResume() {
        super.hostResume()
    }

    override fun hostDestroy() {
        super.hostDestroy()
    }

    /**
     * Removes the SDK view and the template from the host container but leaves every state flag
     * unchanged.
     */
    override fun closeAd() {
        adLog("$TAG, closeAd")
        splashAdView?.adSdkContainer?.removeAllViews()
        adContainer?.removeAllViews()
    }

    override fun clear() {
        if (!valid) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        // A load still in flight is failed before teardown. Then loadOut and isAdStop are set, so
        // a late onRenderSuccess reports no success, and clicks and countdown ticks are ignored.
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        loadOut = true
        isAdStop = true
        countDownDisposable?.dispose()

        // destroy is wrapped so an SDK exception cannot stop the release of the template and the
        // base task manager.
        try {
            mJADSplash?.destroy()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        mJADSplash = null
        splashAdView?.release()
        release()
    }

    override fun setPreInitListener(listener: PreLoadStateListener?) {
        super<OblatixAdLoader>.setPreInitListener(listener)
    }

    override fun onVibrateEvent(): Boolean {
        return super<OblatixAdLoader>.onVibrateEvent()
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double, winAdInfo: AdvertisementInfo?) {
        // Records a loss only while loading, before showing, and only the first time. For example,
        // onRtbLevelTimeout's reason 2 followed by onLoadFailure's 4 reports only 2.
        if (isStartShow || !loadIn || biddingLossReason != 0) {
            return
        }
        adLog("$TAG, onBiddingAdLoss reason:$reason")
        biddingLossReason = reason
        biddingWinPrice = winPrice
        reportBiddingFailed(advertisementInfo)
    }

    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        // A nonzero stored loss price means a win was already reported. A win with a lossPrice of
        // 0.0 leaves this guard open, and each win clears any recorded loss reason.
        if (biddingLossPrice != 0.0) {
            return
        }
        adLog("$TAG, onBiddingAdWin")
        biddingLossReason = 0
        biddingLossPrice = lossPrice
        reportBiddingSuccess(advertisementInfo)
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingSuccess")
        // The cleared reason is written onto the ad info before it is passed on.
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingFailed reason:$biddingLossReason")
        // Copies the recorded reason onto the ad info so the bidding listener receives it.
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }

    /**
     * Sets the flag that startAdLoad reads and records a bidding loss with reason 2.
     */
    override fun onRtbLevelTimeout() {
        adLog("$TAG, onRtbLevelTimeout")
        rtbLevelTimeout = true
        onBiddingAdLoss(2)
    }

    override fun onTotalTimeout() = super<OblatixAdLoader>.onTotalTimeout()

    override fun onCountdown(time: Int) {
        if (isAdStop) {
            return
        }
        adLog("$TAG, onCountdown time:$time")
        // A tick at or below 500 marks the countdown as done, so onClose reports a finish instead
        // of a skip.
        if (time <= 500) {
            isTickFinish = true
        }
    }

    override fun onClick() {
        adLog("$TAG, onClick")
        // The first click stops the ad and is reported. Later clicks, or clicks after a close or
        // finish, are ignored.
        if (isAdStop) {
            return
        }
        isAdStop = true
        loaderListener?.onRtbAdClick(advertisementInfo)
    }

    override fun onClose() {
        adLog("$TAG, onClose, isAdStop: $isAdStop, isTickFinish: $isTickFinish")

        // If the ad has already stopped, a close only closes the splash. Otherwise the first close
        // reports a finish if the countdown ended, a skip if the ad was exposed, and a plain close
        // if not.
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }

        isAdStop = true
        if (isTickFinish) {
            loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
        } else if (isAdExpose) {
            loaderListener?.onRtbAdSkip(advertisementInfo)
        } else {
            loaderListener?.onSplashAdClose()
        }
    }

    override fun onExposure() {
        adLog("$TAG, onExposure")
        // Only the first exposure counts. It reports the SDK container and replaces the 5-second
        // show watchdog with a 6-second timer.
        if (isAdExpose) {
            return
        }
        isAdExpose = true
        loaderListener?.onRtbLoadDetectExposed(splashAdView?.adSdkContainer, advertisementInfo)

        val timer: Observable<Long> = Observable.timer(6, TimeUnit.SECONDS)
        countDownDisposable?.dispose()
        countDownDisposable =
            subscribeAsync(timer,{
                adLog("$TAG, countDown timeout")
                // After 6 seconds, if no click or close has stopped the ad and the loader is still
                // valid, the ad is stopped and reported as finished.
                if (!isAdStop){
                    if (valid){
                        isAdStop = true
                        loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
                    }
                }
            })
    }

}
