/*
 * Loads one banner through UnifiedBannerView, places it in the given container and reports to an
 * AdLoaderListener. loadAd checks the ids. Then, inside a deferred Observable run through
 * subscribeAsync with a timeout, it inits the SDK, creates the banner view (with a bidding token
 * when present) and calls loadAD. The view reports back to this object: onADReceive leads to
 * adLoadSuccess, which checks the ad, reports success and adds the view to the container, while
 * onNoAD and any setup error go to adLoadFail. loadIn and loadOut record whether a load began and
 * whether its outcome was reported.
 */
package com.oblatix.adsdk.biz.loader.sdk

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.Utils
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import io.reactivex.Observable
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Acts as the banner view's own listener, so load, exposure, click and close events all arrive
 * here.
 */
class BannerGdtAdLoader : BaseTaskManager, OblatixAdLoader,
    UnifiedBannerADListener {

    companion object {
        private const val TAG = "BannerGdtAdLoader"
    }

    private val activity: Activity
    private val advertisementInfo: AdvertisementInfo
    private val adContainer: ViewGroup
    private var loaderListener: AdLoaderListener? = null

    /**
     * Created inside the deferred block of loadAd; null before that and after clear.
     */
    private var mBannerView: UnifiedBannerView? = null

    // 当前 loader 开始加载
    private var loadIn = false

    // 当前 loader 加载结束
    private var loadOut = false

    constructor(
        activity: Activity,
        advertisementInfo: AdvertisementInfo,
        adContainer: ViewGroup,
        loaderListener: AdLoaderListener?
    ) : super() {
        this.activity = activity
        this.advertisementInfo = advertisementInfo
        this.adContainer = adContainer
        this.loaderListener = loaderListener
    }

    /**
     * Skipped once valid is false. An unfinished load is first reported as
     * AD_RESULT_OVER_BIZ_ERROR; then loadOut makes adLoadSuccess ignore a late onADReceive.
     */
    override fun clear() {
        if (!valid) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")

        // 上层主动释放，告诉上层 fail
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        loadOut = true
        loaderListener = null
        // A throwable from destroy is only printed, so release() still runs.
        try {
            mBannerView?.destroy()
            mBannerView = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        release()
    }

    override fun closeAd() {
        // 移除广告 view
        adContainer.removeAllViews()
    }

    /**
     * At most one load per instance, since loadIn is never reset.
     */
    override fun loadAd() {
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        loaderListener?.onAdLoadStart()
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }
        adLog("$TAG, gdt init start")
        // The timeout of AdUtils.getAdLoadTimeOut() seconds ends once Observable.just emits after
        // loadAD. It bounds the setup steps, not the wait for onADReceive or onNoAD. A timeout or
        // any throwable in the block reaches the error lambda as AD_UNKNOWN_ERROR.
        subscribeAsync(
            Observable.defer {
                SdkClientManager.initGdtSdk(advertisementInfo.appId)

                if (advertisementInfo.biddingFlag && !advertisementInfo.biddingInfo.isNullOrEmpty()) {
                    // With bidding, the token string from biddingInfo goes to the five-argument
                    // constructor; malformed JSON throws inside the block and ends in adLoadFail.
                    val token = JSONObject(advertisementInfo.biddingInfo!!).optString("token")
                    adLog("$TAG, UnifiedBannerView token:$token")
                    mBannerView =
                        UnifiedBannerView(
                            activity,
                            advertisementInfo.adId,
                            this,
                            null,
                            token
                        )
                } else {
                    mBannerView =
                        UnifiedBannerView(activity, advertisementInfo.adId, this)
                }

                mBannerView?.loadAdParams = AdUtils.getLoadAdParams("banner")
                mBannerView?.setNegativeFeedbackListener {
                    adLog("$TAG, onComplainSuccess")
                }

                mBannerView?.loadAD()
                adLog("$TAG, loadAD")
                Observable.just(true)
            }.timeout(AdUtils.getAdLoadTimeOut(), TimeUnit.SECONDS),
            {},
            {
                adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "gdt loadAd error msg:${it.message}")
            }
        )
    }

    override fun onADClicked() {
        adLog("$TAG, onAdClicked")
        loaderListener?.onAdSdkClick()
    }

    override fun onADClosed() {
        adLog("$TAG, onAdClosed")
        // Reports a close with the banner view but leaves it in the container; closeAd removes it.
        loaderListener?.onAdClose(mBannerView)
    }

    override fun onADExposure() {
        adLog("$TAG, onADExposure")
        loaderListener?.onAdSdkExpose()
    }

    override fun onADLeftApplication() {
        adLog("$TAG, onADLeftApplication")
    }

    override fun onADReceive() {
        adLoadSuccess()
    }

    override fun onNoAD(error: AdError?) {
        adLog("$TAG, onNoAD loadOut:$loadOut code:${error?.errorCode} msg:${error?.errorMsg}")
        // A null error maps to AD_UNKNOWN_ERROR; otherwise the SDK code is offset, so code 7
        // becomes AD_SDK_ERROR_BASE + 7.
        adLoadFail(
            if (error != null) error.errorCode + OblatixAdErrorCode.AD_SDK_ERROR_BASE else OblatixAdErrorCode.AD_UNKNOWN_ERROR,
            "gdt onNoAD code:${error?.errorCode} msg:${error?.errorMsg}"
        )
    }

    /**
     * If loading is unreported, it gives onAdLoadFail and sets loadOut. If already reported, it
     * gives onAdRenderFail. Otherwise nothing fires. The listener is then dropped, so no event
     * reaches the caller afterwards.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String?) {
        if (loadIn && !loadOut) { // 未回调
            loadOut = true
            loaderListener?.onAdLoadFail(errorCode, errorMsg)
        } else if (loadOut) { // 已回调，渲染失败
            loaderListener?.onAdRenderFail(advertisementInfo, errorCode, errorMsg ?: "")
        }

        loaderListener = null
    }

    private fun adLoadSuccess() {
        // Ignored after clear or after a reported failure.
        if (loadOut) {
            return
        }
        // 必须要判断是否广告是否有效！！！
        if (mBannerView?.isValid == false) {
            adLoadFail(OblatixAdErrorCode.AD_UNVALID_ERROR, "gdt sdk ad is not valid")
            return
        }
        loadOut = true
        // Success is reported before the view is attached to the container.
        loaderListener?.onAdLoadSuccess(mBannerView)

        adContainer.removeAllViews()
        var containerWidth = adContainer.width
        var containerHeight = adContainer.height
        // A container not yet laid out reports 0, so 320 x 50 dp is passed to the layout params
        // instead.
        if (containerWidth <= 0) {
            containerWidth = Utils.dip2px(activity, 320f)
        }
        if (containerHeight <= 0) {
            containerHeight = Utils.dip2px(activity, 50f)
        }
        adLog("$TAG, loadAd containerWidth:$containerWidth containerHeight:$containerHeight")
        adContainer.addView(mBannerView, AdUtils.getBannerLayoutParams(containerWidth, containerHeight))
    }
}
