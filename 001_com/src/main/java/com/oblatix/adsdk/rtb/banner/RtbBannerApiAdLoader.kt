/*
 * Loads a bidding banner ad into one of three view templates (a single video, a single image, or a
 * pager of images) and reports load, bidding and preload outcomes to optional listeners. The init
 * block picks the template from the size of adInfoList and the hasVideo flag. loadAd then starts
 * the matching resource load, and the resource or video callbacks route into loadSuccess or
 * loadFail. The flags loadIn, loadOut and isStartShow stop a repeated load, a repeated result and
 * a repeated show. showRtbAd attaches the prepared view to the container; clear and the failure
 * path cancel pending resource tasks and release the view.
 */
package com.oblatix.adsdk.rtb.banner

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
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
import com.oblatix.adsdk.biz.manager.PreLoadAdLoader
import com.oblatix.adsdk.biz.manager.PreLoadState
import com.oblatix.adsdk.biz.manager.PreLoadStateListener
import com.oblatix.adsdk.biz.param.BannerSize
import com.oblatix.adsdk.biz.param.DisplayType
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.res.AdResourceDisplay
import com.oblatix.adsdk.res.AdResourceLoadListener
import com.oblatix.adsdk.res.AdResourceTarget
import com.oblatix.adsdk.res.AdVideoLoadListener
import com.oblatix.adsdk.res.OblatixAdResourceLoader
import com.oblatix.adsdk.rtb.RTBBiddingAdListener
import com.oblatix.adsdk.util.AdUtils

/**
 * Registers itself as the resource, video, pager selection, bidding and preload listener, so all
 * these callbacks come back into this object.
 */
internal class RtbBannerApiAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val adInfoList: List<AdvertisementInfo>,
    private var adContainer: ViewGroup?,
    private val bannerSize: BannerSize,
    private var loaderListener: AdLoaderListener?,
    private var resourceLoadListener: AdResourceLoadListener?,
    private val biddingListener: RTBBiddingAdListener?,
    private val displayType: DisplayType
) : BaseTaskManager(), OblatixAdLoader, AdResourceLoadListener, AdVideoLoadListener,
    BannerAdView.OnItemSelectListener, RTBBiddingAdListener, PreLoadAdLoader, PreLoadStateListener {

    /**
     * Preload results returned by the getPreLoad methods; preLoadCode and preLoadMsg are set only
     * by onPreLoadFail and stay 0 and null otherwise.
     */
    private var preLoadStateListener: PreLoadStateListener? = null
    private var preLoadState: PreLoadState = PreLoadState.DEFAULT
    private var preLoadCode = 0
    private var preLoadMsg: String? = null

    /**
     * Assigned once in init; each later branch dispatches on its concrete type.
     */
    private val bannerAdView: BannerAdView

    init {
        // The flag read is advertisementInfo.hasVideo, not the list entry's. One entry with
        // hasVideo 1 gives the video view and one entry with hasVideo 0 gives the image view. Two
        // or more entries, or one entry whose hasVideo is neither 0 nor 1, fall through to the
        // pager.
        if (adInfoList.size == 1 && advertisementInfo.hasVideo == 1) {
            bannerAdView = BannerVideoAdView(activity.applicationContext)
        } else if (adInfoList.size == 1 && advertisementInfo.hasVideo == 0) {
            bannerAdView = BannerImageAdView(activity.applicationContext)
        } else {
            // One tip per entry, with a null tip becoming an empty string, so the pager receives
            // exactly adInfoList.size tips.
            val tipList = mutableListOf<String>()
            adInfoList.forEach {
                tipList.add(it.adTip ?: "")
            }
            bannerAdView = BannerPagerAdView(
                activity.applicationContext,
                adInfoList.size,
                tipList
            )
            // Only the pager gets the selection listener; onItemSelect forwards the position to
            // loaderListener.
            bannerAdView.setOnItemSelectListener(this)
        }
    }

    /**
     * Player handed over by onVideoLoadSuccess; it is released on failure, on clear, and when a
     * newer player arrives.
     */
    private var adResourceDisplay: AdResourceDisplay? = null
    /**
     * Filled only on the pager path, one target per entry in adInfoList order. onRtbAdShow reads
     * each target's resource, and clearTask cancels the targets.
     */
    private var resourceTargetList: MutableList<AdResourceTarget<ImageView, Drawable>> =
        mutableListOf()

    /**
     * A reason of 0 means no loss is recorded. onBiddingAdLoss records only the first nonzero
     * reason, and onBiddingAdWin resets it to 0.
     */
    private var biddingLossReason = 0
    private var biddingWinPrice = 0.0
    private var biddingLossPrice = 0.0


    /**
     * Size from the first whole-ad success, stored by loadSuccess and passed to the view in
     * onRtbAdShow; it stays 0 until then.
     */
    private var width = 0
    private var height = 0
    private var isStartShow = false
    private var loadIn = false
    private var loadOut = false

    override fun loadAd() {
        adLog("RtbBannerApiAdLoader, load ad, loadIn: $loadIn, loadOut: $loadOut, valid: $valid")
        // loadIn is set before any other work, so every later call returns here, even after a
        // failure.
        if (loadIn || !valid) return
        loadIn = true
        loaderListener?.onRtbAdLoadStart(advertisementInfo)
        // Only images are supported with several entries. A pager with a nonzero hasVideo fails
        // with AD_STYLE_NOT_SUPPORT, and because loadIn is true and loadOut false, adLoadFail
        // reports the failure and tears down.
        if (adInfoList.size > 1 && advertisementInfo.hasVideo != 0) {
            adLoadFail(OblatixAdErrorCode.AD_STYLE_NOT_SUPPORT, "")
            return
        }
        // 广告标识
        if (bannerAdView is BannerPagerAdView) {
            // pass
        } else if (advertisementInfo.adTip.isNullOrEmpty()) {
            bannerAdView.adTipView?.get(0)?.visibility = View.GONE
        } else {
            bannerAdView.adTipView?.get(0)?.text = advertisementInfo.adTip
        }
        // 广告关闭按钮
        if (advertisementInfo.hideButton == 0) {
            bannerAdView.closeButton?.visibility = View.GONE
        }
        // 广告关闭按钮点击
        bannerAdView.closeButton?.setOnClickListener {
            loaderListener?.onAdClose(it)
        }

        // 广告物料
        val adVideoView = bannerAdView.adVideoView
        val adImageViews = bannerAdView.adImageView

        // 广告容器尺寸
        val containerWidth = AdUtils.getBannerWidth(activity, bannerSize, adContainer)
        val containerHeight = AdUtils.getBannerHeight(activity, bannerSize, adContainer)
        adLog("RtbBannerApiAdLoader, loadAd containerWidth:$containerWidth containerHeight:$containerHeight")
        when (bannerAdView) {
            // 单视频
            is BannerVideoAdView -> {
                // The result comes back through onVideoLoadSuccess or onVideoLoadFail on this
                // object.
                adVideoView?.let {
                    OblatixAdResourceLoader.loadVideo(
                        it,
                        advertisementInfo.adVideoUrl,
                        this
                    )
                }
            }
            // 单图片
            is BannerImageAdView -> {
                OblatixAdResourceLoader.loadImage(
                    activity.applicationContext,
                    adImageViews[0],
                    advertisementInfo,
                    containerWidth,
                    containerHeight,
                    this
                )
            }
            // 轮播
            is BannerPagerAdView -> {
                // Each entry gets a start notice and a target with no image view, and the list
                // form of loadImage loads them all. The drawables are later read from each
                // target's resource.
                adInfoList.forEach {
                    resourceLoadListener?.onResourceLoadStart(it)
                    resourceTargetList.add(
                        AdResourceTarget(
                            null,
                            it.adImageUrl,
                            containerWidth,
                            containerHeight,
                            it
                        )
                    )
                }
                OblatixAdResourceLoader.loadImage(
                    activity.applicationContext,
                    resourceTargetList,
                    this
                )
            }
        }
    }

    /**
     * Every failure is first reported as a bidding loss with reason 4. With adInfo null the whole
     * ad fails: the view is told and adLoadFail tears down. With adInfo set, only that item's
     * failure goes to resourceLoadListener.
     */
    private fun loadFail(
        errorCode: Int,
        errorMsg: String,
        adInfo: AdvertisementInfo? = null
    ) {
        onBiddingAdLoss(4)
        if (adInfo == null) {
            bannerAdView.onAdLoadFail()
        }
        adLoadFail(errorCode, errorMsg, adInfo)
    }

    /**
     * With adInfo set, only the per-item success is forwarded and loadOut stays false. Without it,
     * the first call stores the size and hands the template's container to loaderListener and the
     * preload listener; later calls return at the loadOut check.
     */
    private fun loadSuccess(
        width: Int,
        height: Int,
        adInfo: AdvertisementInfo? = null
    ) {
        if (adInfo != null) {
            resourceLoadListener?.onResourceLoadSuccess(width, height, adInfo)
        } else {
            if (loadOut) return
            loadOut = true
            this.width = width
            this.height = height
            loaderListener?.onRtbAdLoadSuccess(bannerAdView.adContainer, advertisementInfo)
            onPreLoadSuccess(bannerAdView.adContainer)
        }
    }

    /**
     * The whole-ad branch reports only while valid and before any result was sent. It then always
     * drops loaderListener, releases the player, cancels tasks, and releases the view and this
     * object.
     */
    private fun adLoadFail(
        errorCode: Int,
        errorMsg: String,
        adInfo: AdvertisementInfo? = null) {
        if (adInfo != null) {
            resourceLoadListener?.onResourceLoadFail(
                errorCode,
                errorMsg,
                adInfo
            )
        } else {
            if (valid && !loadOut) {
                loadOut = true
                loaderListener?.onRtbAdLoadFail(
                    errorCode,
                    errorMsg,
                    advertisementInfo
                )
                onPreLoadFail(errorCode, errorMsg)
            }
            loaderListener = null
            adResourceDisplay?.release()
            adResourceDisplay = null
            clearTask()
            bannerAdView.release()
            release()
        }
    }

    override fun showRtbAd(
        activity: Activity?,
        container: ViewGroup
    ) {
        // The container must be set before onRtbAdShow adds the view. Because show runs only once,
        // a second call only replaces the stored container.
        adContainer = container
        onRtbAdShow(activity)
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("RtbBannerApiAdLoader, reportBiddingSuccess")
        // Clears the loss reason on advertisementInfo, while reportBiddingFailed copies the local
        // reason onto it.
        advertisementInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("RtbBannerApiAdLoader, reportBiddingFailed reason:$biddingLossReason")
        advertisementInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double, winAdInfo: AdvertisementInfo?) {
        // Ignored once showing has started, before loadAd has run, and for ads with defaultAdv 1.
        // Only the first loss is kept. Example: after loadFail records reason 4, a later timeout
        // with reason 2 is dropped.
        if (isStartShow || !loadIn) return
        if (advertisementInfo.defaultAdv == 1) return
        if (biddingLossReason == 0) {
            adLog("RtbBannerApiAdLoader, onBiddingAdLoss reason:$reason")
            biddingLossReason = reason
            biddingWinPrice = winPrice
            reportBiddingFailed(advertisementInfo)
        }
    }

    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        // A price of 0.0 means no win recorded, so the first win with a nonzero price is kept. A
        // win at 0.0 leaves room for another call. Ads with defaultAdv 1 record the win but do not
        // report it.
        if (biddingLossPrice == 0.0) {
            adLog("RtbBannerApiAdLoader, onBiddingAdWin defaultAdv:${advertisementInfo.defaultAdv}")
            biddingLossReason = 0
            biddingLossPrice = lossPrice
            if (advertisementInfo.defaultAdv == 1) return
            reportBiddingSuccess(advertisementInfo)
        }
    }

    override fun onResourceLoadSuccess(
        width: Int,
        height: Int,
        adInfo: AdvertisementInfo?
    ) {
        adLog("RtbBannerApiAdLoader, onResourceLoadSuccess width:$width height:$height")
        loadSuccess(width, height, adInfo)
    }

    override fun onResourceLoadFail(
        errorCode: Int,
        errorMsg: String,
        adInfo: AdvertisementInfo?
    ) {
        adLog("RtbBannerApiAdLoader, onResourceLoadFail errorCode:$errorCode errorMsg:$errorMsg")
        loadFail(errorCode, errorMsg, adInfo)
    }

    override fun onAdVideoPlayStart(player: AdResourceDisplay) {

    }

    override fun onAdVideoPlayEnd(player: AdResourceDisplay) {

    }

    override fun onVideoLoadSuccess(
        player: AdResourceDisplay,
        width: Int,
        height: Int
    ) {
        adLog("RtbBannerApiAdLoader, onVideoLoadSuccess width:$width height:$height")
        // Releases any earlier player before keeping the new one, so at most one player is held.
        adResourceDisplay?.release()
        adResourceDisplay = player
        // No adInfo, so this takes the whole-ad success path.
        loadSuccess(width, height)
    }

    override fun onVideoLoadFail(errorCode: Int, errorMsg: String) {
        adLog("RtbBannerApiAdLoader, onVideoLoadFail errorCode:$errorCode errorMsg:$errorMsg")
        loadFail(errorCode, errorMsg)
    }

    /**
     * A playback failure after a successful load sends no second result, because loadOut is
     * already true, but it still tears the ad down.
     */
    override fun onAdVideoPlayFail(errorCode: Int, errorMsg: String) {
        adLog("RtbBannerApiAdLoader, onAdVideoPlayFail")
        loadFail(errorCode, errorMsg)
    }

    override fun onItemSelect(position: Int) {
        loaderListener?.onAdItemChecked(position)
    }

    /**
     * Returns at once when valid is false. If loading started and no result was sent, a failure
     * with code 2 is reported through adLoadFail first; the release steps below run in either
     * case.
     */
    override fun clear() {
        if (!valid) return
        adLog("RtbBannerApiAdLoader, clear, loadIn: $loadIn, loadOut: $loadOut")
        if (loadIn && !loadOut) {
            adLoadFail(
                2,
                "ad biz error clear "
            )
            loaderListener = null
        }
        adResourceDisplay?.release()
        adResourceDisplay = null
        clearTask()
        bannerAdView.release()
        release()
    }

    /**
     * Cancels pending loads on the same per-template targets that loadAd started them on.
     */
    private fun clearTask() {
        val adVideoView = bannerAdView.adVideoView
        val adImageViews = bannerAdView.adImageView

        when (bannerAdView) {
            is BannerVideoAdView -> {
                adVideoView?.let {
                    OblatixAdResourceLoader.clearTask(it)
                }
            }
            is BannerImageAdView -> {
                OblatixAdResourceLoader.clearTask(adImageViews[0])
            }
            is BannerPagerAdView -> {
                OblatixAdResourceLoader.clearTaskList(resourceTargetList)
            }
        }
    }

    /**
     * Runs once. It replaces the container's children with the banner and reports exposure, then
     * gives the view the display type, the stored size and one drawable per pager target; the
     * drawable list is empty for the single views.
     */
    override fun onRtbAdShow(activity: Activity?) {
        adLog("RtbBannerApiAdLoader, onRtbAdShow, isStartShow: $isStartShow")
        if (isStartShow) return
        isStartShow = true
        adContainer?.removeAllViews()
        adContainer?.addView(bannerAdView.rootView)
        loaderListener?.onRtbLoadDetectExposed(adContainer, advertisementInfo)
        val imageDrawables = mutableListOf<Drawable?>()
        resourceTargetList.forEach {
            imageDrawables.add(it.resource)
        }
        bannerAdView.onAdLoaded(displayType, width, height, imageDrawables)
        // Posted so that it runs after the container has been laid out and its height is known; a
        // null container gives a height of 0.
        adContainer?.post {
            bannerAdView.adViewPager?.indicator?.setContainerSize(0, adContainer?.height ?: 0)
        }
    }

    /**
     * Only detaches the views; nothing is released here.
     */
    override fun closeAd() {
        adLog("RtbBannerApiAdLoader, closeAd")
        adContainer?.removeAllViews()
    }

    /**
     * A level timeout counts as a bidding loss with reason 2, subject to the checks in
     * onBiddingAdLoss.
     */
    override fun onRtbLevelTimeout() {
        adLog("RtbBannerApiAdLoader, onRtbLevelTimeout")
        onBiddingAdLoss(2)
    }

    override fun setPreInitListener(listener: PreLoadStateListener?) {
        preLoadStateListener = listener
    }

    override fun onPreLoadSuccess(view: View?) {
        // The state is stored before the listener is notified, so getPreLoadState already returns
        // the new value inside the callback.
        preLoadState = PreLoadState.LOAD_SUCCESS
        preLoadStateListener?.onPreLoadSuccess(view)
    }

    override fun onPreLoadFail(
        errorCode: Int,
        errorMsg: String
    ) {
        preLoadState = PreLoadState.LOAD_FAIL
        preLoadCode = errorCode
        preLoadMsg = errorMsg
        preLoadStateListener?.onPreLoadFail(errorCode, errorMsg)
    }

    override fun getPreLoadAd(): AdvertisementInfo {
        return advertisementInfo
    }

    override fun getPreLoadState(): PreLoadState {
        return preLoadState
    }

    override fun getPreLoadCode(): Int {
        return preLoadCode
    }

    override fun getPreLoadMsg(): String? {
        return preLoadMsg
    }

    companion object {
        private const val TAG = "RtbBannerApiAdLoader"
    }
}
