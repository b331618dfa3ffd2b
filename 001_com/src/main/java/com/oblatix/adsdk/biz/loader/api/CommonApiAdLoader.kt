/*
 * Picks a template view from the ad's position type and template type when the loader is
 * constructed. loadAd then fills that view with the ad's text, attaches it to the container and
 * starts loading its images or video through OblatixAdResourceLoader, with this object as the
 * callback. The resource callbacks lead into loadSuccess or loadFail, which pass the result to the
 * view and to the listener. The loadIn and loadOut flags bound the lifecycle: loadAd acts once,
 * and at most one result is reported, whether success, failure or a clear during loading. clear,
 * which also runs on host pause, releases the video player, cancels pending resource tasks and
 * calls release.
 */
package com.oblatix.adsdk.biz.loader.api

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.oblatix.adsdk.R
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.view.NativeAdView
import com.oblatix.adsdk.biz.loader.view.template.icon.IconImageAdView
import com.oblatix.adsdk.biz.loader.view.template.info.TextImageHorizontalAdView
import com.oblatix.adsdk.biz.loader.view.template.info.TextImageVerticalAdView
import com.oblatix.adsdk.biz.loader.view.template.info.TextVideoVerticalAdView
import com.oblatix.adsdk.biz.loader.view.template.info.ThreeImageVerticalAdView
import com.oblatix.adsdk.biz.loader.view.template.interstitial.InterstitialImageAdView
import com.oblatix.adsdk.biz.loader.view.template.interstitial.InterstitialVideoAdView
import com.oblatix.adsdk.biz.loader.view.template.local.FullImageAdView
import com.oblatix.adsdk.biz.loader.view.template.local.ImageTextHorizontalAdView
import com.oblatix.adsdk.biz.loader.view.template.local.ImageTextVerticalAdView
import com.oblatix.adsdk.biz.loader.view.template.local.ThreeImageHorizontalAdView
import com.oblatix.adsdk.biz.loader.view.template.local.VideoTextHorizontalAdView
import com.oblatix.adsdk.biz.manager.PreLoadStateListener
import com.oblatix.adsdk.biz.param.DisplayType
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.res.AdResourceDisplay
import com.oblatix.adsdk.res.AdResourceLoadListener
import com.oblatix.adsdk.res.AdResourceTarget
import com.oblatix.adsdk.res.AdVideoLoadListener
import com.oblatix.adsdk.res.OblatixAdResourceLoader
import com.oblatix.adsdk.res.VideoResourcePlayer

/**
 * 处理各种模板广告的显示
 */
internal class CommonApiAdLoader(
    private val activity: Context,
    /**广告数据信息*/
    private val advertisementInfo: AdvertisementInfo,
    /**广告上层UI容器*/
    private val adContainer: ViewGroup,
    /**广告监听*/
    private var loaderListener: AdLoaderListener?,
    /**广告的显示类型，可能是信息流或其他*/
    private val displayType: DisplayType
) :
    BaseTaskManager(),
    OblatixAdLoader,
    AdResourceLoadListener,
    AdVideoLoadListener {

    /**该广告对应的样式视图*/
    private var nativeAdView: NativeAdView? = null

    /**当前展示的广告资源（视频播放器）*/
    private var adResourceDisplay: AdResourceDisplay? = null

    /**多图加载的资源目标列表*/
    private val resourceTargetList = mutableListOf<AdResourceTarget<ImageView, Drawable>>()

    /**广告请求发起标记*/
    private var loadIn = false

    /**广告请求返回标记*/
    private var loadOut = false

    /**
     * Both type codes are needed to select the view. A pair with no matching branch, such as
     * position 6 with template 5, leaves nativeAdView null, and loadAd later reports that as
     * AD_STYLE_NOT_SUPPORT.
     */
    init {
        val adPositionType = advertisementInfo.adPositionType
        val templateType = advertisementInfo.getAdTemplateType()

        when (adPositionType) {
            // For position type 5, template 7 gives ImageTextHorizontalAdView and template 3 gives
            // the video-and-text view; any other template falls to the empty else.
            5 -> {
                when (templateType) {
                    5 -> {
                        // 模板类型  全图
                        nativeAdView = FullImageAdView(activity)
                    }

                    7 -> {
                        // 模板类型  图文左右
                        nativeAdView = ImageTextHorizontalAdView(activity)
                    }

                    6 -> {
                        // 模板类型  图文上下
                        nativeAdView = ImageTextVerticalAdView(activity)
                    }

                    3 -> {
                        // 模板类型  视频文字
                        nativeAdView = VideoTextHorizontalAdView(activity)
                    }

                    10 -> {
                        // 模板类型  三图横向
                        nativeAdView = ThreeImageHorizontalAdView(activity)
                    }
                    else -> {}
                }
            }

            // Position type 6 maps the same template codes 3 and 10 to vertical feed views instead
            // of the position-5 views.
            6 -> {
                when (templateType) {
                    9 -> {
                        // 广告位类型 信息流,模板类型  图文横向
                        nativeAdView = TextImageHorizontalAdView(activity)
                    }

                    8 -> {
                        // 广告位类型 信息流,模板类型  图文纵向
                        nativeAdView=TextImageVerticalAdView(activity)
                    }

                    3->{
                        //信息流-视频播放
                        nativeAdView=TextVideoVerticalAdView(activity)
                    }

                    10->{
                        //信息流-三图
                        nativeAdView=ThreeImageVerticalAdView(activity)
                    }
                }
            }

            // 广告类型为插屏广告
            4->{
                // Interstitial templates: 4 selects the image view and 3 selects the video view.
                when(templateType){
                    4->{
                        nativeAdView=InterstitialImageAdView(activity)
                    }

                    3->{
                        nativeAdView=InterstitialVideoAdView(activity)
                    }
                }
            }

            // 广告类型为icon广告
            3->{
                // The icon position accepts only template 4.
                when(templateType){
                    4->{
                        nativeAdView=IconImageAdView(activity)
                    }
                }
            }
        }
    }

    /**
     * 加载失败
     * [errorCode] 错误码
     * [errorMsg] 错误信息
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        // The listener is notified only while valid and before any result has been sent, so a
        // second failure, or a failure after success, is swallowed. The listener is still dropped
        // and release still runs in every case, so no later callback reaches the caller.
        if (valid && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(
                errorCode, errorMsg
            )
        }
        loaderListener = null
        release()
    }

    /**
     * 加载失败
     * [errorCode] 错误码
     * [errorMsg] 错误信息
     */
    private fun loadFail(errorCode: Int, errorMsg: String) {
        // The template view reacts to the failure before the listener is told and the loader is
        // released.
        nativeAdView?.onAdLoadFail()
        adLoadFail(errorCode, errorMsg)
    }

    /**
     * 加载成功
     * [width]  资源的宽度
     * [height] 资源的高度
     */
    private fun loadSuccess(width: Int, height: Int) {
        // A success after a failure or after an earlier success is ignored, so the listener hears
        // only one result.
        if (loadOut) {
            return
        }
        // If the view or its root is missing, this returns without setting loadOut, so a later
        // failure can still be reported.
        val adNativeAdView = nativeAdView ?: return
        val adView = adNativeAdView.getRootView() ?: return
        // The view receives the measured width and height together with displayType before its
        // root view is handed to the listener.
        adNativeAdView.onAdLoaded(displayType,width,height) // 将数据给view进行处理
        loadOut = true
        loaderListener?.onAdLoadSuccess(adView)
    }

    /**
     * 取消资源加载任务
     */
    private fun clearTask() {
        // Without a template view no task was started, so there is nothing to cancel.
        val adNativeAdView = nativeAdView ?: return
        val adVideoView = adNativeAdView.getAdVideoView()
        val adImageView = adNativeAdView.getAdImageView()

        // Uses the same branch order as loadAd, so the cancelled task matches the one that was
        // started: one image view, several image views through the recorded target list, or
        // otherwise the video view.
        if (adImageView.size == 1) {
            // 单图任务
            OblatixAdResourceLoader.clearTask(adImageView[0])
        } else if (adImageView.size > 1) {
            // 多图任务
            OblatixAdResourceLoader.clearTaskList(resourceTargetList)
        } else if (adVideoView!=null){
            // 视频任务
            OblatixAdResourceLoader.clearTask(adVideoView)
        }
    }

    override fun closeAd() {
        // Only empties the container; the loader's flags, listener and resources are left as they
        // are.
        adContainer.removeAllViews()
    }

    /**
     * Host lifecycle calls other than pause keep the interface defaults.
     */
    override fun hostDestroy() {
        super<OblatixAdLoader>.hostDestroy()
    }

    override fun hostPause() {
        super<OblatixAdLoader>.hostPause()
        // Pausing the host runs clear, so a load still in progress is reported as failed and its
        // resource tasks are cancelled.
        clear()
    }

    override fun hostResume() {
        super<OblatixAdLoader>.hostResume()
    }

    override fun hostStart() {
        super<OblatixAdLoader>.hostStart()
    }

    override fun hostStop() {
        super<OblatixAdLoader>.hostStop()
    }

    override fun isAdReady(): Boolean {
        return super<OblatixAdLoader>.isAdReady()
    }

    override fun loadAd() {
        // loadIn makes this body run once per loader; a second call, or a call while not valid,
        // does nothing.
        if (!loadIn && valid) { // 确定开始加载
            loadIn = true
            loaderListener?.onAdLoadStart()
            val adNativeAdView = nativeAdView
            // onAdLoadStart has already been sent at this point, so an unsupported template
            // produces a start followed by a failure.
            if (null == adNativeAdView) { // 暂不支持的模板
                adLoadFail(OblatixAdErrorCode.AD_STYLE_NOT_SUPPORT, "")
                return
            }

            // Old views are removed so the container holds only this ad's root view.
            adContainer.removeAllViews()
            adContainer.addView(adNativeAdView.getRootView())

            // 广告提示语设置
            if (TextUtils.isEmpty(advertisementInfo.adTip)) {
                adNativeAdView.getAdTipView()?.visibility = View.GONE
            } else {
                adNativeAdView.getAdTipView()?.text = advertisementInfo.adTip
            }
            // 广告标题
            adNativeAdView.getAdTitleView()?.text = advertisementInfo.title
            // 广告内容
            adNativeAdView.getAdSubTitleView()?.text = advertisementInfo.content
            // 关闭按钮  0不展示广告关闭按钮
            if (advertisementInfo.hideButton == 0) {
                // A hideButton value of 0 hides the close button, but the click listener below is
                // attached either way.
                adNativeAdView.getCloseButton()?.visibility = View.GONE
            }
            // 点击关闭按钮
            adNativeAdView.getCloseButton()?.setOnClickListener {
                // The click is forwarded only while the listener is set; after a failure or clear
                // the listener is null and the click does nothing.
                loaderListener?.onAdClose(it)
            }
            val  adVideoView = adNativeAdView.getAdVideoView()
            val adImageView = adNativeAdView.getAdImageView()

            // Image views take priority over video: a template that exposes any image view never
            // starts video loading. Each load passes this as the callback, so its result arrives
            // in onResourceLoadSuccess or onResourceLoadFail.
            if (adImageView.size == 1) {
                // 加载单张图片
                OblatixAdResourceLoader.loadImage(activity, adImageView[0], advertisementInfo, 0, 0, this)
            } else if (adImageView.size > 1) {
                // 加载多张图片
                val adUrl = advertisementInfo.adUrl
                // Pairs image view i with URL i. With 3 image views and 2 URLs, only 2 targets are
                // built and the third view gets none; with no URL list, no target is built.
                for (i in 0 until adImageView.size) {
                    adUrl?.let {
                        if (i < adUrl.size) {
                            val target = AdResourceTarget<ImageView, Drawable>(
                                adImageView[i], adUrl[i], 0, 0, advertisementInfo
                            )
                            resourceTargetList.add(target)
                        }
                    }
                }
                // The targets stay in resourceTargetList so that clearTask can cancel exactly
                // these.
                OblatixAdResourceLoader.loadImage(activity, resourceTargetList, this)
            }else if (adVideoView!=null){
                // 加载视频信息
                OblatixAdResourceLoader.loadVideo(
                    adVideoView, advertisementInfo.getAdVideoUrl(),
                    this,
                    VideoResourcePlayer.Param(false, true, true, 1, null)
                )
            }
        }
    }

    /**
     * Playback start and end need no action from this loader.
     */
    override fun onAdVideoPlayEnd(player: VideoResourcePlayer) {
    }

    /**
     * loadFail always informs the view. After a success, though, adLoadFail skips the listener and
     * only drops it and runs release.
     */
    override fun onAdVideoPlayFail(errorCode: Int, errorMsg: String) {
        // 视频播放错误按加载失败处理
        loadFail(errorCode, errorMsg)
    }

    override fun onAdVideoPlayStart(player: VideoResourcePlayer) {

    }

    /**
     * Image resource failures go through the same path as video failures.
     */
    override fun onResourceLoadFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo?) {
        // 资源加载失败-图片加载失败
        loadFail(errorCode, errorMsg)
    }

    override fun onResourceLoadStart(info: AdvertisementInfo?) {
        super<AdResourceLoadListener>.onResourceLoadStart(info)
    }

    /**
     * If the loader calls this more than once, loadOut lets only the first call reach the
     * listener.
     */
    override fun onResourceLoadSuccess(width: Int, height: Int, adInfo: AdvertisementInfo?) {
        // 图片加载成功
        loadSuccess(width, height)
    }

    override fun onVibrateEvent(): Boolean {
        return super<OblatixAdLoader>.onVibrateEvent()
    }

    override fun onVideoLoadFail(errorCode: Int, errorMsg: String) {
        // 视频资源加载失败
        loadFail(errorCode, errorMsg)
    }

    /**
     * Stores the player so that clear can release it, and wires up the volume view before
     * reporting success.
     */
    override fun onVideoLoadSuccess(player: VideoResourcePlayer, width: Int, height: Int) {

        // 视频资源加载成功
        adResourceDisplay = player
        // 显示音量按钮并绑定点击切换
        nativeAdView?.getAdVideoVolumeView()?.visibility = View.VISIBLE
        nativeAdView?.getAdVideoVolumeView()?.setOnClickListener {
            // The result of changeVolume decides which of the two drawables the volume view shows.
            val isStop = player.changeVolume()
            if (isStop) {
                nativeAdView?.getAdVideoVolumeView()?.setImageResource(R.drawable.ic_yuansheng_zanting)
            } else {
                nativeAdView?.getAdVideoVolumeView()?.setImageResource(R.drawable.ic_yuansheng_bofang)
            }
        }
        // This programmatic click runs the listener once, so changeVolume is toggled immediately
        // and the icon matches the player's state from the start.
        nativeAdView?.getAdVideoVolumeView()?.performClick()
        // 视频资源加载成功
        loadSuccess(width, height)
    }

    /**
     * The RTB, timeout and countdown hooks keep the interface defaults; this loader adds no
     * behaviour to them.
     */
    override fun rtbAdShow(activity: Activity?) {
        super<OblatixAdLoader>.rtbAdShow(activity)
    }

    override fun rtbLevelTimeout() {
        super<OblatixAdLoader>.rtbLevelTimeout()
    }

    override fun setPreInitListener(listener: PreLoadStateListener?) {
        super<OblatixAdLoader>.setPreInitListener(listener)
    }

    override fun showRtbAd(activity: Activity?, group: ViewGroup) {
        super<OblatixAdLoader>.showRtbAd(activity, group)
    }

    override fun stopCountDown() {
        super<OblatixAdLoader>.stopCountDown()
    }

    override fun totalTimeout() {
        super<OblatixAdLoader>.totalTimeout()
    }

    override fun clear() {
        // Only a load that has started and not yet been answered is reported, with
        // AD_RESULT_OVER_BIZ_ERROR; the teardown below runs in either case.
        if (loadIn && !loadOut) { // 如果还在加载期间就直接进行分发错误消息
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
            loaderListener = null
        }
        // 处理资源
        adResourceDisplay?.release()
        // 清除任务
        clearTask()

        release()
    }


}
