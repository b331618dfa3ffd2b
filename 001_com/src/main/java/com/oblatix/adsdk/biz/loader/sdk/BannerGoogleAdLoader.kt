/*
 * Loads one AdMob banner into a caller-supplied container and reports its lifecycle through
 * AdLoaderListener. loadAd checks the ids and starts AdMob init through SdkClientManager. When
 * init succeeds, it builds an AdView sized from BannerSize and requests an ad, and the AdView's
 * callbacks then drive the success, failure, click, impression and close events. Three flags
 * coordinate this: loadIn records that a load started, loadOut records that a final result
 * (success, failure or clear) was reported, and isInitSuccess stops the AdView being built twice.
 * clear ends a pending load with a business error, destroys the AdView and calls release.
 */
package com.oblatix.adsdk.biz.loader.sdk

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
import com.oblatix.adsdk.util.AdUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class BannerGoogleAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val bannerSize: BannerSize,
    private var loaderListener: AdLoaderListener?
) : BaseTaskManager(), OblatixAdLoader {
    private var isInitSuccess = false
    private var loadIn = false
    private var loadOut = false

    private var mAdView: AdView? = null

    /**
     * The first failure while a load is pending is reported as a load failure. Once loadOut is
     * set, a failure is reported as a render failure instead. In every case the listener is
     * dropped afterwards, so later AdView events reach no one. The adInfo argument is not read.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo? = null) {
        if (loadIn && !loadOut) {
            loadOut = true
            loaderListener?.apply {
                onAdLoadFail(errorCode, errorMsg)
            }
        } else if (loadOut) {
            loaderListener?.onAdRenderFail(advertisementInfo, errorCode, errorMsg)
        }
        loaderListener = null
    }

    /**
     * A success after any final result is ignored. The listener is notified before the container
     * is emptied and the AdView is added with layout params built from the given size.
     */
    private fun adLoadSuccess(width: Int, height: Int) {
        if (loadOut) {
            return
        }
        loadOut = true
        loaderListener?.onAdLoadSuccess(mAdView)

        adContainer.removeAllViews()
        val layoutParams = AdUtils.getBannerLayoutParams(width, height)
        adContainer.addView(mAdView, layoutParams)
    }

    private fun initSuccess() {
        // Only the first init callback before any result or clear builds and loads the AdView.
        if (isInitSuccess || loadOut) return
        isInitSuccess = true
        val adId = advertisementInfo.adId
        val adRequest = AdRequest.Builder()
            .setHttpTimeoutMillis(AdUtils.getAdLoadTimeOut().toInt() * 1000)
            .build()
        mAdView = AdView(activity)
        val adView = mAdView
        when (bannerSize) {
            BannerSize.BANNER_320x50 -> {
                adView?.setAdSize(AdSize.BANNER)
            }
            BannerSize.BANNER_320x100 -> {
                adView?.setAdSize(AdSize.LARGE_BANNER)
            }
            BannerSize.BANNER_300x250 -> {
                adView?.setAdSize(AdSize.MEDIUM_RECTANGLE)
            }
            BannerSize.BANNER_468x60 -> {
                adView?.setAdSize(AdSize.FULL_BANNER)
            }
            BannerSize.BANNER_728x90 -> {
                adView?.setAdSize(AdSize.LEADERBOARD)
            }
            else -> {}
        }

        adView?.setAdUnitId(adId?:"")
        adView?.adListener = object : AdListener() {
            override fun onAdOpened() {
                // 广告打开覆盖屏幕的页面时调用
                adLog("BannerGoogleAdLoader, onAdOpened")
            }

            override fun onAdClicked() {
                // 广告被点击时调用
                adLog("BannerGoogleAdLoader, onAdClicked")
                // Click, close and impression events go through loaderListener, which is null
                // after a failure or clear, so they are reported only while a listener is still
                // held.
                loaderListener?.onAdSdkClick()
            }

            override fun onAdClosed() {
                // 广告被关闭
                adLog("BannerGoogleAdLoader, onAdClosed")
                loaderListener?.onAdClose(mAdView)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // 广告加载失败时调用
                adLog("BannerGoogleAdLoader, onAdFailedToLoad errorCode:" + loadAdError.code + " errorMsg:"  + loadAdError.message)
                adLoadFail(loadAdError.code, loadAdError.message)
            }

            override fun onAdImpression() {
                // 广告印象被记录时调用
                adLog("BannerGoogleAdLoader, onAdImpression")
                loaderListener?.onAdSdkExpose()
            }

            override fun onAdLoaded() {
                // 广告加载完毕时调用
                adLog("BannerGoogleAdLoader, onAdLoaded loadOut:" + loadOut+" responseInfo:"+ adView?.responseInfo)
                // Both dimensions are WRAP_CONTENT, so the container sizes itself to the AdView's
                // own ad size.
                adLoadSuccess(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            }

        }
        adView?.loadAd(adRequest)
    }

    override fun clear() {
        if (!valid) {
            return
        }
        adLog("BannerGoogleAdLoader, clear, loadIn: $loadIn, loadOut: $loadOut")
        // Calling adLoadFail here already sets loadOut and drops the listener. The two lines after
        // it also cover the case where no load was started.
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        loadOut = true
        loaderListener = null

        // Destroying the AdView is wrapped so that a thrown error is only printed and release
        // still runs.
        try {
            mAdView?.destroy()
            mAdView = null

        } catch (e: Throwable) {
            e.printStackTrace()
        }
        release()
    }

    override fun loadAd() {
        // Runs at most once per instance and only while valid. onAdLoadStart fires before the id
        // check, so an empty appId or adId produces a start event followed by a load failure.
        if (!loadIn && valid) {
            loadIn = true
            loaderListener?.onAdLoadStart()
            if (TextUtils.isEmpty(advertisementInfo.appId)
                || TextUtils.isEmpty(advertisementInfo.adId)
            ) {
                adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
                return
            }
            adLog("BannerGoogleAdLoader, admob init start")
            SdkClientManager.initAdMobSDK(
                activity,
                object : OnSdkInitListenter {
                    override fun onInitSuccess() {
                        // Any exception thrown while building or requesting the AdView becomes an
                        // AD_UNKNOWN_ERROR load failure carrying the exception message.
                        kotlin.runCatching {
                            initSuccess()
                        }.onFailure {
                            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "admob loadAd error msg:${it.message}")
                        }
                    }

                    override fun onInitFail(code: Int, msg: String) {
                        // The reported code is AD_SDK_ERROR_BASE plus the code passed in by the
                        // init listener.
                        adLoadFail(OblatixAdErrorCode.AD_SDK_ERROR_BASE + code, "admob init error msg:$msg")
                    }
                })
        }
    }

    override fun closeAd() {
        // Only detaches the banner views. The AdView, the flags and the listener are left as they
        // are, so clear is still needed to destroy the AdView.
        adContainer.removeAllViews()
    }

    companion object {
        private const val TAG = "BannerGoogleAdLoader"
    }
}
