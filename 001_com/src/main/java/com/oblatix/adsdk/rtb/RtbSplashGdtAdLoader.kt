/*
 * Loads and shows a real-time-bidding splash ad through the SplashAD SDK, and turns the SDK's
 * callbacks into AdLoaderListener events. loadAd builds the SDK object inside a deferred
 * Observable with a timeout, and only fetches the ad. The ad is displayed later, when showRtbAd or
 * rtbAdShow attaches the ImageSplashAdView to the container and calls showAd. Bidding results come
 * in through onBiddingAdWin, onBiddingAdLoss and rtbLevelTimeout, which record prices and forward
 * win or loss notices. Boolean flags shared by all callbacks make each load outcome, render
 * failure and exposure report at most once, and clear stops further reporting.
 */
package com.oblatix.adsdk.rtb

import android.app.Activity
import android.content.Context
import android.os.SystemClock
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
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Acts as both the SDK's SplashADListener and an RTBBiddingAdListener; bidding results are also
 * forwarded to the optional biddingListener.
 */
class RtbSplashGdtAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private var adContainer: ViewGroup?,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?,
    private val biddingListener: RTBBiddingAdListener?
) : BaseTaskManager(), OblatixAdLoader, SplashADListener, RTBBiddingAdListener {

    /**
     * Created together with the loader; its SDK container is what showAd renders into, and it is
     * handed to the listener on load success and exposure.
     */
    private val splashAdView: SplashAdView =
        ImageSplashAdView(activity, detectorListener, config, advertisementInfo)
    private var splashAd: SplashAD? = null
    /**
     * loadIn marks that loadAd has started and blocks a second start; loadOut marks that a load
     * outcome has been reported, so later errors take the render-failure path instead.
     */
    private var loadIn = false
    private var loadOut = false
    private var isAdClick = false
    private var isAdStop = false
    /**
     * Holds whichever six-second timer is active: first the show timeout from rtbAdShow, later the
     * countdown timer that replaces it on exposure.
     */
    private var countDownDisposable: Disposable? = null
    private var isTickFinish = false
    private var isAdExpose = false
    private var isStartShow = false
    private var isAdRenderFail = false
    private var rtbLevelTimeout = false
    /**
     * A nonzero biddingLossReason means a loss is already recorded, and onBiddingAdLoss ignores
     * later losses.
     */
    private var biddingLossReason = 0
    private var biddingLossPrice = 0.0
    private var biddingWinPrice = 0.0
    private var isLoadSuccess = false

    override fun loadAd() {
        adLog("$TAG, load ad, loadIn: $loadIn, loadOut: $loadOut, valid: $valid, adInfo: ${advertisementInfo.adInfo()}")
        // Each loader loads once, and the inherited valid flag must also hold.
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        loaderListener?.onRtbAdLoadStart(advertisementInfo)
        // Fails before any SDK call when either id is missing; loadIn is already true, so
        // adLoadFail reports it.
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }

        // Deferred, so SDK init and SplashAD construction happen only on subscription and inside
        // the timeout window.
        val loadEvent = Observable.defer {
            SdkClientManager.initGdtSdk(advertisementInfo.appId)
            val biddingInfo = advertisementInfo.biddingInfo
            // A token is used only when biddingFlag is set and biddingInfo holds a nonempty token
            // field; an empty optString result becomes null, and malformed JSON throws into
            // onError.
            val token = if (advertisementInfo.biddingFlag && !biddingInfo.isNullOrEmpty()) {
                JSONObject(biddingInfo).optString("token").takeIf { it.isNotEmpty() }
            } else {
                null
            }
            if (token != null) {
                adLog("$TAG, SplashAD token:$token")
                // The token variant receives the load timeout in milliseconds, so a
                // getAdLoadTimeOut() of 5 seconds gives 5000.
                splashAd = SplashAD(
                    activity,
                    advertisementInfo.adId,
                    this,
                    AdUtils.getAdLoadTimeOut().toInt() * 1000,
                    token
                )
            } else {
                splashAd = SplashAD(activity, advertisementInfo.adId, this)
            }
            // Checked after the SDK object exists but before fetching; emitting false reports
            // nothing, because rtbLevelTimeout has already recorded the loss.
            if (rtbLevelTimeout) {
                adLog("$TAG, 触发全局超时，不再执行后续广告请求")
                return@defer Observable.just(false)
            }
            // Only fetches; the result arrives through onADLoaded or onNoAD, and showing waits for
            // rtbAdShow.
            splashAd?.fetchAdOnly()
            adLog("$TAG, fetchAdOnly")
            return@defer Observable.just(true)
        }.timeout(AdUtils.getAdLoadTimeOut(), TimeUnit.SECONDS)

        // Errors, including the Rx timeout, become AD_UNKNOWN_ERROR load failures; adLoadFail
        // drops them if an outcome was already reported.
        subscribeAsync(loadEvent, onError = {
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "gdt loadAd error msg:${it.message}")
        })
    }

    /**
     * Any Throwable from the SDK's isValid counts as not ready.
     */
    override fun isAdReady() = try {
        splashAd != null && splashAd?.isValid == true
    } catch (e: Throwable) {
        e.printStackTrace()
        false
    }

    override fun rtbAdShow(activity: Activity?) {
        adLog("$TAG, rtbAdShow, isLoadSuccess:$isLoadSuccess, isStartShow: $isStartShow")
        // Showing is one-shot; isStartShow also makes onBiddingAdLoss ignore losses from now on.
        if (isStartShow) {
            return
        }
        if (!isAdReady()) {
            onShowError("splashAd is not valid")
            return
        }
        isStartShow = true
        // The template view is added first, and showAd is posted to the container's UI queue, so
        // it runs after addAdView has returned.
        addAdView()
        adContainer?.post {
            try {
                splashAd?.showAd(splashAdView.getAdSdkContainer())
            } catch (e: Throwable) {
                onShowError(e.message)
                return@post
            }
            // The template gets fixed arguments here; only clickAreaLimitFlag comes from the ad
            // info.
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
            //如果超过6s还没曝光成功，就视为广告渲染失败
            countDownDisposable = subscribeAsync(
                Observable.timer(6, TimeUnit.SECONDS),
                onNext = {
                    adLog("$TAG, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
                    if (!isAdExpose && !isAdRenderFail && valid) {
                        // Setting isAdRenderFail also makes a later onADExposure return early.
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
     * onAdSdkLoaded fires once, whatever loadOut is; success is reported only if no outcome was
     * reported yet, for example not after clear or a load failure.
     */
    override fun onADLoaded(timestamp: Long) {
        adLog("$TAG, onADLoaded expireTimestamp: $timestamp")
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }
        if (loadOut) {
            return
        }
        loadOut = true
        // Seconds until expiry, measured against elapsedRealtime; for 125 seconds the log reads 2
        // minutes 5 seconds.
        val countDown = (timestamp - SystemClock.elapsedRealtime()) / 1000
        adLog("$TAG, onADLoaded, 加载成功,广告将在:${countDown / 60}分${countDown - countDown / 60 * 60}秒后过期，请在此之前展示(showAd)")
        // Price data is read only when adBiddingType is 2; each try block is separate, so a throw
        // keeps the earlier values for the reads it skips.
        if (advertisementInfo.adBiddingType == 2) {
            try {
                splashAd?.getECPMLevel()?.let {
                    advertisementInfo.eCPMLevel = it
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            try {
                splashAd?.ecpm?.let {
                    // A zero or negative eCPM keeps the existing salePrice.
                    if (it > 0) {
                        advertisementInfo.salePrice = it.toDouble()
                    }
                }
                val requestId = splashAd?.extraInfo?.get("request_id")
                if (requestId is String) {
                    advertisementInfo.requestId = requestId
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            adLog("$TAG, onADLoaded: eCPMLevel:${advertisementInfo.eCPMLevel}, salePrice: ${advertisementInfo.salePrice}")
        }
        loaderListener?.onRtbAdLoadSuccess(splashAdView.getAdSdkContainer(), advertisementInfo)

    }

    /**
     * Only empties the container; the SDK object and the template view are released in clear.
     */
    override fun closeAd() {
        adLog("$TAG, closeAd")
        adContainer?.removeAllViews()
    }

    override fun clear() {
        if (!valid) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        // A load that is still pending is closed out as a failure before loadOut is forced true.
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        loadOut = true
        // isAdStop silences click, tick and countdown handling, and onADDismissed then only
        // forwards onSplashAdClose.
        isAdStop = true
        countDownDisposable?.dispose()
        splashAd = null
        splashAdView.release()
        release()
    }


    /**
     * Replaces whatever the container holds with the template's root view; the SDK renders into
     * the template's SDK container, not into the root.
     */
    private fun addAdView() {
        val adSdkView = splashAdView.rootView
        adContainer?.removeAllViews()
        adContainer?.addView(adSdkView)
    }


    override fun onADPresent() {
        adLog("$TAG, onADPresent")
    }

    override fun onADClicked() {
        adLog("$TAG, onADClicked, isAdStop:$isAdStop, isAdClick:$isAdClick")
        // Clicks after a stop or after clear are ignored; isAdClick makes dismiss and the exposure
        // timer treat the ad as clicked.
        if (isAdStop) {
            return
        }
        isAdClick = true
        loaderListener?.onRtbAdClick(advertisementInfo)
    }

    //广告关闭时回调
    override fun onADDismissed() {
        adLog("$TAG, onADDismissed, isAdStop: $isAdStop, isAdClick:$isAdClick, isTickFinish: $isTickFinish, isAdExpose:$isAdExpose")
        // If the countdown timer or clear already stopped the ad, dismiss only forwards a close.
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        // Order matters: a finished tick wins over a skip, so an ad that was exposed and clicked,
        // with its tick unfinished, falls through to onSplashAdClose.
        when {
            isTickFinish -> {
                loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
            }
            isAdExpose && !isAdClick -> {
                loaderListener?.onRtbAdSkip(advertisementInfo)
            }
            else -> {
                loaderListener?.onSplashAdClose()
            }
        }
    }

    override fun onNoAD(error: AdError?) {
        adLog("$TAG, onNoAD loadOut:$loadOut code:${error?.errorCode} msg:${error?.errorMsg}")
        // Every no-ad result is first offered as a bidding loss with reason 2; onBiddingAdLoss
        // drops it once showing has started or a loss is already recorded.
        onBiddingAdLoss(2)
        // SDK codes are offset by AD_SDK_ERROR_BASE, so code 5 becomes the base plus 5; a null
        // error or null code gives AD_UNKNOWN_ERROR.
        val code = error?.errorCode?.plus(OblatixAdErrorCode.AD_SDK_ERROR_BASE) ?: OblatixAdErrorCode.AD_UNKNOWN_ERROR
        // Before a load outcome this is a load failure; after one, it becomes a one-time render
        // failure.
        if (!loadOut) {
            adLoadFail(code, "gdt onNoAD code:${error?.errorCode} msg:${error?.errorMsg}")
        } else if (valid && !isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo,
                code,
                "gdt onNoAD code:${error?.errorCode} msg:${error?.errorMsg}"
            )
        }
    }

    override fun onADExposure() {
        adLog("$TAG, onADExposure isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
        // Exposure is not reported after a render failure, including the six-second show timeout.
        if (isAdExpose || isAdRenderFail) {
            return
        }
        if (!valid) {
            return
        }

        isAdExpose = true
        loaderListener?.onRtbLoadDetectExposed(splashAdView.getAdSdkContainer(), advertisementInfo)
        // Replaces the show-timeout timer: six seconds after exposure, the ad counts as finished
        // unless it was stopped, clicked or is no longer valid.
        countDownDisposable?.dispose()
        countDownDisposable =
            subscribeAsync(Observable.timer(6, TimeUnit.SECONDS), onNext = {
                adLog("$TAG, countDown timeout, isAdStop:$isAdStop, isAdClick:$isAdClick")
                if (isAdStop || isAdClick || !valid) {
                    return@subscribeAsync
                }
                isAdStop = true
                loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
            })
    }

    /**
     * Ticks only set isTickFinish, which onADDismissed uses to choose countdown finish over skip.
     */
    override fun onADTick(millisUntilFinished: Long) {
        if (isAdStop) {
            return
        }
        adLog("$TAG, onADTick tick: $millisUntilFinished")
        //剩余不足 0.5 秒即视为倒计时结束
        if (millisUntilFinished <= 500L) {
            isTickFinish = true
        }
    }

    /**
     * Stores the loss reason on the ad info and forwards it; the SDK loss notice is sent only when
     * the ad was not loaded with a bidding token.
     */
    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingFailed reason:$biddingLossReason")
        //所有广点通的竞胜失败都调用到这里
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
        if (adInfo.biddingFlag && !adInfo.biddingInfo.isNullOrEmpty()) {
            return
        }
        try {
            val info = HashMap<String, Any?>()
            info["lossReason"] = biddingLossReason
            // winPrice is sent only for reason 1, truncated to Int, so 12.9 becomes 12.
            if (biddingLossReason == 1) {
                info["winPrice"] = biddingWinPrice.toInt()
            }
            //竞胜方的 adnId
            info["adnId"] = 2
            splashAd?.sendLossNotification(info)
            adLog("$TAG, sendLossNotification")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the loss reason and forwards the result; for non-token loads it sends the SDK win
     * notice with salePrice and the recorded loss price, both truncated to Int.
     */
    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingSuccess")
        //所有广点通的竞胜成功都调用到这里
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
        if (adInfo.biddingFlag && !adInfo.biddingInfo.isNullOrEmpty()) {
            return
        }
        try {
            val info = HashMap<String, Any?>()
            info["expectCostPrice"] = adInfo.salePrice.toInt()
            info["highestLossPrice"] = biddingLossPrice.toInt()
            splashAd?.sendWinNotification(info)
            adLog("$TAG, sendWinNotification")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    /**
     * Reports at most one load failure, and only between the start of loadAd and any outcome;
     * setting loadOut also blocks a later onRtbAdLoadSuccess.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        adLog("$TAG, adLoadFail, code: $errorCode, msg: $errorMsg")
        if (!valid) {
            return
        }
        if (loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, advertisementInfo)
        }
    }

    /**
     * The render failure is reported once, but onSplashAdClose is forwarded on every call.
     */
    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_UNKNOWN_ERROR, "gdt onShowError msg:$msg")
        }
        loaderListener?.onSplashAdClose()
    }

    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        // The caller's container replaces the one given to the constructor before showing.
        adContainer=container
        rtbAdShow(activity)
    }

    /**
     * Cancels whichever six-second timer is active, so neither the show timeout nor the countdown
     * finish fires, and stops the template's tick.
     */
    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        countDownDisposable?.dispose()
        splashAdView.stopTick()
    }

    /**
     * Sets the flag that loadAd checks before fetching, and records a loss with reason 101.
     */
    override fun rtbLevelTimeout() {
        adLog("$TAG, rtbLevelTimeout")
        rtbLevelTimeout = true
        onBiddingAdLoss(101)
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double) {
        // Only the first loss is recorded, and only after loadAd has started and before showing.
        if (isStartShow || !loadIn || biddingLossReason != 0) {
            return
        }
        adLog("$TAG, onBiddingAdLoss reason:$reason")
        biddingLossReason = reason
        biddingWinPrice = winPrice
        reportBiddingFailed(advertisementInfo)
    }

    override fun onBiddingAdWin(lossPrice: Double) {
        //只处理第一次竞胜回调
        if (biddingLossPrice != 0.0) {
            return
        }
        adLog("$TAG, onBiddingAdWin")
        // Clearing the reason lets a later onBiddingAdLoss record a loss again.
        biddingLossReason = 0
        biddingLossPrice = lossPrice
        reportBiddingSuccess(advertisementInfo)
    }

    companion object {
        private const val TAG = "RTB_广点通"
    }
}
