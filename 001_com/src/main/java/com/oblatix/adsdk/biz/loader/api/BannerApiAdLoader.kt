/*
 * Shows one or more banner ads in a given container. The constructor picks a banner template from
 * the ad list, and loadAd fills in the tip and close button, then starts loading the video or
 * images with this object as the listener. Callbacks that carry no adInfo decide the whole banner:
 * success attaches the view and passes the drawables to it, while failure is reported once and
 * then releases resources. Callbacks that carry an adInfo are only forwarded per item to
 * resourceLoadListener. The loadIn and loadOut flags make sure loading starts once and finishes
 * once, and clear reports a failure if loading is still in progress.
 */
package com.oblatix.adsdk.biz.loader.api

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.view.BannerAdView
import com.oblatix.adsdk.biz.loader.view.template.banner.BannerImageAdView
import com.oblatix.adsdk.biz.loader.view.template.banner.BannerPagerAdView
import com.oblatix.adsdk.biz.loader.view.template.banner.BannerVideoAdView
import com.oblatix.adsdk.biz.param.DisplayType
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.res.AdResourceLoadListener
import com.oblatix.adsdk.res.AdResourceTarget
import com.oblatix.adsdk.res.AdVideoLoadListener
import com.oblatix.adsdk.res.OblatixAdResourceLoader
import com.oblatix.adsdk.res.VideoResourcePlayer

class BannerApiAdLoader(
    private val activity: Context,
    private val adInfoList: List<AdvertisementInfo>,
    private val adContainer: ViewGroup,
    private var loaderListener: AdLoaderListener?,
    private var resourceLoadListener:
    AdResourceLoadListener?) : BaseTaskManager(), OblatixAdLoader, AdResourceLoadListener,
    AdVideoLoadListener, BannerAdView.OnItemSelectListener {

    /**
     * Set when loadAd first runs, so a second call does nothing.
     */
    private var loadIn: Boolean = false
    /**
     * Set once an outcome is reported. A late success after a failure is then ignored, and the
     * failure callback is not sent twice.
     */
    private var loadOut: Boolean = false
    /**
     * Filled only for the pager template. loadSuccess reads the resources back in list order.
     */
    private var resourceTargetList = ArrayList<AdResourceTarget<ImageView, Drawable>>()
    private var bannerAdView: BannerAdView? = null

    // 根据广告数量和类型选择 banner 模版
    init {
        // With one ad, hasVideo 1 picks the video template and hasVideo 0 picks the image
        // template. With several ads whose first has hasVideo 0, the pager is used; for example, 3
        // ads give a pager with 3 tips. Any other mix leaves bannerAdView null, so loadAd fails
        // with AD_STYLE_NOT_SUPPORT.
        if (adInfoList.isNotEmpty()){
            if (adInfoList.size == 1 && adInfoList[0].hasVideo == 1) {
                // 只有一个广告视频
                bannerAdView = BannerVideoAdView(activity)
            } else if (adInfoList.size == 1 && adInfoList[0].hasVideo == 0) {
                // 只有一个广告图片
                bannerAdView = BannerImageAdView(activity)
            } else if (adInfoList.size > 1 && adInfoList[0].hasVideo == 0) {
                // A null tip becomes an empty string, so the pager still gets one entry per ad.
                val tip_text = ArrayList<String>()
                for (i in adInfoList.indices) {
                    tip_text.add(adInfoList[i].adTip ?: "")
                }
                bannerAdView = BannerPagerAdView(activity, adInfoList.size, tip_text)
                (bannerAdView as BannerPagerAdView).setOnItemSelectListener(this)
            }
        }
    }

    /**
     * With an adInfo this is a single item's failure and goes only to resourceLoadListener.
     * Without one, the whole banner failed: the failure is reported only while valid and not yet
     * finished, then the listener is dropped and resources are released.
     */
    private fun adLoadFail(errCode: Int, errMsg: String, adInfo: AdvertisementInfo? = null) {
        if (adInfo != null) {
            resourceLoadListener?.onResourceLoadFail(errCode, errMsg, adInfo)
        } else {
            // 广告加载失败
            if (valid && !loadOut) {
                loadOut = true
                loaderListener?.onAdLoadFail(errCode, errMsg)
            }
            loaderListener = null // banner 加载失败后置空监听
            // 释放公共资源
            release()
        }
    }

    /**
     * Video callbacks carry no adInfo, so they always take the whole-banner path.
     */
    override fun onVideoLoadFail(errorCode: Int, errorMsg: String) {
        loadFail(errorCode, errorMsg)
    }

    override fun onVideoLoadSuccess(player: VideoResourcePlayer, width: Int, height: Int) {
        loadSuccess(width, height)
    }


    /**
     * A null adInfo means the whole load failed; a non-null one means a single pager item failed.
     */
    override fun onResourceLoadFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo?) {
        loadFail(errorCode, errorMsg, adInfo)
    }

    override fun onResourceLoadSuccess(width: Int, height: Int, adInfo: AdvertisementInfo?) {
        loadSuccess(width, height, adInfo)
    }

    /**
     * Only a whole-banner failure tells the template view to show its failed state.
     */
    private fun loadFail(errCode: Int, errMsg: String, adInfo: AdvertisementInfo? = null) {
        if (adInfo == null) {
            bannerAdView?.onAdLoadFail()
        }
        adLoadFail(errCode, errMsg, adInfo)
    }

    private fun loadSuccess(width: Int, height: Int, adInfo: AdvertisementInfo? = null) {
        if (adInfo != null) {
            resourceLoadListener?.onResourceLoadSuccess(width, height, adInfo)
        } else {
            if (loadOut) return // 已经加载结束

            // The root view is what gets attached to the container, while the listener receives
            // the template's inner ad container.
            val adView = bannerAdView?.rootView
            loaderListener?.onAdLoadSuccess(bannerAdView?.adContainer)
            adContainer.removeAllViews()
            if (adView != null) {
                adContainer.addView(adView)
            }

            // Each target must hold a loaded resource at this point, or the !! throws. For the
            // video and image templates the list is empty, so onAdLoaded gets an empty list.
            val resourceList = ArrayList<Drawable>()
            for (resourceTarget in resourceTargetList) {
                resourceList.add(resourceTarget.resource!!)
            }
            bannerAdView?.onAdLoaded(DisplayType.NORMAL, width, height, resourceList)
            loadOut = true
        }
    }

    /**
     * Forwards pager page changes to the loader listener.
     */
    override fun onItemSelect(position: Int) {
        loaderListener?.onAdItemChecked(position)
    }

    override fun closeAd() {
        adContainer.removeAllViews()
    }

    @Override
    override fun loadAd() {
        if (loadIn || !valid) return // 已开始加载，或已失效后，不再处理
        loadIn = true
        loaderListener?.onAdLoadStart()

        if (bannerAdView == null) {
            adLoadFail(OblatixAdErrorCode.AD_STYLE_NOT_SUPPORT, "")
            return
        }
        // 处理广告提示
        if (bannerAdView !is BannerPagerAdView) {
            if (TextUtils.isEmpty(adInfoList[0].adTip)) {
                bannerAdView?.getAdTipView()?.get(0)?.visibility = View.GONE
            } else {
                bannerAdView?.getAdTipView()?.get(0)?.text = adInfoList[0].adTip
            }
        }

        // 是否隐藏关闭按钮
        if (adInfoList[0].hideButton == 0) {
            bannerAdView?.getCloseButton()?.visibility = View.GONE
        }
        // 处理关闭按钮事件
        bannerAdView?.getCloseButton()?.setOnClickListener {
            loaderListener?.onAdClose(it)
        }

        val adVideoView = bannerAdView?.getAdVideoView()
        val adImageView = bannerAdView?.getAdImageView()
        val adInfo = adInfoList[0]
        // The video template loads the first ad's video. The image template loads the first ad
        // into its first image view. The pager reports a load start for each ad, builds a target
        // per ad and loads them all together.
        when (bannerAdView) {
            is BannerVideoAdView -> adVideoView?.let {
                OblatixAdResourceLoader.loadVideo(it, adInfo.getAdVideoUrl(), this)
            }
            is BannerImageAdView -> OblatixAdResourceLoader.loadImage(activity, adImageView!![0], adInfo, 0, 0, this)
            is BannerPagerAdView -> {
                for (item in adInfoList) {
                    resourceLoadListener?.onResourceLoadStart(item)
                    val resource = AdResourceTarget<ImageView, Drawable>(null, item.getAdImageUrl(), 0, 0,
                        item)
                    resourceTargetList.add(resource)
                }
                OblatixAdResourceLoader.loadImage(activity, resourceTargetList, this)
            }
        }
    }

    override fun clear() {
        // If loading started but never finished, a failure is reported before the listener is
        // dropped.
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
            loaderListener = null // banner clear 后置空监听
        }
        clearTask()
        release()
    }

    /**
     * Cancels the pending work that matches the template which loadAd started.
     */
    private fun clearTask() {
        if (bannerAdView == null) return
        val adVideoView = bannerAdView?.getAdVideoView()
        val adImageView = bannerAdView?.getAdImageView()
        when (bannerAdView) {
            is BannerVideoAdView -> adVideoView?.let {
                OblatixAdResourceLoader.clearTask(it)
            }
            is BannerImageAdView -> OblatixAdResourceLoader.clearTask(adImageView!![0])
            is BannerPagerAdView -> OblatixAdResourceLoader.clearTaskList(resourceTargetList)
        }
    }

    override fun onAdVideoPlayStart(player: VideoResourcePlayer) {}

    /**
     * A playback failure counts as a load failure. If loading already finished, no second report
     * is sent, but the view is still told and resources are released.
     */
    override fun onAdVideoPlayFail(errorCode: Int, errorMsg: String) {
        loadFail(errorCode, errorMsg)
    }


    override fun onAdVideoPlayEnd(player: VideoResourcePlayer) {
    }

}
