/*
 * Loads a splash ad through the com.qq.e SplashAD SDK into adContainer and turns the SDK's
 * callbacks into AdLoaderListener events. loadAd starts the SDK and fetches the ad inside a timed
 * job. onADLoaded then reports success, attaches the view and shows the ad on the container's
 * queue, and 6-second guards watch for exposure and count-down. Boolean flags shared by all
 * callbacks keep each outcome to one report: loadIn/loadOut bracket the load phase, isAdRenderFail
 * blocks later exposure, and isAdStop ends the close, skip and count-down path. totalTimeout(),
 * called from outside, halts further loading, and clear() ends the loader.
 */
package com.oblatix.adsdk.biz.loader.sdk

import android.content.Context
import android.text.TextUtils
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
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class SplashGdtAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?
) : BaseTaskManager(), OblatixAdLoader, SplashADListener {

    companion object {
        const val TAG = "SplashGdtAdLoader"
    }

    /**
     * The SDK draws the ad into this view's getAdSdkContainer(), while its rootView is what
     * addAdView places into adContainer.
     */
    private val splashAdView: SplashAdView =
        ImageSplashAdView(activity, detectorListener, config, advertisementInfo)

    private var splashAd: SplashAD? = null
    private var countDownDisposable: Disposable? = null

    private var isAdStop = false
    /**
     * loadIn is set by the first accepted loadAd; loadOut is set once success, failure or clear
     * ends the load phase, and adLoadFail only reports while loadIn is true and loadOut is false.
     */
    private var loadIn = false
    private var loadOut = false
    private var isAdExpose = false
    private var isAdRenderFail = false
    private var isAdClick = false
    private var isTickFinish = false
    private var totalTimeout = false
    private var isLoadSuccess = false

    override fun loadAd() {
        adLog("${TAG}, loadAd, loadIn: $loadIn, valid: $valid")
        // Because loadIn is never reset, repeat calls are ignored.
        if (!loadIn && valid) {
            loadIn = true
            loaderListener?.onAdLoadStart()

            if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
                adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
                return
            }

            // defer runs SDK init, JSON parsing and SplashAD construction only on subscription, so
            // any exception they throw reaches the error handler below as AD_UNKNOWN_ERROR.
            val job: Observable<Boolean> = Observable.defer {

                SdkClientManager.initGdtSdk(advertisementInfo.appId)
                val biddingJson: String? = advertisementInfo.biddingInfo
                // In the bidding path the token comes from the biddingInfo JSON and the timeout is
                // passed in milliseconds, e.g. a load timeout of 5 seconds becomes 5000.
                if (advertisementInfo.biddingFlag && !biddingJson.isNullOrEmpty()) {
                    val jsonObject = JSONObject(biddingJson)
                    val token = jsonObject.optString("token")
                    adLog("$TAG, SplashAD token:$token")
                    splashAd = SplashAD(
                        activity, advertisementInfo.adId, this@SplashGdtAdLoader,
                        AdUtils.getAdLoadTimeOut().toInt() * 1000, token
                    )
                } else {
                    splashAd = SplashAD(
                        activity,
                        advertisementInfo.adId,
                        this@SplashGdtAdLoader
                    )
                }

                // Checked after the SDK is set up but before fetchAdOnly, so a global timeout
                // raised during setup skips the request; false is emitted and the empty onNext
                // ignores it.
                if (totalTimeout) {
                    adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
                    return@defer Observable.just(false)
                }

                splashAd?.fetchAdOnly()
                adLog("$TAG, fetchAdOnly")
                Observable.just(true)
            }

            // If the job neither emits nor fails within getAdLoadTimeOut() seconds, timeout raises
            // an error that becomes a load failure, which adLoadFail drops if an outcome was
            // already reported.
            subscribeAsync(job.timeout(AdUtils.getAdLoadTimeOut(), TimeUnit.SECONDS), {}, {
                adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "gdt loadAd error msg:${it.message}")
            })
        }
    }

    override fun clear() {
        if (!valid) {
            return
        }

        adLog("${TAG}, clear, loadIn: $loadIn, loadOut: $loadOut, totalTimeout: $totalTimeout")
        // After a global timeout no failure is reported here; otherwise a load still in progress
        // is reported as failed with code 2.
        if (!totalTimeout) {
            if (loadIn && !loadOut) {
                adLoadFail(
                    2,
                    "ad biz error clear "
                )
            }
        }
        // Setting loadOut and isAdStop makes late SDK callbacks return early: onADLoaded,
        // onADClicked and onADTick stop, and onADDismissed only reports close.
        loadOut = true
        isAdStop = true

        countDownDisposable?.dispose()
        splashAd = null

        splashAdView.release()
        release()
    }

    /**
     * Only detaches the views; timers and the SDK object are released by clear().
     */
    override fun closeAd() {
        adLog("${TAG}, closeAd")
        adContainer.removeAllViews()
    }

    override fun isAdReady(): Boolean {

        return try {
            // isValid is wrapped because a throw from the SDK is treated as not ready.
            splashAd != null && splashAd!!.isValid
        } catch (t: Throwable) {
            t.printStackTrace()
            false
        }
    }

    /**开屏广告成功加载时的回调*/
    override fun onADLoaded(expireTimestamp: Long) {
        adLog("${TAG}, onADLoaded $expireTimestamp")
        // onAdSdkLoaded is reported once even when loadOut or totalTimeout later stops the success
        // path.
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }

        if (loadOut) {
            return
        }

        if (totalTimeout) {
            adLog("${TAG}, 触发全局5s超时，不再执行后续广告请求")
            return
        }
        // loadOut is set before success is reported, so a later onNoAD is handled as a render
        // failure instead of a load failure.
        loadOut = true
        loaderListener?.onAdLoadSuccess(splashAdView.getAdSdkContainer())

        //渲染失败的取消
        if (!isAdReady()) {
            // Success has already been reported, so a stale ad is reported as a render failure
            // followed by close.
            onShowError("splashAd is not valid")
            return
        }

        addAdView()

        // post runs showAd after the view added by addAdView has been queued in, and copies the
        // SDK's request_id before showing.
        adContainer.post {
            try {
                val requestId: Any? = splashAd?.extraInfo?.get("request_id")
                if (requestId is String) {
                    advertisementInfo.requestId = requestId
                }
                splashAd?.showAd(splashAdView.getAdSdkContainer())
            } catch (e: Throwable) {
                onShowError(e.message)
                return@post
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

            //容错，展示超过6秒
            val job = Observable.timer(6, TimeUnit.SECONDS)
            // First guard: if neither exposure nor a render failure happens within 6 seconds of
            // showing, AD_SHOW_TIME_OUT is reported as a render failure; onADExposure disposes
            // this timer.
            countDownDisposable = subscribeAsync(job, {
                adLog("${TAG}, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
                if (!isAdExpose && !isAdRenderFail && valid) {
                    isAdRenderFail = true
                    loaderListener?.onAdRenderFail(
                        advertisementInfo,
                        OblatixAdErrorCode.AD_SHOW_TIME_OUT,
                        "ad show timeout"
                    )
                }
            })
        }
    }

    /**
     * Disposes whichever 6-second guard is currently held and stops the view's tick.
     */
    override fun stopCountDown() {
        adLog("${TAG}, stopCountDown")
        countDownDisposable?.dispose()

        splashAdView.stopTick()
    }

    /**
     * Only sets the flag; the defer job and onADLoaded check it.
     */
    override fun totalTimeout() {
        adLog("${TAG}, totalTimeout, 全局超时")
        totalTimeout = true
    }

    private fun adLoadFail(errorCode: Int, errorMsg: String?) {
        adLog("${TAG}, adLoadFail errorCode:$errorCode errorMsg:$errorMsg")
        if (!valid) {
            return
        }
        if (loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(
                errorCode,
                errorMsg
            )
        }
    }


    override fun onADDismissed() {
        adLog("${TAG}, onADDismissed, isAdStop: $isAdStop, isAdClick:$isAdClick, isTickFinish: $isTickFinish, isAdExpose:$isAdExpose")
        // Once stopped, every later dismiss reports a plain close.
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }

        isAdStop = true

        // Order matters: a dismiss after tick reached 400 counts as count-down finish; exposed and
        // unclicked with tick still 3000 counts as a skip; a click leads to close.
        if (isTickFinish) {
            loaderListener?.onAdCountDownFinish()
        } else if (isAdExpose && !isAdClick) {
            loaderListener?.onAdSkip()
        } else {
            loaderListener?.onSplashAdClose()
        }
    }

    override fun onADPresent() {
        adLog("${TAG}, onADPresent")
    }

    override fun onADClicked() {
        adLog("${TAG}, onADClicked, isAdStop:$isAdStop, isAdClick:$isAdClick")
        if (isAdStop) {
            return
        }

        isAdClick = true

        loaderListener?.onAdSdkClick()
    }

    /**开屏广告倒计时回调，剩余不超过500毫秒时视为倒计时结束*/
    override fun onADTick(tick: Long) {

        if (isAdStop) {
            return
        }
        adLog("${TAG}, onADTick $tick")

        // A tick of exactly 500 still counts as the end.
        if (tick <= 500) {
            isTickFinish = true
        }
    }

    override fun onNoAD(error: AdError?) {
        adLog("${TAG}, onNoAD loadOut:$loadOut code:${error?.errorCode} msg:${error?.errorMsg}")
        // SDK codes are shifted by AD_SDK_ERROR_BASE so they stay apart from local codes; a null
        // error maps to AD_UNKNOWN_ERROR.
        val errorCode: Int = error?.let {
            it.errorCode + OblatixAdErrorCode.AD_SDK_ERROR_BASE
        } ?: OblatixAdErrorCode.AD_UNKNOWN_ERROR
        // Before an outcome this is a load failure; after success it is reported at most once as a
        // render failure.
        if (!loadOut) {
            adLoadFail(errorCode, "gdt onNoAD code:${error?.errorCode} msg:${error?.errorMsg}")
        } else {
            if (valid && !isAdRenderFail) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(
                    advertisementInfo,
                    errorCode,
                    "gdt onNoAD code:${error?.errorCode} msg:${error?.errorMsg}"
                )
            }
        }
    }

    override fun onADExposure() {
        adLog("${TAG}, onADExposure isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
        //渲染失败之后曝光不回调
        if (isAdExpose || isAdRenderFail || !valid) {
            return
        }

        isAdExpose = true

        loaderListener?.onAdSdkExpose()

        //容错，展示超过6秒
        val job = Observable.timer(6, TimeUnit.SECONDS)
        // Replaces the show guard so its render timeout cannot fire; the new timer reports
        // count-down finish unless the ad was stopped or clicked.
        countDownDisposable?.dispose()
        countDownDisposable = subscribeAsync(job, {
            adLog("${TAG}, countDown timeout, isAdStop:$isAdStop, isAdClick:$isAdClick")
            if (!isAdStop && !isAdClick && valid) {
                isAdStop = true
                loaderListener?.onAdCountDownFinish()
            }
        })
    }

    /**
     * Render failure is reported once, but close is sent on every call.
     */
    private fun onShowError(msg: String?) {

        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo,
                OblatixAdErrorCode.AD_UNKNOWN_ERROR,
                "gdt onShowError msg:$msg"
            )
        }

        loaderListener?.onSplashAdClose()
    }

    private fun addAdView() {
        val adView = splashAdView.rootView
        // Clearing first keeps exactly one ad view in the container.
        adContainer.removeAllViews()
        adContainer.addView(adView)
    }
}
