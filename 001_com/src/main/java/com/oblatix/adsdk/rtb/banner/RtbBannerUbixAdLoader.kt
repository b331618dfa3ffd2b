/*
 * Loads and shows a banner ad through the Ubix ad libraries as one bidder in a real-time bidding
 * round. It reports load, render, exposure, click and close events to an AdLoaderListener, and
 * bidding results to an RTBBiddingAdListener. loadAd picks one of two library objects: a
 * UBiXBannerManager when the ad info has a bidding flag and non-empty bidding info, otherwise a
 * UMNBannerAd. Later methods test mBannerManager first to decide which object to use. The loadIn
 * and loadOut flags bracket a single load, so a load result is reported at most once, and failures
 * that arrive after it are turned into render failures.
 */
package com.oblatix.adsdk.rtb.banner

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.biz.param.BannerSize
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.rtb.RTBBiddingAdListener
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.Utils
import com.ubix.ssp.open.AdError
import com.ubix.ssp.open.AdSize
import com.ubix.ssp.open.banner.UBiXBannerAdListener
import com.ubix.ssp.open.banner.UBiXBannerManager
import com.ubix.ssp.open.manager.UBiXAdManager
import com.ubixnow.adtype.banner.api.UMNBannerAd
import com.ubixnow.adtype.banner.api.UMNBannerListener
import com.ubixnow.adtype.banner.api.UMNBannerParams
import com.ubixnow.core.api.UMNError
import com.ubixnow.core.bean.UMNAdInfo
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Serves as the callback for both Ubix listener interfaces, so either library object reports to
 * it. It also receives win, loss and timeout notices from the bidding coordinator as an
 * RTBBiddingAdListener.
 */
class RtbBannerUbixAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private var adContainer: ViewGroup?,
    private val bannerSize: BannerSize,
    private var loaderListener: AdLoaderListener?,
    private val biddingListener: RTBBiddingAdListener?
) : BaseTaskManager(), OblatixAdLoader, RTBBiddingAdListener, UBiXBannerAdListener,
    UMNBannerListener {
    private var mBannerManager: UBiXBannerManager? = null
    private var mBannerAd: UMNBannerAd? = null

    /**
     * Set on the first show call. Later show calls and later loss notices are ignored once it is
     * set.
     */
    private var isStartShow = false
    /**
     * Set by onRtbLevelTimeout. loadAd checks it after the ad object is built but before the
     * request is sent.
     */
    private var rtbLevelTimeout = false
    private var isAdExpose = false
    /**
     * Keeps the listener from hearing a render failure more than once, and blocks exposure reports
     * after a render failure.
     */
    private var isAdRenderFail = false
    private var isAdStop = false   // 广告是否关闭
    /**
     * loadIn turns true when loadAd starts; loadOut turns true once a load result has been
     * reported or clear has run.
     */
    private var loadIn = false
    private var loadOut = false

    // biding param
    private var biddingWinPrice = 0.0  //竞胜价格
    private var biddingLossPrice = 0.0  //竞败价格
    private var biddingLossReason = 0  // 竞败原因

    override fun clear() {
        if (!valid) {
            return
        }
        adLog("RtbBannerUbixAdLoader, clear, loadIn: $loadIn, loadOut: $loadOut")
        // A load that started and has no result yet gets a failure report here. This must happen
        // before loaderListener is set to null, or the report would reach no one.
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        // With loadOut set, any later success callback from the library returns early in
        // adLoadSuccess.
        loadOut = true

        isAdStop = true
        loaderListener = null
        // Only one of the two library objects is created per load, so only that one is destroyed.
        if (mBannerManager != null) {
            try {
                mBannerManager?.destroy()
                mBannerManager = null
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } else {
            try {
                mBannerAd?.destroy()
                mBannerAd = null
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        release()
    }

    override fun closeAd() {
        adLog("RtbBannerUbixAdLoader, closeAd")
        adContainer?.removeAllViews()
    }

    override fun loadAd() {
        // Makes repeated calls do nothing, so each loader instance requests an ad once.
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        loaderListener?.onRtbAdLoadStart(advertisementInfo)

        // loadIn is already true at this point, so adLoadFail reports this as a load failure
        // rather than a render failure.
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }
        adLog("RtbBannerUbixAdLoader, ubix init start")
        // The body runs only when subscribed. Any exception it throws, or a failure to emit within
        // AdUtils.adLoadTimeOut seconds, reaches onError and becomes AD_UNKNOWN_ERROR.
        val observable = Observable.defer {
            // The banner size is read in pixels and converted to dp, because both ad objects take
            // their size in dp.
            val containerWidth = AdUtils.getBannerWidth(activity, bannerSize, adContainer)
            val containerHeight = AdUtils.getBannerHeight(activity, bannerSize, adContainer)
            adLog("RtbBannerUbixAdLoader, loadAd containerWidth:$containerWidth containerHeight:$containerHeight")

            if (advertisementInfo.biddingFlag && !advertisementInfo.biddingInfo.isNullOrEmpty()) {
                SdkClientManager.initUbixSDK(advertisementInfo.appId, true)
                mBannerManager = UBiXAdManager.createBannerAd()
                mBannerManager?.loadBannerAd(
                    activity.applicationContext,
                    advertisementInfo.adId,
                    AdSize(
                        Utils.px2dip(activity, containerWidth),
                        Utils.px2dip(activity, containerHeight)
                    ),
                    this
                )

                // If the global bidding timeout has already fired, the ad object exists but no
                // request is sent, and the stream emits false.
                if (rtbLevelTimeout) {
                    adLog("RtbBannerUbixAdLoader, 触发全局5s超时，不再执行后续广告请求")
                    return@defer Observable.just(false)
                }
                mBannerManager?.loadAd()
                adLog("RtbBannerUbixAdLoader, loadBannerAd ${advertisementInfo.adId}")
            } else {
                // This path uses the non-bidding UMNBannerAd and passes false to the SDK init
                // call.
                SdkClientManager.initUbixSDK(advertisementInfo.appId, false)
                val positionParams = UMNBannerParams.Builder()
                    .setSlotId(advertisementInfo.adId)
                    .setHeight(Utils.px2dip(activity, containerHeight))
                    .setWidth(Utils.px2dip(activity, containerWidth))
                    .build()
                mBannerAd = UMNBannerAd(activity.applicationContext, positionParams, this)

                if (rtbLevelTimeout) {
                    adLog("RtbBannerUbixAdLoader, 触发全局5s超时，不再执行后续广告请求")
                    return@defer Observable.just(false)
                }
                mBannerAd?.loadAd()
                adLog("RtbBannerUbixAdLoader, loadAd UMNBannerAd ${advertisementInfo.adId}")
            }

            Observable.just(true)
        }.timeout(AdUtils.adLoadTimeOut, TimeUnit.SECONDS) as Observable<Any>

        subscribeAsync(observable, onError = {
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "ubix loadAd error msg:${it.message}")
        })
    }

    override fun onAdClicked() {
        adLog("RtbBannerUbixAdLoader, onAdClicked")
        loaderListener?.onRtbAdClick(advertisementInfo)
    }

    override fun onAdClosed() {
        adLog("RtbBannerUbixAdLoader, onAdClosed")
        if (isAdStop) {
            return
        }
        isAdStop = true
        loaderListener?.onAdClose(mBannerManager?.bannerView)
    }

    override fun onAdDismiss() {
        adLog("RtbBannerUbixAdLoader, onAdDismiss")
        if (isAdStop) {
            return
        }
        isAdStop = true
        if (mBannerManager != null) {
            loaderListener?.onAdClose(mBannerManager?.bannerView)
        } else {
            loaderListener?.onAdClose(mBannerAd?.bannerView)
        }
    }

    override fun onAdExposeFailed(error: AdError?) {
        adLog("RtbBannerUbixAdLoader, onAdExposeFailed code:${error?.errorCode} msg:${error?.errorMessage}")
        if (isAdRenderFail) {
            return
        }
        isAdRenderFail = true
        // A library error code is shifted into this SDK's range, for example 5 becomes 5 +
        // AD_SDK_ERROR_BASE. A null error maps to AD_UNKNOWN_ERROR.
        val code = if (error != null) error.errorCode + OblatixAdErrorCode.AD_SDK_ERROR_BASE else OblatixAdErrorCode.AD_UNKNOWN_ERROR
        loaderListener?.onAdRenderFail(
            advertisementInfo, code,
            "ubix onAdExposeFailed code:${error?.errorCode} msg:${error?.errorMessage}"
        )
    }

    override fun onAdExposed() {
        adLog("RtbBannerUbixAdLoader, onAdExposed")
        // Both exposure callbacks share isAdExpose, so the listener hears about exposure only
        // once, and never after a render failure.
        if (!isAdExpose && !isAdRenderFail) {
            isAdExpose = true
            loaderListener?.onRtbLoadDetectExposed(adContainer, advertisementInfo)
        }
    }

    override fun onAdExposure() {
        adLog("RtbBannerUbixAdLoader, onAdExposure")
        if (!isAdExpose && !isAdRenderFail) {
            isAdExpose = true
            loaderListener?.onRtbLoadDetectExposed(adContainer, advertisementInfo)
        }
    }

    override fun onAdLoadFailed(error: AdError?) {
        adLog("RtbBannerUbixAdLoader, onAdLoadFailed loadOut:$loadOut code:${error?.errorCode} msg:${error?.errorMessage}")
        // Goes through adLoadFail. It is reported as a load failure before the load result exists,
        // and as a render failure after.
        val code = if (error != null) error.errorCode + OblatixAdErrorCode.AD_SDK_ERROR_BASE else OblatixAdErrorCode.AD_UNKNOWN_ERROR
        adLoadFail(
            code, "ubix onAdLoadFailed code:${error?.errorCode} msg:${error?.errorMessage}"
        )
    }

    override fun onAdLoadSucceed() {
        adLog("RtbBannerUbixAdLoader, onAdLoadSucceed")
        adLoadSuccess()
    }

    override fun onAdLoadSuccess(info: UMNAdInfo?) {
        adLog("RtbBannerUbixAdLoader, onAdLoadSuccess")
        adLoadSuccess()
    }

    override fun onError(error: UMNError?) {
        adLog("RtbBannerUbixAdLoader, onError loadOut:$loadOut code:${error?.code} msg:${error?.msg}")
        var code = OblatixAdErrorCode.AD_UNKNOWN_ERROR
        val errorCode = error?.code

        // The UMN error code is a string and is parsed only when it holds just digits. For example
        // "40001" becomes 40001 + AD_SDK_ERROR_BASE, while null or "E1" stays AD_UNKNOWN_ERROR.
        if (!errorCode.isNullOrEmpty() && TextUtils.isDigitsOnly(errorCode)) {
            code = errorCode.toInt() + OblatixAdErrorCode.AD_SDK_ERROR_BASE
        }

        adLoadFail(code, "ubix onError code:${error?.code} msg:${error?.msg}")
    }

    override fun onRtbAdShow(activity: Activity?) {
        adLog("RtbBannerUbixAdLoader, onRtbAdShow, isStartShow: $isStartShow")
        if (isStartShow) {
            return
        }
        isStartShow = true
        // The container is emptied first, so only this banner is left in it. The manager path adds
        // its view with wrap-content sizing, and the UMN path lets the ad object place itself.
        adContainer?.removeAllViews()
        if (mBannerManager != null) {
            adContainer?.addView(
                mBannerManager?.bannerView, AdUtils.getBannerLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        } else {
            mBannerAd?.show(adContainer)
        }
    }

    override fun onRtbLevelTimeout() {
        adLog("RtbBannerUbixAdLoader, onRtbLevelTimeout")
        rtbLevelTimeout = true
        // Records the timeout as a bidding loss with reason 2. It goes through the same guards as
        // any other loss.
        onBiddingAdLoss(2)
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("RtbBannerUbixAdLoader, reportBiddingFailed reason:${biddingLossReason}")
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double, winAdInfo: AdvertisementInfo?) {
        // Losses are ignored once the ad is showing, or before a load has started.
        if (isStartShow || !loadIn) {
            return
        }
        // Only the first loss is recorded and reported. For example, loss(3) followed by loss(5)
        // reports reason 3 only, unless a win has reset the reason to 0 in between.
        if (biddingLossReason == 0) {//广告未竞败
            adLog("RtbBannerUbixAdLoader, onBiddingAdLoss reason:$reason")
            biddingLossReason = reason
            biddingWinPrice = winPrice
            reportBiddingFailed(advertisementInfo)
        }
    }

    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        // A win is reported only while the stored loss price is still 0.0. If the win arrives with
        // a lossPrice of 0.0, a later win is reported again.
        if (biddingLossPrice == 0.0) {//广告未竞赢
            biddingLossReason = 0
            biddingLossPrice = lossPrice

            adLog("RtbBannerUbixAdLoader, onBiddingAdWin")
            reportBiddingSuccess(advertisementInfo)
        }
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("RtbBannerUbixAdLoader, reportBiddingSuccess")
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }

    override fun showError(error: UMNError?) {
        adLog("RtbBannerUbixAdLoader, showError loadOut:$loadOut code:${error?.code} msg:${error?.msg}")
        var code = OblatixAdErrorCode.AD_UNKNOWN_ERROR
        val errorCode = error?.code
        // This runs after a successful load, when loadOut is already true, so adLoadFail turns it
        // into a single render failure.
        if (!errorCode.isNullOrEmpty() && TextUtils.isDigitsOnly(errorCode)) {
            code = errorCode.toInt() + OblatixAdErrorCode.AD_SDK_ERROR_BASE
        }

        adLoadFail(
            code, "ubix showError code:${error?.code} msg:${error?.msg}"
        )
    }

    override fun isAdReady(): Boolean {
        // An exception from the library is treated as not ready.
        return try {
            if (mBannerManager != null) {
                mBannerManager?.isValid() ?: false
            } else {
                mBannerAd?.isValid() ?: false
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        // Showing always uses the caller's container from here on, in place of the one passed to
        // the constructor.
        this.adContainer = container
        onRtbAdShow(activity)
    }

    /**
     * If a load is pending, the failure is reported as a load failure and the load is closed.
     * After the load result, it is reported once as a render failure. The listener is then
     * dropped, so no event is reported after any failure.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        if (loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, advertisementInfo)
        } else if (loadOut && !isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, errorCode, errorMsg)
        }
        loaderListener = null
    }

    private fun adLoadSuccess() {
        // Ignores a second success, and also a success that arrives after a failure or after
        // clear.
        if (loadOut) {
            return
        }
        loadOut = true
        adLog("RtbBannerUbixAdLoader onAdLoadSuccess isValid:${isAdReady()}")
        try {
            // Only the UMN ad object's request id is copied into the ad info.
            if (mBannerManager == null) {
                advertisementInfo.requestId = mBannerAd?.requestId
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        if (mBannerManager != null) {
            loaderListener?.onRtbAdLoadSuccess(
                mBannerManager?.bannerView, advertisementInfo
            )
        } else {
            loaderListener?.onRtbAdLoadSuccess(
                mBannerAd?.bannerView, advertisementInfo
            )
        }
    }

    companion object {
        private const val TAG = "RtbBannerUbixAdLoader"
    }
}
