/*
 * Loads a native ad from server-supplied data into a template view and reports the outcome. The
 * constructor picks a template by width. load() or loadAd() then fetches the template's images
 * through OblatixAdResourceLoader, which calls back onResourceLoadSuccess or onResourceLoadFail.
 * Success notifies loaderListener and loadCallback and, unless preloading, calls show(), which
 * fills in the title and wires the click and close handlers. The loadIn and loadOut flags let a
 * load start only once and report failure at most once, and clear() ends any load that is still
 * unfinished.
 */
package com.oblatix.adsdk.biz.loader.api

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.NativeAdLoadCallback
import com.oblatix.adsdk.biz.YsNativeAdCallBack
import com.oblatix.adsdk.biz.YsNativeNativeAdLoader
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.view.NativeAdView
import com.oblatix.adsdk.biz.loader.view.template.newnative.NewImageTextAdView
import com.oblatix.adsdk.biz.loader.view.template.newnative.NewLongImageTextAdView
import com.oblatix.adsdk.biz.param.DisplayType
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.res.AdResourceDisplay
import com.oblatix.adsdk.res.AdResourceLoadListener
import com.oblatix.adsdk.res.AdResourceTarget
import com.oblatix.adsdk.res.OblatixAdResourceLoader
import com.oblatix.adsdk.util.Utils

class NativeApiAdLoader(
    private val activity: Context, private val advertisementInfo: AdvertisementInfo,
    private var loaderListener: AdLoaderListener?,
    private var loadCallback: NativeAdLoadCallback?, private val bid: String, private val width: Int,
    private val height: Int,
    private var preload: Boolean = false
) : BaseTaskManager(), OblatixAdLoader, AdResourceLoadListener, YsNativeNativeAdLoader {
    private var nativeAdView: NativeAdView? = null
    /**
     * Set once image fetching begins; while it is set, loadAd() does nothing.
     */
    private var loadIn = false
    /**
     * Set once success or failure has been reported; adLoadFail() reports only while this is
     * false, and clear() uses it to detect an unfinished load.
     */
    private var loadOut = false
    private val displayType = DisplayType.NORMAL
    /**
     * Set by load() before it calls loadAd(); while false, loadAd() only hands the request to
     * loadCallback.onAdLoad.
     */
    private var loadFlag = false
    private var adResourceDisplay: AdResourceDisplay? = null
    /**
     * Image targets for templates with several image views, kept so clearTask() can cancel the
     * same list.
     */
    private val resourceTargetList = mutableListOf<AdResourceTarget<ImageView, Drawable>>()
    private var callback: YsNativeAdCallBack? = null

    companion object {
        private const val TAG = "NativeApiAdLoader"
    }

    init {
        // Ads wider than half the screen (in dp) use the long image-text template
        nativeAdView = if (Utils.px2dip(activity, LocalInfo.getInstance().screenWidth) / 2f >= width) {
            NewImageTextAdView(activity.applicationContext)
        } else {
            NewLongImageTextAdView(activity.applicationContext)
        }
    }

    /**
     * Reports to both listener and callback only while the loader is valid and nothing has been
     * reported yet; the teardown after that runs every time.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        if (valid && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(errorCode, errorMsg)
            loadCallback?.onError(errorCode, errorMsg)
        }
        loaderListener = null
        clearTask()
        release()
    }

    private fun loadFail(errorCode: Int, errorMsg: String) {
        // Lets the template show its failure state before the shared failure path runs.
        nativeAdView?.onAdLoadFail()
        adLoadFail(errorCode, errorMsg)
    }

    private fun loadSuccess(width: Int, height: Int) {
        val adView = nativeAdView?.rootView
        loadOut = true
        loaderListener?.onAdLoadSuccess(adView)
        loadCallback?.onAdLoaded(this)
        // The context is cast to Activity, so a non-Activity context passes null to show().
        if (!preload) {
            show(activity as? Activity)
        }
    }

    override fun clear() {
        adLog("$TAG, clear loadIn:$loadIn loadOut:$loadOut")
        // A load that started but never reported is closed as a biz error, so callers are not left
        // waiting.
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
            loaderListener = null
        }
        callback = null
        adResourceDisplay?.release()
        adResourceDisplay = null
        release()
    }

    override fun destroy() {
        adLog("$TAG, destroy")
        clear()
    }

    override fun getAdView(): View? {
        adLog("$TAG, getAdView")
        return nativeAdView?.rootView
    }

    override fun hostPause() {
        super<OblatixAdLoader>.hostPause()
        // Pausing the host tears the ad down, so a load still in flight is reported as failed.
        clear()
    }

    override fun load() {
        // The first call starts the load. Later calls only show the view again, unless preload is
        // set; then loadAd() runs again, but its loadIn guard makes it do nothing.
        if (!loadFlag || preload) {
            loadFlag = true
            loadAd()
        } else {
            show(activity as? Activity)
        }
    }

    override fun loadAd() {
        if (!loadIn && valid) {
            adLog("$TAG, loadAd, loadFlag:$loadFlag")
            // When loadAd() is called directly before load(), it only forwards the app id, ad id,
            // bid, the "ys" source and the size to loadCallback.onAdLoad. It returns without
            // setting loadIn, so a later load() can still fetch.
            if (!loadFlag) {
                loadCallback?.onAdLoad(this, advertisementInfo.appId, advertisementInfo.adId, bid, "ys", width, height)
                return
            }
            loadIn = true
            loaderListener?.onAdLoadStart()
            val nativeAdView = nativeAdView
            if (nativeAdView == null) {
                adLoadFail(OblatixAdErrorCode.AD_STYLE_NOT_SUPPORT, "")
                return
            }
            val adImageViews = nativeAdView.adImageView
            val adImageViewSize = adImageViews.size
            // A single image view loads straight from advertisementInfo. With several views, each
            // view is paired with the URL at the same index, and views past the end of adUrl (or
            // every view, if it is null) get no image.
            if (adImageViewSize == 1) {
                OblatixAdResourceLoader.loadImage(activity.applicationContext, adImageViews[0], advertisementInfo, 0, 0, this)
            } else if (adImageViews.size > 1) {
                val imageUrls = advertisementInfo.adUrl
                for (i in 0 until adImageViews.size) {
                    if (imageUrls != null && i < imageUrls.size) {
                        resourceTargetList.add(
                            AdResourceTarget(adImageViews[i], imageUrls[i], 0, 0, advertisementInfo)
                        )
                    }
                }
                OblatixAdResourceLoader.loadImage(activity.applicationContext, resourceTargetList, this)
            }
        }
    }

    override fun showAd(activity: Activity?) {
        adLog("$TAG, showAd")
        // After a load, clearing preload makes later load() calls show the existing view instead
        // of running loadAd() again.
        preload = false
        show(activity)
    }

    override fun closeAd() {

    }

    override fun show(activity: Activity?) {
        adLog("$TAG, show")
        val nativeAdView = nativeAdView
        val adView = nativeAdView?.rootView
        // Each call binds the template again with NORMAL display type and the requested size, then
        // replaces the click and close listeners; those listeners read loaderListener and callback
        // when clicked, so after clear() they reach nothing.
        nativeAdView?.onAdLoaded(displayType, width, height)
        callback?.onAdShow(adView)
        nativeAdView?.adTitleView?.text = advertisementInfo.title
        adView?.setOnClickListener {
            loaderListener?.onAdSdkClick()
            callback?.onAdClicked()
        }
        nativeAdView?.closeButton?.setOnClickListener {
            callback?.onAdRemove()
            loaderListener?.onAdClose(it)
        }
    }

    override fun onResourceLoadFail(errorCode: Int,  errorMsg: String, adInfo: AdvertisementInfo?) {
        // Both image loader callbacks lead into the same failure and success paths that loadAd()
        // starts.
        loadFail(errorCode, errorMsg)
    }

    override fun onResourceLoadSuccess(resourceWidth: Int, resourceHeight: Int, adInfo: AdvertisementInfo?) {
        loadSuccess(resourceWidth, resourceHeight)
    }

    private fun clearTask() {
        // Cancels image tasks with the same branching as loadAd(): the single view's task, or the
        // whole target list.
        val nativeAdView = nativeAdView ?: return
        val adImageViews = nativeAdView.adImageView
        if (adImageViews.size == 1) {
            OblatixAdResourceLoader.clearTask(adImageViews[0])
        } else if (adImageViews.size > 1) {
            OblatixAdResourceLoader.clearTaskList(resourceTargetList)
        }
    }

    override fun setAdCallback(callback: YsNativeAdCallBack) {
        // Receives the show, click and close notifications from show(); clear() drops it.
        this.callback = callback
    }
}
