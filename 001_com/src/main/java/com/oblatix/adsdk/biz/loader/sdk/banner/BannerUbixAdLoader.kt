/*
 * Loads one banner ad through one of two ubix SDK paths and reports the outcome to an
 * AdLoaderListener. When the ad info carries bidding data, it uses a UBiXBannerManager; otherwise
 * it uses a UMNBannerAd, with container pixel sizes converted to dp. Callbacks from both SDK
 * listener interfaces feed into adLoadSuccess and adLoadFail. The loadIn and loadOut flags decide
 * whether a failure counts as a load failure or a render failure, and they make sure each is
 * reported at most once. clear() ends a pending load and destroys whichever ad object was created.
 */
package com.oblatix.adsdk.biz.loader.sdk.banner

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

class BannerUbixAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val bannerSize: BannerSize,
    private var loaderListener: AdLoaderListener?,
) : BaseTaskManager(), OblatixAdLoader, UBiXBannerAdListener, UMNBannerListener {

    /**
     * At most one of these two is set by a load, chosen by the bidding check. The one that is set
     * decides which object clear, isAdReady and the close callbacks use.
     */
    private var mBannerAd: UMNBannerAd? = null
    private var mBannerManager: UBiXBannerManager? = null

    /**
     * loadIn means a load has started. loadOut means a load result, or a clear, has already been
     * delivered, so later errors are treated as render failures.
     */
    private var loadIn = false
    private var loadOut = false

    /**
     * Set once a render failure has been reported, so it is reported only once. It also suppresses
     * expose reports.
     */
    private var isAdRenderFail = false

    private var isAdStop = false

    private var isAdExpose = false

    /**
     * If a load started but has no result yet, it first reports a biz-error load failure. It then
     * blocks further results, drops the listener and destroys only the manager if one exists, or
     * else the UMN ad.
     */
    override fun clear() {
        if (!valid) {
            return
        }
        adLog("BannerGdtAdLoader, clear, loadIn: $loadIn, loadOut: $loadOut")
        if (loadIn) {
            if (!loadOut) {
                adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
            }
        }
        loadOut = true
        loaderListener = null
        // let returns the Unit of the try block, so the run branch executes only when
        // mBannerManager is null.
        mBannerManager?.let {
            try {
                mBannerManager?.destroy()
                mBannerManager = null
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } ?: run {
            try {
                mBannerAd?.destroy()
                mBannerAd = null
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        release()
    }

    /**
     * Only detaches views from the container; destroying the SDK objects is left to clear.
     */
    override fun closeAd() {
        adLog("BannerGdtAdLoader, closeAd")
        adContainer.removeAllViews()
    }

    override fun loadAd() {
        // A second call after a load has started does nothing.
        if (loadIn) {
            return
        }
        if (valid) {
            // loadIn is set before the parameter check, so an empty id goes through adLoadFail as
            // a load failure, not as a render failure.
            loadIn = true
            loaderListener?.onAdLoadStart()
            if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
                adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
                return
            }
            adLog("BannerGdtAdLoader, ubix init start")
            // The SDK setup runs when the task is subscribed. Any exception thrown here comes out
            // as an error of the observable and reaches onError below.
            val task = Observable.defer {
                val containerWidth =
                    AdUtils.getBannerWidth(activity, bannerSize, adContainer)
                val containerHeight =
                    AdUtils.getBannerHeight(activity, bannerSize, adContainer)
                adLog("BannerGdtAdLoader, loadAd containerWidth:$containerWidth containerHeight:$containerHeight")


                // The bidding path needs both the flag and non-empty bidding info; if either is
                // missing, the normal UMN path is used.
                if (advertisementInfo.biddingFlag && !advertisementInfo.biddingInfo.isNullOrEmpty()) {
                    // bidding 资源
                    SdkClientManager.initUbixSDK(advertisementInfo.appId, true)
                    // 创建banner广告
                    mBannerManager = UBiXAdManager.createBannerAd();
                    mBannerManager?.loadBannerAd(
                        activity.applicationContext,
                        advertisementInfo.adId,
                        AdSize(
                            Utils.px2dip(activity, containerWidth),
                            Utils.px2dip(activity, containerHeight)
                        ),
                        this@BannerUbixAdLoader
                    )
                    // 加载广告
                    mBannerManager?.loadAd()
                    adLog("BannerGdtAdLoader, loadBannerAd ${advertisementInfo.adId}")
                } else {
                    SdkClientManager.initUbixSDK(advertisementInfo.appId, false)
                    // 普通资源
                    val params = UMNBannerParams.Builder()
                        .setSlotId(advertisementInfo.adId)
                        .setHeight(Utils.px2dip(activity, containerHeight))
                        .setWidth(Utils.px2dip(activity, containerWidth))
                        .build()
                    mBannerAd = UMNBannerAd(activity.applicationContext, params, this)
                    mBannerAd?.loadAd()
                    adLog("BannerGdtAdLoader, loadAd UMNBannerAd ${advertisementInfo.adId}")
                }


                // The observable never emits, so if no callback finishes the load, the timeout
                // raises an error after AdUtils.adLoadTimeOut seconds.
                return@defer Observable.never<Boolean>()
            }.timeout(AdUtils.adLoadTimeOut, TimeUnit.SECONDS)

            // Timeouts and setup errors become AD_UNKNOWN_ERROR, but only while no load result has
            // been delivered.
            subscribeAsync(task, onError = {
                if (!loadOut) {
                    adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "ubix loadAd error msg:${it.message}")
                }
            })
        }
    }

    override fun onAdClicked() {
        adLog("BannerGdtAdLoader, onAdClicked")
        loaderListener?.onAdSdkClick()
    }

    /**
     * onAdClosed and onAdDismiss share isAdStop, so at most one close is reported, whichever SDK
     * callback comes first.
     */
    override fun onAdClosed() {
        adLog("BannerGdtAdLoader, onAdClosed")
        if (isAdStop) {
            return
        }
        isAdStop = true
        loaderListener?.onAdClose(mBannerManager?.bannerView)
    }

    override fun onAdDismiss() {
        adLog("BannerGdtAdLoader, onAdDismiss")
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

    /**
     * Example: a non-null SDK code of 3 gives AD_SDK_ERROR_BASE + 3, and a null error gives
     * AD_UNKNOWN_ERROR. The listener is kept here, unlike in adLoadFail.
     */
    override fun onAdExposeFailed(adError: AdError?) {
        adLog("BannerGdtAdLoader, onAdExposeFailed code:${adError?.errorCode} msg:${adError?.errorMessage}")
        if (isAdRenderFail) {
            return
        }
        isAdRenderFail = true
        val errorCode = adError?.errorCode
        val error = if (null != errorCode) {
            OblatixAdErrorCode.AD_SDK_ERROR_BASE + errorCode
        } else {
            OblatixAdErrorCode.AD_UNKNOWN_ERROR
        }
        loaderListener?.onAdRenderFail(advertisementInfo, error, "ubix onAdExposeFailed code:${adError?.errorCode} msg:${adError?.errorMessage}")
    }

    /**
     * onAdExposed and onAdExposure come from the two listener interfaces and share isAdExpose, so
     * only one expose is forwarded. Nothing is forwarded after a render failure.
     */
    override fun onAdExposed() {
        adLog("BannerGdtAdLoader, onAdExposed")
        if (isAdExpose || isAdRenderFail) {
            return
        }
        isAdExpose = true
        loaderListener?.onAdSdkExpose()
    }

    override fun onAdExposure() {
        adLog("BannerGdtAdLoader, onAdExposure")
        if (isAdExpose || isAdRenderFail) {
            return
        }
        isAdExpose = true
        loaderListener?.onAdSdkExpose()
    }

    /**
     * Reported as a load failure before loadOut, and as a render failure after it; see adLoadFail.
     */
    override fun onAdLoadFailed(error: AdError?) {
        adLog("BannerGdtAdLoader, onAdLoadFailed loadOut:$loadOut code:${error?.errorCode} msg:${error?.errorMessage}")
        val errorCode = error?.errorCode
        adLoadFail(
            if (null != errorCode) {
                OblatixAdErrorCode.AD_SDK_ERROR_BASE + errorCode
            } else {
                OblatixAdErrorCode.AD_UNKNOWN_ERROR
            }, "ubix onAdLoadFailed code:${error?.errorCode} msg:${error?.errorMessage}"
        )
    }

    override fun onAdLoadSucceed() {
        adLog("BannerGdtAdLoader, onAdLoadSucceed")
        adLoadSuccess()
    }

    /**
     * Both SDK success callbacks lead to the same adLoadSuccess, which ignores any call after the
     * first.
     */
    override fun onAdLoadSuccess(info: UMNAdInfo?) {
        adLog("BannerGdtAdLoader, onAdLoadSuccess")
        adLoadSuccess()
    }

    /**
     * UMN codes are strings. Example: "5002" gives AD_SDK_ERROR_BASE + 5002, while a null, empty
     * or non-digit code such as "E1" gives AD_UNKNOWN_ERROR.
     */
    override fun onError(error: UMNError?) {
        adLog("BannerGdtAdLoader, onError loadOut:$loadOut code:${error?.code} msg:${error?.msg}")
        val errorCode = error?.code
        adLoadFail(
            if (!errorCode.isNullOrEmpty() && TextUtils.isDigitsOnly(errorCode)) {
                OblatixAdErrorCode.AD_SDK_ERROR_BASE + errorCode.toInt()
            } else {
                OblatixAdErrorCode.AD_UNKNOWN_ERROR
            }, "ubix onError code:${error?.code} msg:${error?.msg}"
        )
    }

    /**
     * Maps the code the same way as onError; a show error arriving after success is reported as a
     * render failure.
     */
    override fun showError(error: UMNError?) {
        adLog("BannerGdtAdLoader, showError loadOut:$loadOut code:${error?.code} msg:${error?.msg}")
        val errorCode = error?.code

        adLoadFail(
                if (!errorCode.isNullOrEmpty() && TextUtils.isDigitsOnly(errorCode)) {
                    OblatixAdErrorCode.AD_SDK_ERROR_BASE + errorCode.toInt()
                } else {
                    OblatixAdErrorCode.AD_UNKNOWN_ERROR
                }, "ubix showError code:${error?.code} msg:${error?.msg}"
        )
    }
    
    /**
     * Checks the manager when it exists, otherwise the UMN ad. It returns false if neither exists
     * or if the SDK call throws.
     */
    override fun isAdReady(): Boolean {
        try {
            mBannerManager?.let {
                return mBannerManager?.isValid ?: false
            } ?: run {
                return mBannerAd?.isValid ?: false
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Before a result, this reports a load failure and sets loadOut. After a result, it reports a
     * render failure once. If loadAd never ran, nothing is reported. In every case the listener is
     * dropped, so no callbacks are forwarded afterwards.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        if (loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(errorCode, errorMsg)
        } else if (loadOut) {
            if (!isAdRenderFail) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(advertisementInfo, errorCode, errorMsg)
            }
        }
        loaderListener = null
    }

    private fun adLoadSuccess() {
        // Setting loadOut first makes a later timeout do nothing in onError, and turns later SDK
        // errors into render failures.
        if (loadOut) {
            return
        }
        loadOut = true
        adLog("BannerGdtAdLoader onAdLoadSuccess isValid:${isAdReady()}")

        try {
            // The request id is copied only on the UMN path.
            if (mBannerManager == null) {
                advertisementInfo.requestId = mBannerAd?.requestId
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // The container is cleared before the new banner view is inserted.
        adContainer.removeAllViews()
        try {
            // The bidding path adds the manager's banner view itself with wrap-content params. The
            // UMN path hands the container to show(). In both cases the listener hears of success
            // before the view is attached.
            mBannerManager?.let {
                loaderListener?.onAdLoadSuccess(mBannerManager?.bannerView)
                adContainer.addView(
                    mBannerManager?.bannerView,
                    AdUtils.getBannerLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                )

            } ?: run {
                loaderListener?.onAdLoadSuccess(mBannerAd?.bannerView)
                mBannerAd?.let {
                    it.show(adContainer)
                }
            }

        } catch (e: Throwable) {
            e.printStackTrace()
            onShowError(e.message)
        }
    }

    /**
     * Shares isAdRenderFail with the other render-failure paths, so only the first one reaches the
     * listener.
     */
    private fun onShowError(msg: String?) {
        adLog("BannerGdtAdLoader onShowError msg:$msg")
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_UNKNOWN_ERROR, "ubix onShowError msg:$msg")
        }
    }

    companion object {
        private const val TAG = "BannerGdtAdLoader"
    }
}
