/*
 * Loads one template banner ad through the TTAdNative API into a given container and reports what
 * happens to an AdLoaderListener. loadAd checks the ids and starts SDK init through
 * SdkClientManager. On init success, initSuccess builds an AdSlot and requests the banner. The SDK
 * then calls onNativeExpressAdLoad, which reports success and starts rendering, and
 * onRenderSuccess puts the rendered view in the container. The flags loadIn and loadOut record
 * whether loading began and whether its outcome was reported, and every failure path goes through
 * adLoadFail, which uses them to pick a load failure or a render failure.
 */
package com.oblatix.adsdk.biz.loader.sdk

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.Utils
import org.json.JSONObject

/**
 * Implements the three SDK listener interfaces itself, so this one object is passed as the load,
 * interaction and dislike callback.
 */
class BannerCsjAdLoader : BaseTaskManager, OblatixAdLoader,
    TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener,
    TTAdDislike.DislikeInteractionCallback {

    companion object {
        private const val TAG = "BannerCsjAdLoader"
    }

    /**
     * Held as a Context, not an Activity; the dislike callback is only installed when it actually
     * is an Activity.
     */
    private val activity: Context

    private val advertisementInfo: AdvertisementInfo
    private val adContainer: ViewGroup
    /**
     * Set to null after any failure and in clear, so once a failure is reported no later callback
     * reaches the caller.
     */
    private var loaderListener: AdLoaderListener? = null

    private var mTTAd: TTNativeExpressAd? = null
    /**
     * Guards initSuccess so that a second init success callback does not send a second load
     * request.
     */
    private var isInitSuccess = false

    // 当前 loader 开始加载
    private var loadIn = false

    // 当前 loader 加载结束
    private var loadOut = false

    constructor(
        activity: Context,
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
     * Does nothing once valid is false. If a load was started but no result was reported, the
     * caller first gets onAdLoadFail with AD_RESULT_OVER_BIZ_ERROR; setting loadOut afterwards
     * makes onNativeExpressAdLoad drop any late result.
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
            mTTAd?.destroy()
            mTTAd = null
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
     * Runs at most once per loader: loadIn stays true after the first call, so later calls return
     * at once.
     */
    override fun loadAd() {
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        loaderListener?.onAdLoadStart()
        // Both ids are needed, appId for init and adId as the slot code id; an empty one ends the
        // load before any SDK call.
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }
        adLog("$TAG, csj init start")
        SdkClientManager.initCsjSdk(activity, advertisementInfo.appId, object : TTAdSdk.Callback {
            override fun fail(code: Int, msg: String?) {
                adLog("$TAG, csj init fail code:$code msg:$msg")
                // SDK codes are offset by AD_SDK_ERROR_BASE, so init code 3 is reported as
                // AD_SDK_ERROR_BASE + 3.
                adLoadFail(OblatixAdErrorCode.AD_SDK_ERROR_BASE + code, "csj init fail code:$code msg:$msg")
            }

            override fun success() {
                adLog("$TAG, csj init success")
                try {
                    // Any throwable from building or sending the request, such as a JSONException
                    // from malformed biddingInfo, is reported as AD_UNKNOWN_ERROR.
                    initSuccess()
                } catch (e: Throwable) {
                    adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj loadAd error msg:${e.message}")
                }
            }
        })

    }

    override fun onAdClicked(view: View?, type: Int) {
        adLog("$TAG, onAdClicked")
        loaderListener?.onAdSdkClick()
    }

    override fun onAdShow(view: View?, type: Int) {
        adLog("$TAG, onADExposure")
        loaderListener?.onAdSdkExpose()
    }

    /**
     * The rendered view replaces whatever the container held; this is the only place this loader
     * adds a view.
     */
    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        adLog("$TAG, onRenderSuccess width:$width height:$height")
        adContainer.removeAllViews()
        adContainer.addView(view)
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        adLog("$TAG, onRenderFail loadOut:$loadOut code:$code msg:$msg")
        // Rendering starts only after onNativeExpressAdLoad has set loadOut, so adLoadFail reports
        // this as onAdRenderFail, not as a load failure.
        adLoadFail(OblatixAdErrorCode.AD_SDK_ERROR_BASE + code, "csj onRenderFail code:$code msg:$msg")
    }

    override fun onError(code: Int, msg: String?) {
        adLog("$TAG, onError loadOut:$loadOut code:$code msg:$msg")
        // If this arrives before any result was reported, adLoadFail turns it into onAdLoadFail.
        adLoadFail(OblatixAdErrorCode.AD_SDK_ERROR_BASE + code, "csj onError code:$code msg:$msg")
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        // A result that arrives after clear or after a reported failure is dropped.
        if (loadOut) {
            return
        }
        if (ads != null && ads.isEmpty()) {
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj ads is empty")
            return
        }
        loadOut = true

        // Only the first ad is used, which matches setAdCount(1) in the request.
        mTTAd = ads?.get(0)
        // Success is reported before rendering, so a later render failure comes back through
        // adLoadFail as onAdRenderFail.
        loaderListener?.onAdLoadSuccess(mTTAd?.expressAdView)

        // 30 * 1000 = 30000 is passed as the carousel slide interval.
        mTTAd?.setSlideIntervalTime(30 * 1000)
        mTTAd?.setExpressInteractionListener(this)

        // setDislikeCallback takes an Activity, so with a plain Context no dislike callback is set
        // and onSelected never fires.
        if (activity is Activity) {
            mTTAd?.setDislikeCallback(activity, this)
        }
        mTTAd?.render()
    }

    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        adLog("$TAG, onSelected position:$position value:$value enforce:$enforce")
        // Only a forced dislike selection is reported as a close; the container is not cleared
        // here, because closeAd does that.
        if (enforce) {
            loaderListener?.onAdClose(mTTAd?.expressAdView)
        }
    }

    override fun onCancel() {
        adLog("$TAG, onCancel")
    }

    override fun onShow() {
        adLog("$TAG, onShow")
    }

    /**
     * The flags pick the callback. If loading is unreported, it gives onAdLoadFail and sets
     * loadOut. If already reported, it gives onAdRenderFail, with an empty message for null.
     * Before loadAd, neither fires. In every case the listener is then dropped, so at most one
     * failure is reported.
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

    private fun initSuccess() {
        if (isInitSuccess) {
            return
        }
        isInitSuccess = true
        // If the manager or the native object is null, the load ends in the else branch as
        // AD_UNKNOWN_ERROR.
        val ttAdManager = SdkClientManager.getTTAdManager(advertisementInfo.appId)
        val ttAdNative = ttAdManager?.createAdNative(activity)

        if (ttAdNative != null) {

            // Before layout the container reports 0 x 0, so fallbacks of 320 x 100 dp are used;
            // the pixel sizes are converted back to dp for setExpressViewAcceptedSize.
            var containerWidth = adContainer.width
            var containerHeight = adContainer.height
            if (containerWidth <= 0) {
                containerWidth = Utils.dip2px(activity, 320f)
            }
            if (containerHeight <= 0) {
                containerHeight = Utils.dip2px(activity, 100f)
            }
            adLog("$TAG, loadAd containerWidth:$containerWidth containerHeight:$containerHeight")

            val mAdSlot = AdSlot.Builder()
                .setCodeId(advertisementInfo.adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代表广告渲染后的期望图片大小
                .setExpressViewAcceptedSize(
                    Utils.px2dip(activity, containerWidth.toFloat()).toFloat(),
                    Utils.px2dip(activity, containerHeight.toFloat()).toFloat()
                )
                .setAdLoadType(TTAdLoadType.PRELOAD)

            // For bidding, the adm string from the biddingInfo JSON is attached to the slot; a
            // missing adm key is not treated as an error here.
            if (advertisementInfo.biddingFlag && !advertisementInfo.biddingInfo.isNullOrEmpty()) {
                val adm = JSONObject(advertisementInfo.biddingInfo!!).optString("adm")
                adLog("$TAG, adm:$adm")
                mAdSlot.withBid(adm)
            }

            ttAdNative.loadBannerExpressAd(mAdSlot.build(), this)
            adLog("$TAG, loadBannerExpressAd")
        } else {
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj ttAdNative is null")
        }
    }
}
