/*
 * Loads a GDT splash ad through GDTAdSdk for real-time bidding and reports its lifecycle to an
 * AdLoaderListener. loadAd starts the SDK, whose start callback runs initSuccess to build a
 * SplashAD and fetch it without showing. The SDK's SplashADListener callbacks then set boolean
 * flags that keep repeated or late events from reaching the listener twice. showRtbAd attaches a
 * SplashAdView and shows the ad. Two timers share countDownDisposable: a 5 s render watchdog and a
 * 6 s fallback after exposure. Bidding results arrive through onBiddingAdWin and onBiddingAdLoss,
 * which send win or loss notices to the SDK. clear ends the loader.
 */
package com.oblatix.adsdk.rtb.splash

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
import com.oblatix.adsdk.constant.GdtAdConstants
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.rtb.RTBBiddingAdListener
import com.oblatix.adsdk.util.AdUtils
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.util.AdError
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * RTB 广点通闪屏广告加载器
 * @Description: 广点通闪屏广告加载器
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

    companion object {
        private const val TAG = "RTB_广点通"
    }

    /**
     * Holds whichever timer is current: the 5 s show watchdog from onRtbAdShow or the 6 s fallback
     * from onADExposure. Exposure disposes the watchdog before replacing it, and stopCountDown and
     * clear dispose it too.
     */
    private var countDownDisposable: Disposable? = null

    /** 闪屏广告对象 */
    private var splashAd: SplashAD? = null

    /** 闪屏广告View */
    private var splashAdView: SplashAdView? = null

    /**
     * Set on the first onADLoaded so that onAdSdkLoaded fires once, even when the load result was
     * already reported.
     */
    private var isLoadSuccess: Boolean = false
    /**
     * loadIn marks that loadAd has started. loadOut marks that a load result, success or failure,
     * has been reported. adLoadFail needs loadIn true and loadOut false, and onADLoaded reports
     * success only while loadOut is false.
     */
    private var loadIn: Boolean = false
    private var loadOut: Boolean = false
    /**
     * Set once the ad has ended, whether by dismissal, the 6 s fallback or clear. After that,
     * clicks and ticks are ignored and a repeat dismissal only reports close.
     */
    private var isAdStop: Boolean = false
    private var isAdClick: Boolean = false
    /**
     * Set when showing begins. It blocks a second show and stops onBiddingAdLoss from recording a
     * loss from then on.
     */
    private var isStartShow: Boolean = false
    /**
     * Set when a tick reports 500 ms or less left, so the dismissal counts as the countdown
     * finishing, not a skip.
     */
    private var isTickFinish: Boolean = false

    /** 广告是否曝光 */
    private var isAdExpose: Boolean = false
    /**
     * Ensures onAdRenderFail is reported once, and makes onADExposure ignore any exposure that
     * arrives afterwards.
     */
    private var isAdRenderFail: Boolean = false
    /**
     * Guards initSuccess against a second SDK start callback.
     */
    private var isInitSuccess: Boolean = false
    /**
     * Set by onRtbLevelTimeout and read inside the deferred fetch in initSuccess, which then skips
     * fetchAdOnly.
     */
    private var rtbLevelTimeout: Boolean = false

    /** 竞败原因（0命中，1价格，2超时，3服务端程序错误，5渲染失败） */
    private var biddingLossReason: Int = 0

    /** 竞胜广告价格，竞败上报时使用 */
    private var biddingWinPrice: Double = 0.0

    /** 竞败广告最高价格，竞胜上报时使用 */
    private var biddingLossPrice: Double = 0.0

    /**
     * 广告加载失败
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String?) {
        adLog("${TAG}, adLoadFail, code: $errorCode, msg: $errorMsg")
        // Reports only when the loader is valid, loading has started and no result exists yet.
        // Setting loadOut means any later success or failure is dropped.
        if (getValid() && loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, advertisementInfo)
        }
    }

    /**
     * 添加广告View
     */
    private fun addAdView() {
        // The view is created lazily by getSplashAdView. Emptying the container first leaves this
        // splash view as its only child.
        val view = getSplashAdView().rootView
        adContainer?.removeAllViews()
        adContainer?.addView(view)
    }

    override fun clear() {
        // Nothing happens once getValid() is false, so repeat calls do nothing.
        if (!getValid()) {
            return
        }
        adLog("${TAG}, clear, loadIn: $loadIn, loadOut: $loadOut")
        // A load still pending is reported as a failure first, so the listener does not wait for a
        // result that will never come.
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        loadOut = true
        isAdStop = true
        countDownDisposable?.dispose()
        splashAd = null
        splashAdView?.release()
        release()
    }

    override fun closeAd() {
        adLog("${TAG}, closeAd")
        // Only empties the container. Timers and the SplashAD are kept until clear.
        adContainer?.removeAllViews()
    }

    override fun isAdReady(): Boolean {
        return try {
            // Any throwable from the SDK while reading isValid counts as not ready.
            splashAd?.isValid == true
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    override fun loadAd() {
        adLog("${TAG}, load ad, loadIn: $loadIn, loadOut: $loadOut, valid: ${getValid()}, adInfo: ${advertisementInfo.adInfo()}")
        // A second call, or a call after the loader became invalid, is ignored.
        if (loadIn || !getValid()) {
            return
        }
        loadIn = true
        // Load start is reported before the parameter check, so a missing appId or adId shows up
        // as a start followed by a failure.
        loaderListener?.onRtbAdLoadStart(advertisementInfo)
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }
        // SDK start is asynchronous. Success continues in initSuccess, and failure ends the load
        // through adLoadFail.
        SdkClientManager.initGdtSdk(
            activity,
            advertisementInfo.appId,
            object : GDTAdSdk.OnStartListener {
                override fun onStartSuccess() {
                    initSuccess()
                }

                override fun onStartFailed(e: Exception?) {
                    adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "gdt loadAd error msg:${e?.message}")
                }
            })
    }

    override fun onADClicked() {
        adLog("${TAG}, onADClicked, isAdStop:$isAdStop, isAdClick:$isAdClick")
        // A click makes a later dismissal report close instead of skip, and it stops the 6 s
        // fallback from firing.
        if (isAdStop) return
        isAdClick = true
        loaderListener?.onRtbAdClick(advertisementInfo)
    }

    override fun onADDismissed() {
        adLog("${TAG}, onADDismissed, isAdStop: $isAdStop, isAdClick:$isAdClick, isTickFinish: $isTickFinish, isAdExpose:$isAdExpose")
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        // Checked in order: countdown finished if a tick reached 500 ms or less; otherwise skip if
        // the ad was exposed and not clicked; otherwise close, for example after a click or when
        // the ad was never exposed.
        if (isTickFinish) {
            loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
        } else if (isAdExpose && !isAdClick) {
            //渲染成功，没有触发点击，回调skip
            loaderListener?.onRtbAdSkip(advertisementInfo)
        } else {
            loaderListener?.onSplashAdClose()
        }
    }

    override fun onADExposure() {
        adLog("${TAG}, onADExposure isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
        // Exposure counts once, and never after a render failure.
        if (isAdExpose || isAdRenderFail || !getValid()) {
            return
        }
        isAdExpose = true
        //回调成功上报一遍曝光准备
        loaderListener?.onRtbLoadDetectExposed(splashAdView?.getAdSdkContainer(), advertisementInfo)

        //增加保底机制，如果6s后 回调onADDismissed还没回调，这里主动结束广告。
        val timerObservable = Observable.timer(6, TimeUnit.SECONDS)
        // Disposing here cancels the 5 s show watchdog, so a render timeout cannot fire after the
        // ad was seen.
        countDownDisposable?.dispose()
        countDownDisposable = subscribeAsync(timerObservable, {
            //到此处，广告应该已被关闭，如果没有走到onADDismissed还在继续，则手动调用广告消失
            adLog("${TAG}, countDown timeout, isAdStop:$isAdStop, isAdClick:$isAdClick")
            // For example, with exposure at 0 s and no dismissal or click by 6 s, this reports
            // onRtbAdCountDownFinish and marks the ad stopped.
            if (!isAdStop && !isAdClick && getValid()) {
                isAdStop = true
                loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
            }
        })
    }

    override fun onADLoaded(expireTimestamp: Long) {
        adLog("${TAG}, onADLoaded expireTimestamp: $expireTimestamp")
        if (!isLoadSuccess) {
            isLoadSuccess = true
            //内部广告加载成功准备
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }

        // When clear or adLoadFail has already set loadOut, success is not reported.
        if (loadOut) {
            return
        }
        loadOut = true
        // 广告的过期时刻（毫秒），换算为剩余秒数
        val expireTime = (expireTimestamp - SystemClock.elapsedRealtime()) / 1000
        adLog("${TAG}, onADLoaded, 加载成功,广告将在:${expireTime / 60}分${expireTime - (expireTime / 60) * 60}秒后过期，请在此之前展示(showAd)")
        try {
            // request_id from the SDK's extra info is copied only when it is a String.
            splashAd?.extraInfo?.get("request_id")?.let {
                if (it is String) {
                    advertisementInfo.requestId = it
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        //设置竞价信息
        if (advertisementInfo.adBiddingType == 2) {
            // Each SDK value is read in its own try, so a failure reading one does not skip the
            // other. An ecpm that is zero or negative leaves salePrice unchanged.
            try {
                val eCPMLevel = splashAd?.ecpmLevel
                if (eCPMLevel != null) {
                    advertisementInfo.eCPMLevel = eCPMLevel
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            try {
                val ecpm = splashAd?.ecpm
                if (ecpm != null && ecpm > 0) {
                    advertisementInfo.salePrice = ecpm
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            adLog("${TAG}, onADLoaded: eCPMLevel:${advertisementInfo.eCPMLevel}, salePrice: ${advertisementInfo.salePrice}")
        }

        //回调成功上报一遍曝光准备
        loaderListener?.onRtbAdLoadSuccess(adContainer, advertisementInfo)
    }

    override fun onADPresent() {
        adLog("${TAG}, onADPresent")
    }

    override fun onNoAD(error: AdError?) {
        adLog("${TAG}, onNoAD loadOut:$loadOut code:${error?.errorCode} msg:${error?.errorMsg}")
        // Records bidding loss reason 3 first. This only takes effect before showing and when no
        // loss is recorded yet.
        onBiddingAdLoss(3)

        // SDK error codes are shifted by AD_SDK_ERROR_BASE, and a null error maps to the unknown
        // error code.
        val errorCode = if (error != null) error.errorCode + OblatixAdErrorCode.AD_SDK_ERROR_BASE else OblatixAdErrorCode.AD_UNKNOWN_ERROR
        // Before a load result this is a load failure. After one, for example while showing, it
        // becomes a single render failure.
        if (!loadOut) {
            adLoadFail(errorCode, "gdt onNoAD code:${error?.errorCode} msg:${error?.errorMsg}")
        } else if (getValid() && !isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, errorCode, "gdt onNoAD code:${error?.errorCode} msg:${error?.errorMsg}")
        }
    }

    override fun onRtbAdShow(activity: Activity?) {
        adLog("${TAG}, onRtbAdShow, isLoadSuccess:$isLoadSuccess, isStartShow: $isStartShow")
        // The ready check comes before isStartShow is set. A not-ready ad can therefore still
        // record bidding loss 5 through onShowError, while failures after the next line cannot.
        if (isStartShow) return
        if (!isAdReady()) {
            onShowError("splashAd is not valid")
            return
        }
        isStartShow = true
        try {
            addAdView()
        } catch (e: Throwable) {
            onShowError(e.message)
            return
        }
        // showAd is queued on the container's message queue, so it runs after the addView above
        // has taken effect.
        adContainer?.post {
            try {
                splashAd?.showAd(splashAdView?.getAdSdkContainer())
            } catch (e: Throwable) {
                onShowError(e.message)
                return@post
            }
            splashAdView?.onAdLoaded(
                isSkipTextVisible = false,
                isCountDownOnly = false,
                isNeedClickAreaLimit = false,
                adSkipViewHeight = 0,
                adSkipViewWidth = 0,
                adIconViewHeight = 0,
                adIconViewWidth = 0,
                clickAreaLimitFlag = advertisementInfo.clickAreaLimitFlag
            )

            // If neither exposure nor a render failure happens within 5 s, this reports
            // AD_SHOW_TIME_OUT as a render failure.
            val timerObservable = Observable.timer(5, TimeUnit.SECONDS)
            countDownDisposable = subscribeAsync(timerObservable, {
                adLog("${TAG}, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
                if (!isAdExpose && !isAdRenderFail && getValid()) {
                    onBiddingAdLoss(5)
                    isAdRenderFail = true
                    loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_SHOW_TIME_OUT, "ad show timeout")
                }
            })
        }
    }

    private fun onShowError(msg: String?) {
        adLog("${TAG} onShowError, isAdRenderFail:$isAdRenderFail")
        // The render failure is reported at most once, but every call still asks the listener to
        // close the splash.
        if (!isAdRenderFail) {
            onBiddingAdLoss(5)
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_UNKNOWN_ERROR, "gdt onShowError msg:$msg")
        }
        //失败回调时，释放广告View
        loaderListener?.onSplashAdClose()
    }

    override fun onRtbLevelTimeout() {
        adLog("${TAG}, onRtbLevelTimeout")
        // The flag stops a fetch that initSuccess has not yet run, and reason 2 is recorded as the
        // loss.
        rtbLevelTimeout = true
        onBiddingAdLoss(2)
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("${TAG}, reportBiddingFailed reason:$biddingLossReason")
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
        // The listener always gets the result. The SDK loss notice is sent only when biddingFlag
        // is off or biddingInfo is null or empty.
        if (!adInfo.biddingFlag || adInfo.biddingInfo?.isEmpty() != false) {
            try {
                val lossMap = mutableMapOf<String, Any?>()
                lossMap["lossReason"] = GdtAdConstants.getBiddingLossReason(biddingLossReason)
                // The winning price is added only for reason 1 and is truncated to Int, so 12.9 is
                // sent as 12.
                if (biddingLossReason == 1) {
                    lossMap["winPrice"] = biddingWinPrice.toInt()
                }
                lossMap["adnId"] = 2
                splashAd?.sendLossNotification(lossMap)
                adLog("${TAG}, sendLossNotification")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("${TAG}, reportBiddingSuccess")
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
        // The SDK win notice follows the same biddingFlag and biddingInfo condition as the loss
        // report. Prices are truncated to Int.
        if (!adInfo.biddingFlag || adInfo.biddingInfo?.isEmpty() != false) {
            try {
                val lossMap = mutableMapOf<String, Any?>()
                lossMap["expectCostPrice"] = adInfo.salePrice.toInt()
                lossMap["highestLossPrice"] = biddingLossPrice.toInt()
                splashAd?.sendWinNotification(lossMap)
                adLog("${TAG}, sendWinNotification")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun stopCountDown() {
        adLog("${TAG}, stopCountDown")
        // Cancels whichever timer is current and stops the view's own tick.
        countDownDisposable?.dispose()
        splashAdView?.stopTick()
    }

    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        // The container passed here replaces the one given to the constructor before showing.
        adContainer = container
        onRtbAdShow(activity)
    }

    /**
     * 获取SplashAdView
     */
    private fun getSplashAdView(): SplashAdView {
        if (splashAdView == null) {
            adLog("${TAG}, create ImageSplashAdView")
            // The view is built with the application context, not the given context.
            splashAdView = ImageSplashAdView(
                activity.applicationContext,
                detectorListener,
                config,
                advertisementInfo
            )
        }
        return splashAdView!!
    }

    override fun onADTick(millisUntilFinished: Long) {
        if (isAdStop) return
        adLog("${TAG}, onADTick tick: $millisUntilFinished")
        // For example, a tick of 400 sets isTickFinish. Ticks after the ad has stopped are
        // ignored.
        if (millisUntilFinished <= 500) {
            //倒计时即将结束
            isTickFinish = true
        }
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double, winAdInfo: AdvertisementInfo?) {
        // Only the first loss is kept, and only after loadAd started and before showing. For
        // example, onNoAD (3) followed by onRtbLevelTimeout (2) leaves the reason at 3.
        if (!isStartShow && loadIn && biddingLossReason == 0) {
            adLog("${TAG}, onBiddingAdLoss reason:$reason")
            biddingLossReason = reason
            biddingWinPrice = winPrice
            reportBiddingFailed(advertisementInfo)
        }
    }

    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        // Handled only while biddingLossPrice is 0.0, so a lossPrice of 0.0 leaves room for a
        // later call. Resetting the reason to 0 also lets a later loss be recorded.
        if (biddingLossPrice == 0.0) {
            adLog("${TAG}, onBiddingAdWin")
            biddingLossReason = 0
            biddingLossPrice = lossPrice
            reportBiddingSuccess(advertisementInfo)
        }
    }

    /**
     * 初始化成功
     */
    private fun initSuccess() {
        // Guards against the SDK start callback running more than once.
        if (isInitSuccess) return
        isInitSuccess = true

        // Deferred, so SplashAD creation and fetching happen at subscription. The bid token is the
        // "token" field of the biddingInfo JSON. A parse error gives null, which selects the
        // constructor without a token.
        val fetchObservable = Observable.defer {
            val bidToken = if (advertisementInfo.biddingFlag && advertisementInfo.biddingInfo?.isNotEmpty() == true) {
                try {
                    JSONObject(advertisementInfo.biddingInfo!!).optString("token").also {
                        adLog("${TAG}, biddingInfo token:$it")
                    }
                } catch (e: Throwable) { adLog("${TAG}, biddingInfo ${e.message}"); null }
            } else null

            // adLoadTimeOut is in seconds and is converted to milliseconds for the SDK, so 5
            // becomes 5000.
            splashAd = if (bidToken.isNullOrEmpty()) {
                SplashAD(
                    activity.applicationContext,
                    advertisementInfo.adId, this, AdUtils.adLoadTimeOut.toInt() * 1000)
            } else {
                SplashAD(
                    activity.applicationContext,
                    advertisementInfo.adId, this, AdUtils.adLoadTimeOut.toInt() * 1000, bidToken)
            }

            // Even after the global timeout the SplashAD is still built, but nothing is fetched
            // and no failure is reported here.
            if (rtbLevelTimeout) {
                adLog("${TAG}, 触发全局超时，不再执行后续广告请求")
                Observable.just(false)
            } else {
                splashAd?.fetchAdOnly()
                adLog("${TAG}, fetchAdOnly")
                Observable.just(true)
            }
        }.timeout(AdUtils.adLoadTimeOut, TimeUnit.SECONDS)

        // An error thrown in the deferred block, or the stream not finishing within adLoadTimeOut
        // seconds, is reported as a load failure.
        subscribeAsync(fetchObservable, onError = {
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "gdt loadAd error msg:${it.message}")
        })
    }

}
