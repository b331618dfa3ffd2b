/*
 * Loads a Google Ad Manager banner as one bidder in a real-time bidding round and reports its
 * lifecycle to a loader listener. loadAd checks the ids and initializes the Google SDK through
 * SdkClientManager. initSuccess then builds the AdManagerAdView, sets its size, unit id and
 * listener, and requests an ad unless the bidding level has already timed out. Google callbacks
 * update the shared phase flags and report to loaderListener; failures go through adLoadFail,
 * which picks load-fail or render-fail by phase. Bidding results are stamped with a loss reason
 * and forwarded to biddingListener, and clear ends any open load, destroys the view and calls
 * release.
 */
package com.oblatix.adsdk.rtb.banner

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.manager.OnSdkInitListenter
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.biz.param.BannerSize
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.rtb.RTBBiddingAdListener
import com.oblatix.adsdk.util.AdUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * google横幅广告
 */
class RtbBannerGoogleAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private var adContainer: ViewGroup?,
    private val bannerSize: BannerSize,
    private var loaderListener: AdLoaderListener?,
    private val biddingListener: RTBBiddingAdListener?
) : BaseTaskManager(), OblatixAdLoader, RTBBiddingAdListener {
    companion object {
        private const val TAG = "RtbBannerGoogleAdLoader"
    }

    /*------------------------- public function start -------------------------*/
    override fun loadAd() {
        // loadIn makes loading one-shot: a second call, or any call once valid is false, returns
        // without notifying anyone.
        if (loadIn || !valid) return
        loadIn = true
        // Start is reported before the id check, so a listener sees start and then fail when appId
        // or adId is empty.
        loaderListener?.onRtbAdLoadStart(advertisementInfo)
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }
        adLog("RtbBannerGoogleAdLoader, Google init start")
        SdkClientManager.initGoogleSDK(activity.applicationContext, object : OnSdkInitListenter {
            override fun onInitSuccess() {
                // A throw while building or requesting the banner becomes a load failure with
                // AD_UNKNOWN_ERROR instead of escaping the init callback.
                try {
                    initSuccess()
                } catch (e: Throwable) {
                    adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "Google loadAd error msg:${e.message}")
                }
            }

            override fun onInitFail(code: Int, msg: String) {
                // Google init codes are shifted into the SDK error range, so code 3 is reported as
                // AD_SDK_ERROR_BASE + 3.
                adLoadFail(code + OblatixAdErrorCode.AD_SDK_ERROR_BASE, "Google init error msg:$msg")
            }
        })
    }

    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        // The container passed here replaces the constructor one, so showing and impression
        // reporting use the newest container.
        adContainer = container
        onRtbAdShow(activity)
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("RtbBannerGoogleAdLoader, reportBiddingSuccess")
        // Clearing the reason on the given info keeps a stale loss reason from reaching
        // biddingListener.
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("RtbBannerGoogleAdLoader, reportBiddingFailed reason:${biddingLossReason}")
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }

    override fun clear() {
        //已经loader退出了
        if (!valid) return
        adLog("RtbBannerGoogleAdLoader, clear, loadIn: $loadIn, loadOut: $loadOut")
        // Clearing during an unfinished load reports AD_RESULT_OVER_BIZ_ERROR as a load failure;
        // after a result nothing is reported, because loaderListener is nulled next.
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        loadOut = true
        loaderListener = null
        // The destroy is wrapped so that a throw from it still lets release run.
        try {
            mAdView?.destroy()
            mAdView = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        release()
    }

    override fun closeAd() {
        adLog("RtbBannerGoogleAdLoader, closeAd")
        adContainer?.removeAllViews()
    }

    //竞胜
    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        // A win is reported only while biddingLossPrice is still 0.0; storing a nonzero lossPrice
        // turns later wins into no-ops.
        if (biddingLossPrice == 0.0) {
            biddingLossReason = 0
            biddingLossPrice = lossPrice
            adLog("RtbBannerGoogleAdLoader, onBiddingAdWin")
            reportBiddingSuccess(advertisementInfo)
        }
    }

    //竞败
    override fun onBiddingAdLoss(reason: Int, winPrice: Double, winAdInfo: AdvertisementInfo?) {
        // A loss counts only after loading began and before showing; a nonzero biddingLossReason
        // means the first reported loss stands and later ones are ignored.
        if (!isStartShow && loadIn) {
            if (biddingLossReason != 0) return
            adLog("RtbBannerGoogleAdLoader, onBiddingAdLoss reason:${reason}")
            biddingLossReason = reason
            biddingWinPrice = winPrice
            reportBiddingFailed(advertisementInfo)
        }
    }

    override fun onRtbLevelTimeout() {
        adLog("RtbBannerGoogleAdLoader, onRtbLevelTimeout")
        // The flag is set first, so an initSuccess that has not yet requested an ad will skip
        // adView.loadAd.
        rtbLevelTimeout = true
        onBiddingAdLoss(2)
    }

    override fun onRtbAdShow(activity: Activity?) {
        adLog("RtbBannerGoogleAdLoader, onRtbAdShow, isStartShow: $isStartShow")
        // isStartShow makes showing run once and also stops onBiddingAdLoss from reporting a loss
        // after the banner is shown.
        if (isStartShow) {
            return
        }
        isStartShow = true
        adContainer?.removeAllViews()
        adContainer?.addView(
            mAdView,
            AdUtils.getBannerLayoutParams(
                -2,
                -2
            )
        )
        // 展示日志在 google 回调中监听
    }
    /*------------------------- public function end -------------------------*/

    /*------------------------- inner function start -------------------------*/
    private fun initSuccess() {
        // Guards against a repeated init-success callback creating a second AdManagerAdView.
        if (isInitSuccess) return
        isInitSuccess = true

        val adRequest: AdManagerAdRequest = AdManagerAdRequest.Builder()
            .setHttpTimeoutMillis(AdUtils.getAdLoadTimeOut().toInt() * 1000)
            .build()

        val adView = AdManagerAdView(activity.applicationContext)
        mAdView = adView
        // For any other BannerSize the view keeps its default size.
        when (bannerSize) {
            BannerSize.BANNER_320x50 -> adView.adSize = AdSize.BANNER
            BannerSize.BANNER_320x100 -> adView.adSize = AdSize.LARGE_BANNER
            BannerSize.BANNER_300x250 -> adView.adSize = AdSize.MEDIUM_RECTANGLE
            BannerSize.BANNER_468x60 -> adView.adSize = AdSize.FULL_BANNER
            BannerSize.BANNER_728x90 -> adView.adSize = AdSize.LEADERBOARD
            else -> {}
        }
        // adId was already checked non-empty in loadAd, so the empty fallback only satisfies the
        // nullable type.
        adView.adUnitId = advertisementInfo.adId ?: ""
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                adLog("RtbBannerGoogleAdLoader, onAdLoaded loadOut:${loadOut} responseInfo:${adView.responseInfo}")
                // loadOut makes success fire once and suppresses it after a failure or clear.
                if (loadOut) return
                loadOut = true
                loaderListener?.onRtbAdLoadSuccess(adView, advertisementInfo)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                adLog("RtbBannerGoogleAdLoader, onAdFailedToLoad errorCode:${loadAdError.code} errorMsg:${loadAdError.message}")
                adLoadFail(loadAdError.code, loadAdError.message)
            }

            override fun onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                adLog("RtbBannerGoogleAdLoader, onAdOpened")
            }

            override fun onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                adLog("RtbBannerGoogleAdLoader, onAdClicked")
                loaderListener?.onRtbAdClick(advertisementInfo)
            }

            override fun onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                adLog("RtbBannerGoogleAdLoader, onAdClosed")
                // Close is reported once per banner.
                if (isAdStop) return
                isAdStop = true
                loaderListener?.onAdClose(mAdView)
            }

            override fun onAdImpression() {
                adLog("RtbBannerGoogleAdLoader, onAdImpression")
                // Impression is reported once, and never after a render failure.
                if (isAdExpose || isAdRenderFail) return
                isAdExpose = true
                loaderListener?.onRtbLoadDetectExposed(adContainer, advertisementInfo)
            }
        }

        //请求前再次检查是否已超时
        if (rtbLevelTimeout) {
            // The check sits after the view is built, so a timeout that arrives during SDK init
            // still stops the request while mAdView stays set for clear to destroy.
            adLog("RtbBannerGoogleAdLoader, 触发全局超时，不再执行后续广告请求")
            return
        }
        adView.loadAd(adRequest)
    }

    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        // Phase picks the callback: with loadIn set and loadOut clear it is a load failure; once
        // loadOut is set it is a render failure, reported once. For example, onAdFailedToLoad
        // after onAdLoaded becomes onAdRenderFail.
        if (loadIn && !loadOut) {
            // 加载阶段
            loadOut = true
            loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, advertisementInfo)
        } else if (loadOut && !isAdRenderFail) {
            // 展现阶段
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, errorCode, errorMsg)
        }
        // The listener is dropped in every case, so later Google callbacks reach no one.
        loaderListener = null
    }
    /*------------------------- inner function end -------------------------*/

    /*------------------------- inner field start -------------------------*/
    // 状态标记
    private var loadIn: Boolean = false
    /**
     * Set on the first load result, whether success, failure or clear.
     */
    private var loadOut: Boolean = false
    private var isAdRenderFail: Boolean = false
    private var isAdStop: Boolean = false
    private var isAdExpose: Boolean = false
    private var isStartShow: Boolean = false
    private var isInitSuccess: Boolean = false
    private var rtbLevelTimeout: Boolean = false

    //竞败原因
    private var biddingLossReason: Int = 0
    private var biddingLossPrice: Double = 0.0
    /**
     * Stored from onBiddingAdLoss and not read elsewhere in this class.
     */
    private var biddingWinPrice: Double = 0.0

    /**
     * Created in initSuccess, added to the container on show, destroyed and nulled in clear.
     */
    private var mAdView: AdManagerAdView? = null
    /*------------------------- inner field end -------------------------*/
}
