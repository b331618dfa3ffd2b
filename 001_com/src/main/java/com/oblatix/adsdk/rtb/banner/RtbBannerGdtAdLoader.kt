/*
 * Loads a Tencent GDT unified banner as one bidder in a real-time bidding flow and reports its
 * lifecycle to an AdLoaderListener. loadAd starts the GDT SDK, and initSuccess then builds the
 * UnifiedBannerView inside a deferred, timed Observable and calls loadAD. The view reports back to
 * this object through the UnifiedBannerADListener callbacks. The loadIn and loadOut flags separate
 * the one-time load outcome from later render failures. Bidding callbacks record prices and
 * forward results to the bidding listener, and also to the view unless biddingFlag is set and
 * biddingInfo is non-empty.
 */
package com.oblatix.adsdk.rtb.banner

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.biz.param.BannerSize
import com.oblatix.adsdk.constant.GdtAdConstants
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.rtb.RTBBiddingAdListener
import com.oblatix.adsdk.util.AdUtils
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.util.AdError
import io.reactivex.Observable
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * @description : 腾讯广点通Banner广告加载器
 */
class RtbBannerGdtAdLoader(
    private val activity: Activity,
    private val advertisementInfo: AdvertisementInfo,
    private var adContainer: ViewGroup?,
    private val bannerSize: BannerSize,
    private var loaderListener: AdLoaderListener?,
    private val biddingListener: RTBBiddingAdListener?
) : BaseTaskManager(), RTBBiddingAdListener, UnifiedBannerADListener, OblatixAdLoader {
    /**
     * Created in initSuccess and null until then, so every use goes through a safe call; clear
     * destroys it and sets it back to null.
     */
    private var mBannerView: UnifiedBannerView? = null

    // 是否执行loadAd方法
    private var loadIn: Boolean = false

    // 是否执行loadAd后各种回调
    private var loadOut: Boolean = false

    // 是否已经执行showRtbAd方法
    private var isStartShow: Boolean = false
    /**
     * Set by the first onADClosed so that the close is forwarded only once.
     */
    private var isAdStop: Boolean = false

    // 是否已经执行曝光事件
    private var isAdExpose: Boolean = false
    /**
     * Set once adLoadFail has reported a render failure; it also stops onADExposure from reporting
     * any exposure after that.
     */
    private var isAdRenderFail: Boolean = false
    /**
     * 0 means no loss has been recorded. onBiddingAdLoss ignores further losses once this is
     * non-zero, and onBiddingAdWin sets it back to 0.
     */
    private var biddingLossReason = 0
    /**
     * onBiddingAdWin acts only while this is still 0.0, so a win that stores a non-zero price
     * blocks any later win calls.
     */
    private var biddingLossPrice = 0.0
    /**
     * Sent to the view only when the loss reason is 1.
     */
    private var biddingWinPrice = 0.0

    /**
     * 是否已经触发全局超时
     */
    private var rtbLevelTimeout = false
    /**
     * Stops initSuccess from building and loading a second view if the SDK start callback fires
     * more than once.
     */
    private var isInitSuccess: Boolean = false

    override fun clear() {
        // valid comes from BaseTaskManager; once the loader is invalid, clear does nothing.
        if (!valid) {
            return
        }
        adLog("RtbBannerGdtAdLoader, clear, loadIn: $loadIn, loadOut: $loadOut")
        if (loadIn && !loadOut) {
            // 执行loadAd了，但是没有执行到loadOut，说明是业务方执行的clear方法
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        // With loadOut set and the listener dropped, later SDK callbacks do nothing: onADReceive
        // returns early and adLoadFail has no listener to call.
        loadOut = true
        loaderListener = null
        // destroy is wrapped in try so that release() still runs if the SDK throws.
        try {
            mBannerView?.destroy()
            mBannerView = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        release()
    }

    /**
     * Only empties the container; the banner view stays alive until clear runs.
     */
    override fun closeAd() {
        adLog("RtbBannerGdtAdLoader, closeAd")
        this.adContainer?.removeAllViews()
    }

    /**
     * Runs at most once per loader. Load start is reported before the parameter check, so a
     * missing appId or adId produces a start followed by a load failure.
     */
    override fun loadAd() {
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        loaderListener?.onRtbAdLoadStart(advertisementInfo)
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }
        adLog("RtbBannerGdtAdLoader, gdt init start")
        // SDK start is asynchronous: a failed start becomes an AD_UNKNOWN_ERROR load failure, and
        // a successful start continues in initSuccess.
        SdkClientManager.initGdtSdk(activity, advertisementInfo.appId, object : GDTAdSdk.OnStartListener {
            override fun onStartFailed(e: Exception?) {
                adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "gdt loadAd error msg:" + e?.message)
            }

            override fun onStartSuccess() {
                initSuccess()
            }
        })
    }

    private fun initSuccess() {
        if (isInitSuccess) {
            return
        }
        isInitSuccess = true
        // If the deferred block throws or does not emit within AdUtils.getAdLoadTimeOut() seconds,
        // the throvab handler turns it into an AD_UNKNOWN_ERROR load failure.
        subscribeAsync(Observable.defer {
            val biddingInfo = advertisementInfo.biddingInfo
            val tag = advertisementInfo.biddingFlag
            var token: String? = null
            // Malformed JSON is logged and leaves token null. A missing key makes optString return
            // an empty string. In both cases the constructor without a token is used.
            if (tag && !TextUtils.isEmpty(biddingInfo)) {
                try {
                    token = JSONObject(biddingInfo).optString("token")
                    adLog("RtbBannerGdtAdLoader, biddingInfo token:$token")
                } catch (e: Throwable) {
                    adLog("RtbBannerGdtAdLoader, biddingInfo " + e.message)
                }
            }

            mBannerView = if (TextUtils.isEmpty(token)) {
                UnifiedBannerView(activity, advertisementInfo.adId, this)
            } else {
                // 优量汇流量分发路由ADN
                UnifiedBannerView(activity, advertisementInfo.adId, this, null, token)
            }
            mBannerView?.setLoadAdParams(AdUtils.getLoadAdParams("banner"))
            mBannerView?.setNegativeFeedbackListener {
                adLog("RtbBannerGdtAdLoader, onComplainSuccess")
            }
            // This check runs after the view is built but before loadAD. So after
            // onRtbLevelTimeout, no request is sent, the stream emits false, and the view is left
            // for clear to destroy.
            if (rtbLevelTimeout) {
                adLog("RtbBannerGdtAdLoader, 触发全局超时，不再执行后续广告请求")
                return@defer Observable.just(false)
            }

            mBannerView?.loadAD()
            adLog("RtbBannerGdtAdLoader, loadAD")
            Observable.just(true)
        }.timeout(AdUtils.getAdLoadTimeOut(), TimeUnit.SECONDS), throvab = { throwable ->
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "gdt loadAd error msg:" + throwable.message)
        })
    }

    override fun onADClicked() {
        adLog("RtbBannerGdtAdLoader, onADClicked")
        // Every click is forwarded; clicks are not de-duplicated.
        loaderListener?.onRtbAdClick(advertisementInfo)
    }

    override fun onADClosed() {
        adLog("RtbBannerGdtAdLoader, onAdClosed")
        // 关闭回调只通知一次
        if (isAdStop) {
            return
        }
        isAdStop = true

        loaderListener?.onAdClose(mBannerView)
    }

    override fun onADExposure() {
        adLog("RtbBannerGdtAdLoader, onADExposure")
        // Exposure is reported at most once, and never after a render failure.
        if (isAdExpose || isAdRenderFail) {
            return
        }
        isAdExpose = true
        this.loaderListener?.onRtbLoadDetectExposed(adContainer, advertisementInfo)
    }


    override fun onADLeftApplication() {
        adLog("RtbBannerGdtAdLoader, onADLeftApplication")
    }

    override fun onADReceive() {
        // Ignored once the outcome has been settled. An invalid view goes to adLoadFail while
        // loadOut is still false, so it is reported as a load failure.
        if (loadOut) {
            return
        }
        if (mBannerView?.isValid == false) {
            adLoadFail(OblatixAdErrorCode.AD_UNVALID_ERROR, "gdt sdk ad is not valid")
            return
        }
        loadOut = true
        try {
            // request_id overwrites advertisementInfo.requestId only when it is a String, and an
            // error while reading it does not block the success callback.
            val extraInfo = mBannerView?.extraInfo
            val requestId = extraInfo?.get("request_id")
            if (requestId is String) {
                advertisementInfo.requestId = requestId
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        loaderListener?.onRtbAdLoadSuccess(mBannerView, advertisementInfo)
    }

    override fun onNoAD(error: AdError?) {
        adLog("RtbBannerGdtAdLoader, onNoAD loadOut:${loadOut} code:${error?.getErrorCode()} msg:${error?.getErrorMsg()}")
        // The SDK error code is shifted by AD_SDK_ERROR_BASE. For example, code 5 becomes
        // AD_SDK_ERROR_BASE + 5, and a null error becomes AD_UNKNOWN_ERROR.
        adLoadFail(error?.getErrorCode()?.plus(OblatixAdErrorCode.AD_SDK_ERROR_BASE) ?: OblatixAdErrorCode.AD_UNKNOWN_ERROR, "gdt onNoAD code:${error?.getErrorCode()} msg:${error?.getErrorMsg()}")
    }

    /**
     * 展示广告，只和 adLoadAndShow结合使用
     */
    override fun showRtbAd(showActivity: Activity?, container: ViewGroup) {
        // The container is replaced first so that onRtbAdShow sizes the banner against it and adds
        // the view to it.
        adContainer = container
        onRtbAdShow(showActivity)
    }

    /**
     * Before the outcome is settled this reports a load failure; afterwards it reports one render
     * failure. For example, onNoAD after onADReceive becomes onAdRenderFail. In every branch the
     * listener is then dropped, so no later click, close or exposure reaches the caller.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        if (loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, advertisementInfo)
        } else if (loadOut && !isAdRenderFail) {
            // 已经执行过loadOut了，说明是渲染失败回调
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, errorCode, errorMsg)
        }
        loaderListener = null
    }

    override fun onRtbAdShow(showActivity: Activity?) {
        adLog("RtbBannerGdtAdLoader, onRtbAdShow, isStartShow: $isStartShow")
        // Show runs only once. It empties the container and then adds the view with the width and
        // height from AdUtils.
        if (isStartShow) {
            return
        }
        isStartShow = true

        adContainer?.removeAllViews()

        var containerWidth = AdUtils.getBannerWidth(activity, bannerSize, adContainer)
        var containerHeight = AdUtils.getBannerHeight(activity, bannerSize, adContainer)

        adLog("RtbBannerGdtAdLoader, loadAd containerWidth:$containerWidth containerHeight:$containerHeight")

        adContainer?.addView(mBannerView, AdUtils.getBannerLayoutParams(containerWidth, containerHeight))
    }

    /**
     * 全局超时
     */
    override fun onRtbLevelTimeout() {
        adLog("RtbBannerGdtAdLoader, onRtbLevelTimeout")
        // Setting this flag stops a pending initSuccess before loadAD. The loss that follows is
        // dropped if showing has started, loading never began, or a loss is already recorded.
        this.rtbLevelTimeout = true
        onBiddingAdLoss(2)
    }

    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        if (biddingLossPrice == 0.0) {
            biddingLossReason = 0
            biddingLossPrice = lossPrice
            adLog("RtbBannerGdtAdLoader, onBiddingAdWin")
            reportBiddingSuccess(advertisementInfo)
        }
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double, winAdInfo: AdvertisementInfo?) {
        // A loss is recorded once, and only for a loader that has started loading and has not
        // started showing.
        if (isStartShow || !loadIn || biddingLossReason != 0) {
            return
        }
        adLog("RtbBannerGdtAdLoader, onBiddingAdLoss reason:$reason")
        biddingLossReason = reason
        biddingWinPrice = winPrice
        reportBiddingFailed(advertisementInfo)
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("RtbBannerGdtAdLoader, reportBiddingSuccess")
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
        // When biddingFlag is set and biddingInfo is non-empty, only the bidding listener is told
        // and no win notification goes to the view.
        if (adInfo.biddingFlag && !TextUtils.isEmpty(adInfo.biddingInfo)) {
            return
        }
        try {
            val map: MutableMap<String, Any> = HashMap()
            //明确成本价
            map["expectCostPrice"] = adInfo.salePrice.toInt()
            //竞败方最高出价
            map["highestLossPrice"] = biddingLossPrice.toInt()
            mBannerView?.sendWinNotification(map)
            adLog("RtbBannerGdtAdLoader, sendWinNotification")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("RtbBannerGdtAdLoader, reportBiddingFailed reason:$biddingLossReason")
        // Written before the listener call so that the listener sees the stored reason.
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)

        if (adInfo.biddingFlag && !TextUtils.isEmpty(adInfo.biddingInfo)) {
            return
        }
        try {
            val map: MutableMap<String, Any> = HashMap()
            //失败原因
            map["lossReason"] = GdtAdConstants.getBiddingLossReason(biddingLossReason)
            //竞胜出价，仅在失败原因为 1 时填入
            if (biddingLossReason == 1) {
                map["winPrice"] = biddingWinPrice.toInt()
            }
            map["adnId"] = 2
            mBannerView?.sendLossNotification(map)
            adLog("RtbBannerGdtAdLoader, sendLossNotification")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
    companion object {
        private const val TAG = "RtbBannerGdtAdLoader"
    }
}
