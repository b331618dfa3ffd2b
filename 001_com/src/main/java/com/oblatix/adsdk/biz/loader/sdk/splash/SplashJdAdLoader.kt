/*
 * Loads a JD splash ad through JADSplash into a host container and reports each lifecycle stage to
 * the loader listener. loadAd checks the ids, then builds the slot and SDK object inside a
 * deferred Observable; the SDK then calls back into this class (load, render, exposure, click,
 * close, countdown). Shared boolean flags gate every report: loadOut lets only one load outcome
 * through, isAdRenderFail lets at most one render failure through, and isAdStop marks the end of
 * the ad. countDownDisposable holds one timer at a time, first a 5-second show timeout after
 * rendering and then a 6-second countdown after exposure. clear reports a pending load as failed,
 * stops the timer, destroys the SDK object and releases the views.
 */
package com.oblatix.adsdk.biz.loader.sdk.splash

import android.content.Context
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
import com.oblatix.adsdk.ext.adLog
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
 * 京东闪屏广告加载器
 */
class SplashJdAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?
) : BaseTaskManager(), OblatixAdLoader, JADSplashListener, JADSplashCountDownListener {

    companion object {
        private const val TAG = "SplashJdAdLoader"
    }

    /**
     * 全局是否超时
     */
    private var totalTimeout: Boolean = false

    /**
     * 是否进入
     */
    private var loadIn: Boolean = false

    /**
     * 是否退出
     */
    private var loadOut: Boolean = false

    /**
     * 广告是否停止
     */
    private var isAdStop = false

    /**
     * 广告是否已填充
     */
    private var isLoadSuccess = false

    /**
     * 广告是否已曝光
     */
    private var isAdExpose = false

    /**
     * 倒计时是否结束
     */
    private var isTickFinish = false

    /**
     * 是否渲染失败
     */
    private var isAdRenderFail: Boolean = false

    /**
     * 计时器：渲染成功后5秒展示超时，广告曝光后6秒倒计时
     */
    private var countDownDisposable: Disposable? = null

    private var splashAdView: SplashAdView? = null

    private var mJADSplash: JADSplash? = null

    override fun loadAd() {
        adLog("$TAG, loadAd, loadIn: $loadIn, valid: $valid")
        // loadIn makes loadAd one-shot, so a second call never starts another request.
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        loaderListener?.onAdLoadStart()
        // The adId!! in createSplashObservable relies on this check having passed.
        if (advertisementInfo.appId.isNullOrEmpty() || advertisementInfo.adId.isNullOrEmpty()) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }

        // Errors thrown while the SDK is initialised or the slot is built, and any timeout error,
        // arrive in doOnError and become an AD_UNKNOWN_ERROR load failure.
        Observable.defer {
            createSplashObservable(this@SplashJdAdLoader)
        }
            .timeout(AdUtils.getAdLoadTimeOut(), TimeUnit.SECONDS)
            .subscribeAsync(doOnError = {
                adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "jd loadAd error msg:${it.message}")
            })
    }

    private fun adLoadFail(errorCode: Int, errorMsg: String?) {
        adLog("$TAG, adLoadFail errorCode:$errorCode errorMsg:$errorMsg")
        // Only the first outcome of a started load is reported, so calls before loadAd or after
        // success or failure only log.
        if (valid && loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(errorCode, errorMsg)
        }
    }

    override fun closeAd() {
        adLog("$TAG, closeAd")
        splashAdView?.adSdkContainer?.removeAllViews()
        adContainer.removeAllViews()
    }

    override fun clear() {
        if (!valid) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut, totalTimeout: $totalTimeout")
        // A load still pending when clear runs is reported as AD_RESULT_OVER_BIZ_ERROR, unless the
        // total timeout already fired.
        if (!totalTimeout && loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        // Setting loadOut and isAdStop here makes later onLoadSuccess, onClick and onCountdown
        // callbacks do nothing.
        loadOut = true
        isAdStop = true
        countDownDisposable?.dispose()
        // A throw from destroy is caught so that the view and task release below still run.
        try {
            mJADSplash?.destroy()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        mJADSplash = null
        splashAdView?.release()
        release()
    }

    override fun onTotalTimeout() {
        adLog("$TAG, onTotalTimeout, 全局超时")
        // The flag is only recorded here; onLoadSuccess and createSplashObservable read it to skip
        // further work.
        totalTimeout = true
    }

    override fun onExposure() {
        adLog("$TAG, onExposure")
        if (isAdExpose) {
            return
        }
        isAdExpose = true
        // 广告展示事件
        loaderListener?.onAdSdkExpose()
        // 广告曝光后6s倒计时
        val countDownObservable = Observable.timer(6, TimeUnit.SECONDS)
        // Disposing first cancels the 5-second show timer from onRenderSuccess, so an exposed ad
        // can no longer report AD_SHOW_TIME_OUT.
        countDownDisposable?.dispose()
        countDownDisposable = countDownObservable.subscribeAsync(
            doOnSuccess = {
                adLog("$TAG, countDown timeout")
                // 倒计时到点时广告仍未停止，则通知倒计时结束
                if (!isAdStop && valid) {
                    isAdStop = true
                    loaderListener?.onAdCountDownFinish()
                }
            }
        )
    }

    override fun onClick() {
        adLog("$TAG, onClick")
        // A click ends the ad once; after it, onClose reports only onSplashAdClose.
        if (isAdStop) {
            return
        }
        isAdStop = true
        loaderListener?.onAdSdkClick()
    }

    override fun onClose() {
        adLog("$TAG, onClose, isAdStop:$isAdStop, isTickFinish: $isTickFinish")
        // Once the ad has stopped through a click, the 6-second countdown or clear, a close is
        // reported only as onSplashAdClose.
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        // A finished tick wins over skip: onCountdown(400) followed by close gives
        // onAdCountDownFinish, while exposure without a finished tick gives onAdSkip.
        if (isTickFinish) {
            loaderListener?.onAdCountDownFinish()
        } else if (isAdExpose) {
            loaderListener?.onAdSkip()
        } else {
            loaderListener?.onSplashAdClose()
        }
    }

    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        countDownDisposable?.dispose()
        // Disposes whichever timer is held at the time, either the show timeout or the 6-second
        // countdown.
        splashAdView?.stopTick()
    }

    override fun onCountdown(time: Int) {
        if (isAdStop) {
            return
        }
        adLog("$TAG, onCountdown time:$time")
        // Values of 500 or less count as finished: 500 sets isTickFinish, 1000 does not.
        if (time <= 500) {
            isTickFinish = true
        }
    }

    /**
     * 请求广告加载失败
     *
     * @param code 响应码
     * @param error  错误信息
     */
    override fun onLoadFailure(code: Int, error: String?) {
        adLog("$TAG, onSplashLoadFail code:$code msg:$error")
        // A non-null message maps to AD_SDK_ERROR_BASE + code (code 3 gives base + 3); a null
        // message gives AD_UNKNOWN_ERROR whatever the code.
        val errorCode = if (error != null) OblatixAdErrorCode.AD_SDK_ERROR_BASE + code else OblatixAdErrorCode.AD_UNKNOWN_ERROR
        // Before any outcome this is a load failure; once loadOut is set it is reported as a
        // render failure instead, at most once.
        if (!loadOut) {
            adLoadFail(
                errorCode,
                "jd onLoadFailure code:$code msg:$error"
            )
        } else if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo,
                errorCode,
                "jd onLoadFailure code:$code msg:$error"
            )
        }
    }

    /**
     * 请求广告填充成功
     */
    override fun onLoadSuccess() {
        adLog("$TAG, onLoadSuccess")
        // onAdSdkLoaded fires on the first fill even if the result arrives after the outcome or
        // the total timeout.
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }
        // With the total timeout set, loadOut stays false, and clear also skips its failure report
        // in that case.
        if (loadOut) {
            return
        } else if (totalTimeout) {
            adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
            return
        }
        loadOut = true
        loaderListener?.onAdLoadSuccess(adContainer)
    }

    /**
     * 渲染失败
     *
     * @param code 错误码
     * @param error  失败原因
     */
    override fun onRenderFailure(code: Int, error: String?) {
        adLog("$TAG, onRenderFailure code:$code msg:$error")
        // onLoadFailure, the show timer and onShowError share this flag, so at most one render
        // failure is reported in all.
        if (isAdRenderFail) {
            return
        }
        isAdRenderFail = true
        val errorCode = if (error != null) OblatixAdErrorCode.AD_SDK_ERROR_BASE + code else OblatixAdErrorCode.AD_UNKNOWN_ERROR
        loaderListener?.onAdRenderFail(
            advertisementInfo,
            errorCode,
            "jd onRenderFailure code:$code msg:$error"
        )
    }

    /**
     * 渲染成功，在此回调中获取广告的 view
     *
     * @param adView 广告素材 view
     */
    override fun onRenderSuccess(adView: View) {
        adLog("$TAG, onRenderSuccess")
        // If attaching the views throws, onShowError reports it and the return skips onAdLoaded
        // and the show timer.
        kotlin.runCatching {
            addAdView()
            getSplashAdView().adSdkContainer.addView(adView)
        }.onFailure {
            onShowError(it.message)
            return
        }

        splashAdView?.onAdLoaded(
            hasLogo = false, isCompress = false, isSafeAdMark = false,
            logoPosition = 0, brandLogoRes = 0, mediaRatioWidth = 0, mediaRatioHeight = 0,
            clickAreaLimit = advertisementInfo.clickAreaLimitFlag
        )

        // If no exposure comes within 5 seconds of rendering, the ad is reported as failed with
        // AD_SHOW_TIME_OUT.
        val countDownObservable = Observable.timer(5, TimeUnit.SECONDS)
        countDownDisposable = countDownObservable.subscribeAsync(
            doOnSuccess = {
                adLog("$TAG, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
                if (!isAdExpose && !isAdRenderFail && valid) {
                    isAdRenderFail = true
                    loaderListener?.onAdRenderFail(
                        advertisementInfo,
                        OblatixAdErrorCode.AD_SHOW_TIME_OUT,
                        "ad show timeout"
                    )
                }
            }
        )
    }

    /**
     * The loader is passed in explicitly and is the same instance that called this method.
     */
    private fun createSplashObservable(loader: SplashJdAdLoader): ObservableSource<Boolean> {
        SdkClientManager.initJDSdk(loader.advertisementInfo.appId)

        val containerWidth = AdUtils.getSplashWidth(loader.adContainer)
        val containerHeight = AdUtils.getSplashHeight(loader.adContainer)
        adLog("$TAG, loadSplashAd containerWidth:$containerWidth containerHeight:$containerHeight")

        // The slot takes its size from the container, its tolerate time from the load timeout in
        // seconds and its skip time from openScreenDuring.
        val jadSlot = JADSlot.Builder()
            .setSlotID(loader.advertisementInfo.adId!!)
            .setSize(containerWidth, containerHeight)
            .setTolerateTime(AdUtils.getAdLoadTimeOut().toFloat()) //请求超时时间，单位：s
            .setSkipTime(loader.advertisementInfo.openScreenDuring) // 广告跳过时间
            .setSplashClickAreaType(0)
            .build()

        // 创建开屏广告对象
        val mJADSplash = JADSplash(loader.activity.applicationContext, jadSlot)
        // The SDK object is stored before the timeout check, so clear can destroy it even when no
        // request is made.
        loader.mJADSplash = mJADSplash
        // After a total timeout the object exists but loadAd is never called, and the Observable
        // emits false.
        if(loader.totalTimeout){
            adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
            return Observable.just(false)
        }
        // 设置倒计时监听
        mJADSplash.setCountDownListener(loader)
        // 设置广告监听并加载广告
        loader.mJADSplash?.loadAd(loader)
        adLog("$TAG, loadAd")
        return Observable.just(true)
    }

    /**
     * Reports a render failure only if none was reported yet, but always reports onSplashAdClose.
     */
    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo,
                OblatixAdErrorCode.AD_UNKNOWN_ERROR,
                "Google onShowError msg:$msg"
            )
        }
        loaderListener?.onSplashAdClose()
    }

    /**
     * Replaces everything in the host container with the splash view's root.
     */
    private fun addAdView() {
        val splashAdView = getSplashAdView()
        val view: View = splashAdView.rootView
        // 移除所有子view
        adContainer.removeAllViews()
        adContainer.addView(view)
    }

    /**
     * Creates the ImageSplashAdView on first use and caches it in splashAdView; later calls reuse
     * it until clear releases it.
     */
    private fun getSplashAdView(): SplashAdView {
        var adView = splashAdView
        if (null == adView) {
            adLog("$TAG, create ImageSplashAdView")
            adView =
                ImageSplashAdView(
                    activity.applicationContext,
                    detectorListener,
                    config,
                    advertisementInfo
                )
            splashAdView = adView
        }
        return adView
    }
}
