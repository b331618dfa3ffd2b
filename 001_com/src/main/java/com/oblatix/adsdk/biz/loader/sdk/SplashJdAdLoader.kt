/*
 * Loads a JD splash ad into a host container and passes the SDK's load, render, exposure,
 * countdown, click and close events on to an AdLoaderListener. loadAd builds the slot request
 * inside a timed, deferred task, and the SDK then calls this object back through its splash and
 * countdown listener methods. loadIn and loadOut bracket the load phase so that at most one load
 * result (success or failure) reaches the listener. isAdStop, isAdExpose and isTickFinish decide
 * which end event is reported. clear is the teardown step: it cancels the timer, destroys the SDK
 * object and releases the view and tasks.
 */
package com.oblatix.adsdk.biz.loader.sdk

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
 * @Description: 京东开屏广告
 */
class SplashJdAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?
) : BaseTaskManager(), OblatixAdLoader, JADSplashListener, JADSplashCountDownListener {

    /**
     * Set by loadAd when the request starts. loadOut is set once a load result is delivered or
     * clear runs; after that, SDK failures are reported as render failures instead.
     */
    private var loadIn = false
    private var loadOut = false

    /**
     * Template view: the SDK's rendered view goes into getAdSdkContainer, and rootView is what
     * addAdView puts into adContainer.
     */
    private val splashAdView: SplashAdView = ImageSplashAdView(activity, detectorListener, config, advertisementInfo)
    private var mJADSplash: JADSplash? = null

    /**
     * One disposable is shared by the show watchdog from onRenderSuccess and the end timer from
     * onExposure, so exposure cancels the watchdog when it replaces it.
     */
    private var countDownDisposable: Disposable? = null

    private var isTickFinish = false //是否触发了倒计时结束
    private var isAdExpose = false //是否已经曝光
    private var isAdStop = false //广告流程是否已经结束
    /**
     * Set by a render failure, a load failure that arrives after loadOut, or the show watchdog. It
     * makes onAdRenderFail fire once.
     */
    private var isAdRenderFail = false //开屏show超时

    /**
     * Set only by totalTimeout(). It stops the request from being sent and keeps a late success
     * from being delivered.
     */
    private var totalTimeout = false
    /**
     * Makes onAdSdkLoaded fire once, even when the success arrives after loadOut or after the
     * global timeout.
     */
    private var isLoadSuccess = false

    companion object {
        private const val TAG = "SplashJdAdLoader"
    }

    /**
     * The failure is ignored before loadAd, after release (valid false), or once a result was
     * already delivered.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String?) {
        adLog("$TAG, adLoadFail errorCode:$errorCode errorMsg:$errorMsg")
        if (!valid || !loadIn || loadOut) {
            return
        }
        loadOut = true
        this.loaderListener?.onAdLoadFail(errorCode, errorMsg)
    }

    private fun addAdView() {
        val adcontainer = splashAdView.rootView
        // The container is emptied first so it holds only the splash root.
        adContainer.removeAllViews()
        adContainer.addView(adcontainer)
    }

    /**
     * 销毁
     */
    override fun clear() {
        if (!valid) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut, totalTimeout: $totalTimeout")
        // If clear runs while a load is still pending, it reports a business error, unless the
        // global timeout already ended the load.
        if (!this.totalTimeout && loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        loadOut = true

        isAdStop = true
        countDownDisposable?.dispose()

        // SDK teardown errors are caught so the view and task release below still run.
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
        splashAdView.getAdSdkContainer().removeAllViews()
        adContainer.removeAllViews()
    }

    /**
     * 加载广告
     */
    override fun loadAd() {
        adLog("$TAG, loadAd, loadIn: $loadIn, valid: $valid")
        // Only the first call on a valid loader starts a request.
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        this.loaderListener?.onAdLoadStart()

        // Both ids are required; the later adId!! relies on this check.
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }

        // The work is deferred, so SDK init and slot setup run on subscription. The timeout covers
        // only the time until this block emits, not the SDK's later callbacks. A timeout or thrown
        // error becomes AD_UNKNOWN_ERROR through adLoadFail, which ignores it if a result was
        // already delivered.
        subscribeAsync(Observable.defer<Boolean?> {
            SdkClientManager.initJDSdk(advertisementInfo.appId)
            var containerWidth: Int = adContainer.width
            var containerHeight: Int = adContainer.height
            // The size is zero before layout, so screen dimensions are used instead.
            if (containerWidth <= 0) {
                containerWidth = LocalInfo.getInstance().getScreenWidth()
            }
            if (containerHeight <= 0) {
                containerHeight = LocalInfo.getInstance().getScreenHeight()
            }
            // The ad area takes five sixths of the height. For example, 1920 becomes 1600.
            containerHeight = (containerHeight * 5 / 6.0f).toInt()
            adLog("$TAG, loadSplashAd containerWidth:$containerWidth containerHeight:$containerHeight")
            val adSlot = JADSlot.Builder()
                .setSlotID(advertisementInfo.adId!!) //广告位ID
                .setSize(containerWidth, containerHeight) //设置开屏的尺寸(广告区域)，单位了像素
                .setTolerateTime(AdUtils.getAdLoadTimeOut()) // 广告请求超时时间，单位为秒
                .setSkipTime(advertisementInfo.openScreenDuring) //设置首帧动画最大时长范围, 单位：秒
                .setSplashClickAreaType(0) //0-全屏可点击
                .build()
            val jadSplash = JADSplash(activity, adSlot)
            mJADSplash = jadSplash
            // The JADSplash is created and kept before this check, so clear can still destroy it.
            // After the global timeout, the block emits false without loading.
            if (totalTimeout) {
                adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
                return@defer Observable.just(false)
            }
            jadSplash.setCountDownListener(this@SplashJdAdLoader) //setCountDownListener需要在loadAd前添加
            mJADSplash?.loadAd(this@SplashJdAdLoader) //加载广告
            adLog("$TAG, loadAd")
            Observable.just(true)
        }.timeout(AdUtils.getAdLoadTimeOut().toLong(), TimeUnit.SECONDS),
            onError = {
                adLoadFail(
                    OblatixAdErrorCode.AD_UNKNOWN_ERROR,
                    "jd loadAd error msg:${it.message}"
                )
            })
    }

    /**
     * 广告被点击回调
     */
    override fun onClick() {
        adLog("$TAG, onClick")
        // A click ends the flow. A later onClose then reports only onSplashAdClose.
        if (isAdStop) {
            return
        }
        isAdStop = true
        this.loaderListener?.onAdSdkClick()
    }

    /**
     * 关闭按钮被点击
     */
    override fun onClose() {
        adLog("$TAG, onClose, isAdStop:$isAdStop, isTickFinish: $isTickFinish")
        // Once the flow has stopped (by a click, the end timer or an earlier close), closing only
        // reports a plain close.
        if (isAdStop) {
            this.loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        // If the countdown reached its threshold, the close counts as the natural end.
        if (isTickFinish) {
            this.loaderListener?.onAdCountDownFinish()
            return
        }
        // A close after exposure is a skip; a close before exposure is a plain close.
        if (isAdExpose) {
            this.loaderListener?.onAdSkip()
        } else {
            this.loaderListener?.onSplashAdClose()
        }
    }

    /**
     * 广告曝光回调
     */
    override fun onExposure() {
        adLog("$TAG, onExposure")
        // 避免重复回调
        if (isAdExpose) {
            return
        }
        isAdExpose = true
        this.loaderListener?.onAdSdkExpose()
        // This is a fallback end: if nothing has stopped the flow 6 seconds after exposure, it
        // reports onAdCountDownFinish.
        val observable: Observable<Long> = Observable.timer(6, TimeUnit.SECONDS)
        // 确保开屏的倒计时结束后，该函数被调
        if (countDownDisposable != null) {
            this.countDownDisposable?.dispose()
        }
        this.countDownDisposable = subscribeAsync(observable, onNext = {
            adLog("$TAG, countDown timeout")
            if (!isAdStop && valid) {
                isAdStop = true
                this.loaderListener?.onAdCountDownFinish()
            }
        })
    }

    /**
     * 广告加载失败回调
     *
     * @param code
     * @param msg
     */
    override fun onLoadFailure(code: Int, msg: String?) {
        adLog("$TAG, onSplashLoadFail code:$code msg:$msg")
        // With a message, the code is offset into the SDK range, so code 5 becomes 200005; without
        // one, it is 7.
        val errorCode: Int = if (msg != null) {
            200 * 1000 + code
        } else {
            7
        }
        // Before a load result, this is a load failure. After one, it is reported once as a render
        // failure.
        if (!loadOut) {
            adLoadFail(errorCode, "jd onLoadFailure code:$code msg:$msg")
        } else if (!isAdRenderFail) {
            isAdRenderFail = true
            this.loaderListener?.onAdRenderFail(
                advertisementInfo,
                errorCode,
                "jd onLoadFailure code:$code msg:$msg"
            )
        }
    }


    /**
     * 广告加载成功回调
     */
    override fun onLoadSuccess() {
        adLog("$TAG, onLoadSuccess")
        if (!isLoadSuccess) {
            isLoadSuccess = true
            this.loaderListener?.onAdSdkLoaded(advertisementInfo)
        }

        // No view is attached if the load already resolved or the global timeout hit.
        if (loadOut) {
            return
        }

        if (totalTimeout) {
            adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
            return
        }
        loadOut = true
        addAdView()
        this.loaderListener?.onAdLoadSuccess(splashAdView.getAdSdkContainer())
    }

    /**
     * 广告渲染失败回调
     *
     * @param code
     * @param msg
     */
    override fun onRenderFailure(code: Int, msg: String?) {
        adLog("$TAG, onRenderFailure code:$code msg:$msg")
        // Render failure is reported only once, and it shares its flag with the late-load-failure
        // path and the watchdog.
        if (isAdRenderFail) {
            return
        }

        isAdRenderFail = true
        val errorCode: Int = if (msg != null) {
            200 * 1000 + code
        } else {
            7
        }
        this.loaderListener?.onAdRenderFail(
            advertisementInfo,
            errorCode,
            "jd onRenderFailure code:$code msg:$msg"
        )
    }

    /**
     * 广告渲染成功回调
     *
     * @param view
     */
    override fun onRenderSuccess(view: View) {
        adLog("$TAG, onRenderSuccess")
        // The SDK's view goes inside the template container that addAdView already placed in
        // adContainer.
        splashAdView.getAdSdkContainer().addView(view)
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

        //需要做个保护处理，如果在规定时间内没有处理，则按失败处理
        val observable: Observable<Long> = Observable.timer(6, TimeUnit.SECONDS)
        countDownDisposable = subscribeAsync(observable, onNext = {
            adLog("$TAG, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
            if (!isAdExpose && !isAdRenderFail && valid) {
                isAdRenderFail = true
                this.loaderListener?.onAdRenderFail(
                    advertisementInfo,
                    OblatixAdErrorCode.AD_SHOW_TIME_OUT,
                    "ad show timeout"
                )
            }
        })
    }


    /**
     * This cancels whichever timer the shared disposable holds and stops the template's tick.
     */
    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        this.countDownDisposable?.dispose()
        splashAdView.stopTick()
    }

    /**
     * This only sets the flag; loadAd's deferred block and onLoadSuccess check it.
     */
    override fun totalTimeout() {
        adLog("$TAG, totalTimeout, 全局超时")
        totalTimeout = true;
    }

    //开屏倒计时
    override fun onCountdown(time: Int) {
        // Ticks are ignored once the flow has stopped.
        if (isAdStop) {
            return
        }
        adLog("${TAG}, onCountdown time:$time")

        // A remaining time of 500 or less marks the countdown as finished, which makes onClose
        // report onAdCountDownFinish.
        if (time <= 500) {
            isTickFinish = true //是否触发了倒计时结束
        }
    }
}
