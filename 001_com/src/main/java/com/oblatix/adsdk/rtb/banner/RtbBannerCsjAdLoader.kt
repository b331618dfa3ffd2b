/*
 * Loads and shows one banner ad through the TTAdSdk ad library as one bidder in a real-time
 * bidding round, and relays load, render, exposure, click and close events to an AdLoaderListener
 * and bid outcomes to an RTBBiddingAdListener. Control runs from loadAd through SDK init and
 * initSuccess, which builds the AdSlot and issues the request with this object as callback. The
 * first ad from onNativeExpressAdLoad is kept until showRtbAd renders it into the container. The
 * flags loadIn, loadOut and isAdRenderFail ensure the listener hears at most one load result and
 * one render failure, and clear ends the loader.
 */
package com.oblatix.adsdk.rtb.banner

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
import com.oblatix.adsdk.rtb.RTBBiddingAdListener
import com.oblatix.adsdk.util.AdUtils

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import org.json.JSONObject

/**
 * 融合bidding广告请求加载器 csj
 */
class RtbBannerCsjAdLoader(private val activity: Context,
                           private val advertisementInfo: AdvertisementInfo,
                           private var adContainer: ViewGroup?,
                           private val bannerSize: BannerSize,
                           private var loaderListener: AdLoaderListener?,
                           private val biddingListener: RTBBiddingAdListener?): BaseTaskManager(),
    OblatixAdLoader, RTBBiddingAdListener, TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener {

    /**
     * Guards initSuccess so a repeated SDK init success callback does not issue a second banner
     * request.
     */
    private var isInitSuccess: Boolean  = false
    /**
     * Set once loadAd starts; loadOut is set once a load result has been delivered or clear has
     * run, and adLoadFail uses the pair to decide between load failure and render failure.
     */
    private var loadIn: Boolean = false
    private var loadOut: Boolean = false
    /**
     * Set on the first show; after that, bidding losses are no longer reported.
     */
    private var isStartShow: Boolean = false
    /**
     * Exposure is reported at most once, and never after a render failure.
     */
    private var isAdExpose: Boolean = false
    /**
     * Set by clear or by the first dislike selection so that onAdClose fires at most once and
     * never after teardown.
     */
    private var isAdStop:  Boolean = false
    private var isAdRenderFail: Boolean = false
    private var mBannerAd: TTNativeExpressAd? = null
    private var rtbLevelTimeout: Boolean = false  //超时后不再发起广告请求

    //竞败原因
    private var biddingLossReason: Int = 0
    //竞败方的出价
    private var biddingLossPrice: Double = 0.0
    //竞价胜利胜方的出价
    private var biddingWinPrice: Double = 0.0

    /**
     * The container given here replaces the one passed to the constructor before the ad is
     * attached.
     */
    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        this.adContainer = container
        onRtbAdShow(activity)
    }

    override fun clear() {
        if (!valid) {
            return
        }
        adLog(TAG + ", clear, loadIn: " + loadIn + ", loadOut: " + loadOut)
        // A request that started but has no result yet is failed here, before loaderListener is
        // nulled below; the other order would leave the listener waiting.
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        loadOut = true
        isAdStop = true
        loaderListener = null
        destroyAd()
        release()
    }

    override fun closeAd() {
        adLog(TAG + ", closeAd")
        adContainer?.removeAllViews()
    }

    /**
     * Runs at most once per loader, because loadIn stays true even after failure; a missing appId
     * or adId fails at once without initialising the SDK.
     */
    override fun loadAd() {
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        loaderListener?.run { onRtbAdLoadStart(advertisementInfo)}
        when {
            TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId) -> adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            else -> {
                adLog(TAG + ", csj init start")
                // Init is asynchronous; any exception thrown while building or issuing the request
                // in the success path becomes an unknown-error failure instead of escaping the SDK
                // callback.
                SdkClientManager.initCsjSdk(activity, advertisementInfo.appId, object : TTAdSdk.Callback {
                    override fun success() {
                        adLog(TAG + ", csj init success")
                        try{
                            initSuccess()
                        }catch (e: Throwable) {
                            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj loadAd error msg:" + e.message)
                        }
                    }

                    override fun fail(code: Int, msg: String?) {
                        adLog(TAG + ", csj init fail code:" + code +" msg:" + msg)
                        // The SDK's own code is added to AD_SDK_ERROR_BASE so SDK errors keep
                        // their code while staying apart from this module's codes.
                        adLoadFail(OblatixAdErrorCode.AD_SDK_ERROR_BASE + code, "csj init fail code:" + code +" msg:" + msg)
                    }
                })
            }
        }
    }

    private fun initSuccess() {
        if (isInitSuccess) {
            return
        }
        isInitSuccess = true
        val ttan = TTAdSdk.getAdManager()?.createAdNative(activity.applicationContext)
        if (null != ttan) {
            // Deferred so that the container size is measured and the request issued only on
            // subscription; the timeout limits the wait for this block to emit, not the wait for
            // the SDK's load callback.
            val disposable =  Observable.defer {
                val containerWidth = AdUtils.getBannerWidth(activity, bannerSize, adContainer)
                val containerHeight = AdUtils.getBannerHeight(activity, bannerSize, adContainer)
                adLog(TAG + ", loadAd containerWidth:" + containerWidth + " containerHeight:" + containerHeight)
                val adsBuilder: AdSlot.Builder = AdSlot.Builder()
                    .setCodeId(advertisementInfo.adId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setImageAcceptedSize(containerWidth, containerHeight)

                //兼容融合竞价
                val biddingInfo = advertisementInfo.biddingInfo
                // With bidding on, the "adm" field of biddingInfo is passed to the SDK via
                // withBid; a JSON parse error is only logged and the request goes ahead without a
                // bid, and a missing field gives optString's empty string.
                if (advertisementInfo.biddingFlag && !biddingInfo.isNullOrEmpty()) {
                    try{
                        //bid上抛给穿山甲
                        val admStr = JSONObject(biddingInfo).optString("adm")
                        adLog(TAG + ", biddingInfo adm:" + admStr)
                        adsBuilder.withBid(admStr)
                    }catch (e: Throwable) {
                        adLog(TAG + ", biddingInfo " + e.message)
                    }
                }
                val adSlot = adsBuilder.build()
                // After a bidding-level timeout no request is made and no failure is reported
                // here; onRtbLevelTimeout has already reported the loss.
                if (rtbLevelTimeout) {
                    adLog(TAG + ", 触发全局超时，不再执行后续广告请求")
                    Observable.just(false)
                } else {
                    //成功回调onNativeExpressAdLoad，失败回调onError
                    ttan.loadBannerExpressAd(adSlot, this);
                    adLog(TAG + ", loadBannerExpressAd")
                    Observable.just(true)
                }
            }.timeout(AdUtils.adLoadTimeOut, TimeUnit.SECONDS)

            // Any error from the stream, including the timeout, is turned into an unknown-error
            // load failure.
            subscribeAsync(disposable, null, { t ->
                adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj loadBannerExpressAd error msg:" + t.message)
            }, null)
        }else {
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj ttAdNative is null")
        }
    }

    override fun onAdClicked(view: View?, type: Int) {
        adLog(TAG+", onAdClicked type:" + type)
        loaderListener?.run { onRtbAdClick(advertisementInfo)}
    }

    override fun onAdShow(view: View?, type: Int) {
        adLog(TAG+", onAdShow type:" + type)
        // Exposure after a render failure is ignored, and repeated onAdShow calls count once.
        if (isAdExpose || isAdRenderFail) {
            return
        }
        isAdExpose = true
        loaderListener?.run { onRtbLoadDetectExposed(adContainer, advertisementInfo)}
    }

    /**
     * This normally arrives after a successful load, when loadOut is already true, so adLoadFail
     * reports it as a render failure rather than a load failure.
     */
    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        adLog(TAG+", onRenderFail loadOut:"+loadOut+" code:" + code +" msg:" + msg)
        adLoadFail(OblatixAdErrorCode.AD_SDK_ERROR_BASE + code, "csj onRenderFail code:" + code +" msg:" + msg)
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        adLog(TAG+", onRenderSuccess width:" + width + " height:" + height)
    }

    override fun onError(code: Int, msg: String?) {
        adLog(TAG+", onError loadOut:"+loadOut+" code:" + code + " msg:" + msg)
        // Reports a loss with reason 4 first; it only takes effect if the ad is not shown yet and
        // no loss reason was recorded.
        onBiddingAdLoss(4)
        adLoadFail(OblatixAdErrorCode.AD_SDK_ERROR_BASE + code, "csj onError code:" + code +" msg:" + msg)
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        adLog(TAG+", onNativeExpressAdLoad")
        // Set by an earlier result or by clear, so late or repeated loads are dropped.
        if (loadOut) {
            //重复回调丢掉
            return
        }
        // Only the first ad is used; a null or empty list is a load failure.
        val firstAd = ads?.firstOrNull()
        if (null == firstAd) {
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "csj onNativeExpressAdLoad ads is empty")
            return
        }
        loadOut = true
        mBannerAd = firstAd
        try{
            //组网记录下广告requestId
            val extraInfo = mBannerAd?.mediaExtraInfo
            // The request_id extra is copied to advertisementInfo only when it is a String; any
            // other type or a missing key leaves requestId unchanged.
            var requestIdStr = if (null != mBannerAd && null != extraInfo) extraInfo["request_id"] else null
            if (requestIdStr is String) {
                advertisementInfo.requestId = requestIdStr
            }
        }catch (e: Throwable) {
            e.printStackTrace()
        }
        // The ad view is handed over before render; render and attaching to the container happen
        // later in onRtbAdShow.
        loaderListener?.run { onRtbAdLoadSuccess(mBannerAd?.expressAdView, advertisementInfo)}
    }

    /**
     * Requests not yet issued are skipped via rtbLevelTimeout, and a loss with reason 2 is
     * reported unless the ad is already showing.
     */
    override fun onRtbLevelTimeout() {
        adLog(TAG + ", onRtbLevelTimeout")
        rtbLevelTimeout = true
        onBiddingAdLoss(2)
    }

    /**
     * 竞价赢得的时候
     * lossPrice 竞败方的出价
     */
    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        // A lossPrice of 0.0 serves as "no win recorded yet", so only the first win with a nonzero
        // lossPrice is recorded; a win with lossPrice 0.0 leaves the guard open for a later call.
        if (biddingLossPrice == 0.0) {
            biddingLossReason = 0
            biddingLossPrice = lossPrice
            adLog(TAG + ", onBiddingAdWin")
            reportBiddingSuccess(advertisementInfo)
        }
    }

    /**
     * 竞价失败的时候
     * reason 竞败原因
     * winPrice 竞价胜利胜方的出价
     * winAdInfo 竞价胜利胜方的广告信息
     */
    override fun onBiddingAdLoss(reason: Int, winPrice: Double, winAdInfo: AdvertisementInfo?) {
        // A loss is reported only after loadAd started, before any show, and once; the stored
        // nonzero reason closes the guard, while a reason of 0 leaves it open.
        if (!isStartShow && loadIn && biddingLossReason == 0) {
            adLog(TAG + ", onBiddingAdLoss reason:" + reason)
            biddingLossReason = reason
            biddingWinPrice = winPrice
            reportBiddingFailed(advertisementInfo)
        }
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog(TAG + ", reportBiddingSuccess")
        adInfo.biddingLossReason = 0
        biddingListener?.run { reportBiddingSuccess(adInfo)}
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog(TAG + ", reportBiddingFailed reason:" + biddingLossReason)
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.run { reportBiddingFailed(adInfo)}
    }

    /**
     * 广告展示
     */
    override fun onRtbAdShow(activity: Activity?) {
        // Runs once; the interaction listener is set before render so render failure and exposure
        // callbacks reach this loader.
        adLog(TAG+", onRtbAdShow, isStartShow: " + isStartShow)
        if (isStartShow) {
            return
        }
        isStartShow = true
        mBannerAd?.setExpressInteractionListener(this)
        // Passes false, so the SDK's default dislike popup is used; with a null activity no
        // dislike handler is bound.
        activity?.run { bindDislike(this, false) }
        mBannerAd?.render()
        // Old views are removed first so the container holds only this banner.
        adContainer?.removeAllViews()
        adContainer?.addView(mBannerAd?.expressAdView)
    }

    /**
     * Before any result, a failure counts as a load failure; after one, it counts as a single
     * render failure. For example, onRenderFail after a successful load calls onAdRenderFail, and
     * a second failure calls nothing. Every call nulls the listener, so clicks, exposure and close
     * events after it go unreported.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String){
        if (loadIn && !loadOut) {
            loadOut = true
            loaderListener?.run { onRtbAdLoadFail(errorCode, errorMsg, advertisementInfo)}
        }else if (loadOut && !isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.run { onAdRenderFail(advertisementInfo, errorCode, errorMsg)}
        }
        loaderListener = null
    }

    /**
     * Errors from destroy are caught so that clear still reaches release.
     */
    private fun destroyAd() {
        try{
            mBannerAd?.destroy()
            mBannerAd = null
        }catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     *  展示dislike
     */
    private fun bindDislike(activity: Activity, customStyle: Boolean) {
        // The custom dialog needs non-empty filterWords; otherwise no dislike dialog is set and no
        // close option is offered.
        if (customStyle) {
            //使用自定义样式
            val dislikeInfo= mBannerAd?.dislikeInfo
            if (null == dislikeInfo || dislikeInfo.filterWords == null || dislikeInfo.filterWords.isEmpty()) {
                //不展示关闭按钮
                return
            }
            val dislikeDialog = DislikeDialog(activity, dislikeInfo)
            dislikeDialog.setOnDislikeItemClick(object: DislikeDialog.OnDislikeItemClick {
                override fun onItemClick(filterWord: FilterWord) {
                    adLog(TAG + ", dislike onItemClick " + filterWord.name)
                    // Ignored after clear or after an earlier dislike, so onAdClose is reported at
                    // most once.
                    if (isAdStop) {
                        return
                    }
                    isAdStop = true
                    loaderListener?.run {
                        onAdClose(mBannerAd?.expressAdView)
                    }
                }
            })
            mBannerAd?.setDislikeDialog(dislikeDialog)
        } else {
            //使用默认模板中默认dislike弹出样式
            mBannerAd?.setDislikeCallback(activity, object: TTAdDislike.DislikeInteractionCallback{
                override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                    adLog(TAG+", dislike onSelected position:" + position + " value:" + value +  " enforce:" + enforce)
                    // Same once-only close rule as the custom dialog path, sharing the isAdStop
                    // flag.
                    if (isAdStop) {
                        return
                    }
                    isAdStop = true
                    loaderListener?.run {
                        onAdClose(mBannerAd?.expressAdView)
                    }
                }

                override fun onShow() {
                    adLog(TAG+", dislike onShow")
                }

                override fun onCancel() {
                    adLog(TAG+", dislike onCancel")
                }
            })
        }
    }
    companion object {
        private const val TAG = "RtbBannerCsjAdLoader"
    }
}
