/*
 * Loads one banner express ad through the TTAdSdk SDK, places its view in adContainer and reports
 * each stage to loaderListener. loadAd initialises the SDK, initSuccess builds an AdSlot sized to
 * the container with an optional bid, and the SDK calls back into this object as both load and
 * interaction listener. The loadIn and loadOut flags split the load phase from the display phase,
 * so adLoadFail reports a load failure before a result and a render failure after it. clear ends
 * the lifecycle by reporting any pending failure, dropping the listener and destroying the ad.
 */
package com.oblatix.adsdk.biz.loader.sdk.banner

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.FilterWord
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.biz.param.BannerSize
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.dialog.DislikeDialog
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.AdUtils
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import org.json.JSONObject

@SuppressLint("CheckResult")
class BannerCsjAdLoader(private val activity: Context, private val advertisementInfo: AdvertisementInfo,
                        private val adContainer: ViewGroup, private val bannerSize: BannerSize, private var loaderListener: AdLoaderListener?):
    BaseTaskManager(), OblatixAdLoader, TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener {

    /**
     * The single ad taken from the load result; destroyAd destroys and nulls it.
     */
    private var mBannerAd: TTNativeExpressAd? = null
    /**
     * Set by either dislike path or by clear, so onAdClose is reported at most once.
     */
    private var isAdStop = false
    /**
     * Makes onAdShow report exposure once, and never after a render failure.
     */
    private var isAdExpose = false
    private var isInitSuccess = false
    /**
     * True once loadAd has started; loadAd will not start a second request on the same instance.
     */
    private var loadIn = false
    /**
     * True once a result, success or failure, has been delivered; late load callbacks check it and
     * are ignored.
     */
    private var loadOut = false
    /**
     * Keeps onAdRenderFail to a single report, whether it comes from onShowError or adLoadFail.
     */
    private var isAdRenderFail = false

    /**
     * With customStyle the ad gets a DislikeDialog built from its filter words; otherwise it uses
     * the SDK's default dislike popup. Within this file it is only called with false.
     */
    private fun bindDislike(activity: Activity, customStyle: Boolean) {
        if (customStyle) {
            //使用自定义样式
            val dislikeInfo = mBannerAd?.dislikeInfo
            // With no filter words to offer, no dialog is bound and the ad has no custom dislike.
            if (dislikeInfo == null || dislikeInfo.filterWords == null || dislikeInfo.filterWords.isEmpty()) {
                return
            }
            val dislikeDialog = DislikeDialog(activity, dislikeInfo)
            dislikeDialog.setOnDislikeItemClick(object : DislikeDialog.OnDislikeItemClick {
                override fun onItemClick(filterWord: FilterWord) {
                    adLog("${TAG}, dislike onItemClick ${filterWord.name}}")
                    //用户选择不喜欢原因后，移除广告展示
                    if (!isAdStop) {
                        isAdStop = true
                        loaderListener?.onAdClose(mBannerAd?.expressAdView)
                    }
                }
            })
            mBannerAd?.setDislikeDialog(dislikeDialog)
           return
        }
        //使用默认个性化模板中，默认dislike弹出样式
        mBannerAd?.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onCancel() {
                adLog("${TAG}, dislike onCancel")
            }

            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                adLog("${TAG}, dislike onSelected position:$position value:$value enforce:$enforce")
                // Same guard as the custom path, so a close is reported once whichever dislike
                // path fires.
                if (!isAdStop) {
                    isAdStop = true
                    loaderListener?.onAdClose(mBannerAd?.expressAdView)
                }
            }

            override fun onShow() {
                adLog("${TAG}, dislike onShow")
            }
        })
    }

    private fun destroyAd() {
        // Errors from destroy are swallowed so that clear and closeAd can finish their teardown.
        try {
            mBannerAd?.destroy()
            mBannerAd = null
        } catch (t:Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Reports a render failure with AD_UNKNOWN_ERROR, once; unlike adLoadFail it keeps the
     * listener.
     */
    private fun onShowError(msg: String?) {
        adLog("${TAG} onShowError msg:$msg")
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj onShowError msg:$msg")
        }
    }

    override fun clear() {
        if (!valid) return
        adLog("${TAG}, clear, loadIn: ${loadIn}, loadOut: ${loadOut}")
        // A load that started but has no result is reported as failed here, before the listener is
        // nulled below; after that line it would reach no one.
        if (loadIn) {
            if (!loadOut) { //未拿到结果
                adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
            }
        }
        // Marking the load as finished makes a late onNativeExpressAdLoad return early.
        loadOut = true
        isAdStop = true
        loaderListener = null
        destroyAd()
        release()
    }

    /**
     * Removes and destroys the ad but keeps the listener and all flags.
     */
    override fun closeAd() {
        adLog("${TAG}, closeAd")
        adContainer.removeAllViews()
        destroyAd()
    }

    override fun loadAd() {
        if (!loadIn && valid) {
            loadIn = true
            loaderListener?.onAdLoadStart()
            val appId = advertisementInfo.appId
            val adId = advertisementInfo.adId
            // Empty ids fail right away and the SDK is never initialised.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(adId)) {
                adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
                return
            }
            adLog("${TAG}, csj init start")
            SdkClientManager.initCsjSdk(activity, appId, object : TTAdSdk.Callback {
                override fun fail(code: Int, msg: String?) {
                    adLog("${TAG}, csj init fail code:$code msg:$msg")
                    // SDK codes are offset by AD_SDK_ERROR_BASE, e.g. code 5 is reported as
                    // AD_SDK_ERROR_BASE + 5.
                    adLoadFail(OblatixAdErrorCode.AD_SDK_ERROR_BASE + code, "csj init fail code:$code msg:$msg")
                }

                override fun success() {
                    adLog("${TAG}, csj init success")
                    try {
                        // Exceptions thrown while building or issuing the request become a load
                        // failure.
                        initSuccess()
                    } catch (t: Throwable) {
                        adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj loadAd error msg:${t.message}")
                    }
                }
            })
        }
    }

    override fun onAdClicked(view: View?, type: Int) {
        adLog("${TAG}, onAdClicked type:$type")
        // Every click is forwarded; clicks are not deduplicated.
        loaderListener?.onAdSdkClick()
    }

    override fun onAdShow(view: View?, type: Int) {
        adLog("${TAG}, onAdShow type:$type")
        if (!isAdExpose && !isAdRenderFail) {
            isAdExpose = true
            loaderListener?.onAdSdkExpose()
        }
    }

    override fun onError(code: Int, msg: String?) {
        adLog("${TAG}, onError loadOut:$loadOut code:$code msg:$msg")
        // The same SDK error is a load failure before a result and a render failure after one;
        // adLoadFail decides which.
        adLoadFail(OblatixAdErrorCode.AD_SDK_ERROR_BASE + code, "csj onError code:$code msg:$msg")
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        adLog("${TAG}, onNativeExpressAdLoad")
        // A result that arrives after a failure, a timeout or clear is dropped.
        if (loadOut) return
        // Only an empty list fails here; the first element is then used as the ad.
        if (ads != null && ads.isEmpty()) {
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj ads is empty")
            return
        }
        // Set before success is reported, so any later error is treated as a render failure.
        loadOut = true
        mBannerAd = ads?.get(0)
        //获取请求id
        try {
            val requestId = mBannerAd?.mediaExtraInfo?.get("request_id")
            // The request id is kept only when the SDK supplies it as a String.
            if (requestId is String) {
                advertisementInfo.requestId = requestId
            }
        } catch (t:Throwable) {
            t.printStackTrace()
        }
        // Success is reported before rendering; the same view is then added to adContainer.
        loaderListener?.onAdLoadSuccess(mBannerAd?.expressAdView)
        // Registers this loader so that onAdShow, onAdClicked and the render callbacks reach it.
        mBannerAd?.setExpressInteractionListener(this)
        // The dislike popup needs an Activity; with any other Context no dislike is bound.
        if (activity is Activity) {
            bindDislike(activity, false)
        }
        try {
            // A throw from render or addView goes to onShowError and is reported as a render
            // failure.
            mBannerAd?.render()
            adContainer.removeAllViews()
            adContainer.addView(mBannerAd?.expressAdView)
        } catch (t:Throwable) {
            t.printStackTrace()
            onShowError(t.message)
        }
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        adLog("${TAG}, onRenderFail loadOut:$loadOut code:$code msg:$msg")
        // Arrives after the ad has loaded, so adLoadFail turns it into a render failure.
        adLoadFail(OblatixAdErrorCode.AD_SDK_ERROR_BASE + code, "csj onRenderFail code:$code msg:$msg")
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        adLog("${TAG}, onRenderSuccess width:${width} height:${height}")
    }

    /**
     * Before a result it reports onAdLoadFail; after one it reports onAdRenderFail once. It always
     * clears the listener, so a second failure, say onRenderFail after onError, reports nothing.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String?) {
        if (loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(errorCode, errorMsg)
        } else if (loadOut && !isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, errorCode, errorMsg)
        }
        loaderListener = null
    }

    private fun initSuccess() {
        // Runs once per instance, even if the init success callback fires again.
        if (isInitSuccess) return
        isInitSuccess = true
        val ttAdNative = TTAdSdk.getAdManager()?.createAdNative(activity.applicationContext)
        if (ttAdNative != null) {
            // The container is sized and the request issued only when the observable is
            // subscribed; it then emits true at once.
            val observable = Observable.defer {
                val containerWidth = AdUtils.getBannerWidth(activity, bannerSize, adContainer)
                val containerHeight = AdUtils.getBannerHeight(activity, bannerSize, adContainer)
                adLog("${TAG}, loadAd containerWidth:$containerWidth containerHeight:$containerHeight")
                val builder =
                    AdSlot.Builder().setCodeId(advertisementInfo.adId).setSupportDeepLink(true)
                        .setAdCount(1).setImageAcceptedSize(
                            containerWidth,
                            containerHeight
                        )
                //bidding
                val biddingInfo = advertisementInfo.biddingInfo
                // When bidding is on, the adm field of the bidding JSON is passed to withBid; a
                // parse error is logged and the request goes out without a bid.
                if (advertisementInfo.biddingFlag && !biddingInfo.isNullOrEmpty()) {
                    try {
                        val adm = JSONObject(biddingInfo).optString("adm")
                        adLog("${TAG}, biddingInfo adm:$adm")
                        builder.withBid(adm)
                    } catch (t:Throwable) {
                        adLog("${TAG}, biddingInfo ${t.message}")
                    }
                }
                ttAdNative.loadBannerExpressAd(builder.build(), this)
                adLog("${TAG}, loadBannerExpressAd")
                Observable.just(true)
            }
                .timeout(AdUtils.getAdLoadTimeOut(), TimeUnit.SECONDS)
            // An error or timeout from the deferred request, reported through the error handler,
            // ends as a failure through adLoadFail.
            subscribeAsync(observable, null, { t ->
                adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj loadBannerExpressAd error msg:${t.message}")
            })
        } else {
            // Without an ad manager no request can be made, so the load fails.
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj ttAdNative is null")
        }
    }

    companion object {
        private const val TAG = "BannerCsjAdLoader"
    }
}
