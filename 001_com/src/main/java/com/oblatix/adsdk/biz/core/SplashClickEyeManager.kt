/*
 * Runs the splash-to-tab transition: a small image shrinks and slides toward a bottom tab while
 * the captured splash view fades out, inside a full-screen transparent dialog.
 * loadSplashClickEyeImg creates the image view and fetches its bitmap with Glide, setting a ready
 * flag. On cold start, loadSplashClickEyeAdView builds a separate ImageSplashAdView.
 * setSplashClickEyeInfo then picks which view to capture and records screen and container sizes.
 * One of the two start methods reads this shared singleton state and calls animator, whose end
 * callback detaches the views and calls clear(); every entry point returns early when rhFlag is 0.
 */
package com.oblatix.adsdk.biz.core

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.detector.AdDetectorListener
import com.oblatix.adsdk.biz.loader.config.SplashAdLoadConfig
import com.oblatix.adsdk.biz.loader.view.SplashAdView
import com.oblatix.adsdk.biz.loader.view.template.splash.ImageSplashAdView
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.res.OblatixAdResourceLoader
import com.oblatix.adsdk.util.Utils
import java.lang.ref.SoftReference

/**
 * 开屏入画管理类
 */
object SplashClickEyeManager {
    private const val TAG = "SplashClickEyeManager"

    private const val DEFAULT_ANIM_TIME: Long = 1 * 1000

    /**
     * Reset to false on every new image request and set true only in Glide's success callback;
     * both start methods refuse to run while it is false.
     */
    private var loadRhImageFlag = false;
    /**
     * Index of the bottom tab the image flies to; animator measures it as an offset from the
     * middle tab, index 2.
     */
    private var rhTabIndex = 0;

    /**
     * Screen size recorded by setSplashClickEyeInfo; both stay 0 until it runs, which would make
     * animator compute a zero tab width and a negative vertical travel.
     */
    private var decorViewHeight = 0;
    private var decorViewWidth = 0;
    /**
     * Height of the area the image is centred in vertically, stored by setSplashClickEyeInfo.
     */
    private var adSdkContainerHeight = 0;
    private const val TAB_ICON_HEIGHT: Float = 30f;
    private const val TAB_TEXT_HEIGHT: Float = 18f;
    /**
     * Pixel size of TAB_ICON_HEIGHT dp; it is the end width and height the image is scaled to.
     */
    private var tabIconSize = 0;
    /**
     * Buffer reused by every animator call for getLocationOnScreen; index 1 holds the on-screen
     * top.
     */
    private val clickEyeViewLoc: IntArray = IntArray(2)

    /**
     * Views are held softly, so the garbage collector may clear them under memory pressure; each
     * reader checks get() for null and gives up if it is gone.
     */
    private var clickEyeViewRef : SoftReference<ImageView?>? = null
    private var splashViewRef : SoftReference<View?>? = null
    private var splashClickEyeAdViewRef : SoftReference<SplashAdView?>? = null
    private var rhImgUrl : String? = null

    /**
     * Stops the cold-start ad view's countdown and cancels its pending image load before dropping
     * it. The ready flag, tab index and sizes are left as they are.
     */
    internal fun clear() {
        splashViewRef?.clear()
        splashViewRef = null

        clickEyeViewRef?.clear()
        clickEyeViewRef = null

        splashClickEyeAdViewRef?.get()?.run {
            this.stopTick()
            OblatixAdResourceLoader.clearTask(getAdImageView())
        }
        splashClickEyeAdViewRef?.clear()
        splashClickEyeAdViewRef = null
    }

    /**
     * Centres the image vertically, e.g. container 1800 and bitmap height 300 give (1800 - 300) /
     * 2 = 750; returns 0 if the image view was already collected.
     */
    private fun getClickEyeTopMargin(): Int {
        val imageView = clickEyeViewRef?.get()
        return imageView?.run { ((adSdkContainerHeight - layoutParams.height)/2f).toInt() } ?: 0
    }

    /**
     * Factor that maps the view's measured width onto the target, e.g. a 90 px icon over a 270 px
     * view gives 0.333; a view not yet measured gives 0 instead of dividing by zero.
     */
    private fun getScaleX(targetWidth: Int, clickEyeView: View): Float = if (clickEyeView.width == 0) 0f else targetWidth.toFloat()/clickEyeView.width

    private fun getScaleY(targetHeight: Int, clickEyeView: View): Float = if (clickEyeView.height == 0) 0f else targetHeight.toFloat()/clickEyeView.height

    /**
     * 获取开屏入画view
     */
    private fun getSplashClickEyeView(context: Context, splashView: View, clickEyeView: View, clickEyeViewVisible: Int = View.VISIBLE): View {
        // The splash view is added first and the image second, so the image is drawn on top.
        val containerView = FrameLayout(context).apply {
            this.setBackgroundResource(android.R.color.transparent)
            this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // A View can have only one parent, so each view is detached first; addView on a view that
        // still has a parent throws IllegalStateException.
        removeFromParent(splashView)
        containerView.addView(splashView)
        removeFromParent(clickEyeView)
        clickEyeView.visibility = clickEyeViewVisible
        (clickEyeView.layoutParams as FrameLayout.LayoutParams).apply {
            this.topMargin = getClickEyeTopMargin()
            this.gravity = Gravity.CENTER_HORIZONTAL
            clickEyeView.layoutParams = this
        }
        containerView.addView(clickEyeView)
        return containerView
    }

    /**
     * True when both soft references are still live; does not check whether the image bitmap has
     * arrived.
     */
    fun isSupportSplashClickEye(): Boolean {
        return splashViewRef?.get() != null && clickEyeViewRef?.get() != null
    }

    fun loadSplashClickEyeAdView(activity: Context, adContainer: ViewGroup?, config: SplashAdLoadConfig,
                                 advertisementInfo: AdvertisementInfo, isFullScreen: Boolean,
                                 width: Int, height: Int, countDown: Int, isColdSplash: Boolean, detectorListener: AdDetectorListener?) {
        // An rhFlag of 0 turns the feature off for this ad.
        if (advertisementInfo.rhFlag == 0) {
            adLog("$TAG, loadSplashClickEyeAdView， 未开启开屏入画")
            return
        }
        if (!isColdSplash) {
            adLog("$TAG, 热启动不需要创建SplashAdView")
            return
        }
        // Kept only through a soft reference; setSplashClickEyeInfo picks it up when isColdSplash
        // is true.
        val splashAdView = ImageSplashAdView(activity, detectorListener, config, advertisementInfo)
        splashClickEyeAdViewRef = SoftReference(splashAdView)

        val containerWidth = adContainer?.width?: 0
        val containerHeight = adContainer?.height?: 0
        // A container that is not yet laid out reports 0, so the screen size is used instead;
        // height is capped at 5/6, e.g. a 2400 screen gives 2000.
        val maxWidth = if (containerWidth <= 0) LocalInfo.getInstance().screenWidth else containerWidth
        val maxHeight = (if (containerHeight <= 0) LocalInfo.getInstance().screenHeight else containerHeight)*5/6f
        OblatixAdResourceLoader.loadImage(activity, splashAdView.getAdImageView(), advertisementInfo, maxWidth, maxHeight.toInt(), null)
        splashAdView.onAdLoaded(isFullScreen, true, advertisementInfo.isOblatixAd , width, height, countDown, advertisementInfo.contentShowFlag, advertisementInfo.clickAreaLimitFlag, advertisementInfo.adTip)
    }

    fun loadSplashClickEyeImg(context: Context, advertisementInfo: AdvertisementInfo) {
        if (advertisementInfo.rhFlag == 0) {
            adLog("$TAG, loadSplashClickEyeImg, 未开启开屏入画.")
            return
        }
        rhImgUrl = advertisementInfo.rhImgUrl
        loadRhImageFlag = false
        // The view is created and stored before the URL check, so an empty URL still makes
        // isSupportSplashClickEye true, but the ready flag stays false and both start methods stop
        // there. It stays invisible until a start method shows it.
        val imageView = ImageView(context)
        imageView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        imageView.visibility = View.INVISIBLE
        clickEyeViewRef = SoftReference(imageView)
        if (TextUtils.isEmpty(rhImgUrl)) return
        // submit() loads with no view target, so the listener applies the bitmap itself; returning
        // true from both callbacks marks the result as handled.
        Glide.with(context).asBitmap().load(rhImgUrl).listener(object: RequestListener<Bitmap?> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap?>?, isFirstResource: Boolean): Boolean {
                adLog("$TAG, 开屏入画图片失败, message: ${e?.message}")
                return true
            }

            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                if (resource != null) {
                    try {
                        loadRhImageFlag = true
                        var layoutParams: ViewGroup.LayoutParams = imageView.layoutParams
                        // Sizing the layout to the bitmap's pixel size is what
                        // getClickEyeTopMargin and the scale factors later read.
                        layoutParams.width = resource.width
                        layoutParams.height = resource.height
                        adLog("$TAG, 开屏入画图片成功, width: ${resource.width}, height: ${resource.height}")
                        imageView.layoutParams = layoutParams
                        imageView.setImageBitmap(resource)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                return true
            }
        }).submit()
    }

    fun setSplashClickEyeInfo(context: Context, splashAdView: SplashAdView, advertisementInfo: AdvertisementInfo,
                              adSdkContainerHeight: Int, isColdSplash: Boolean) {
        if (advertisementInfo.rhFlag == 0) {
            adLog("$TAG, setSplashClickEyeInfo, 未开启开屏入画")
            return
        }

        // On cold start the view built by loadSplashClickEyeAdView is used; otherwise it is the
        // caller's view. The result is null if that view was never built or has been collected.
        val showView = if (isColdSplash) splashClickEyeAdViewRef?.get() else splashAdView
        if (showView == null) {
            adLog("$TAG, isColdSplash: $isColdSplash, splashAdView: $showView")
            return
        }
        // The skip button is hidden so it does not appear in the view that fades out.
        showView.getAdSkipView().visibility = View.INVISIBLE
        rhTabIndex = advertisementInfo.rhTabIndex
        SplashClickEyeManager.adSdkContainerHeight = adSdkContainerHeight
        tabIconSize = Utils.dip2px(context, TAB_ICON_HEIGHT)
        // The root of the ad view's hierarchy, not the ad view itself, is stored as the view that
        // fades and is detached later.
        splashViewRef = SoftReference(showView.rootView)
        decorViewWidth = LocalInfo.getInstance().screenWidth
        decorViewHeight = LocalInfo.getInstance().screenHeight
    }

    /**
     * Needs laid-out views, because the real on-screen position and size are read here; both
     * callers defer the call with post. Translation, scaling and the splash fade run together for
     * DEFAULT_ANIM_TIME, 1000 ms.
     */
    private fun animator(context: Context, splashView: View, clickEyeView: ImageView, listener: ISplashClickEyeListener?) {
        // the bottom bar is split into 5 tabs; the middle one (index 2) is straight below the view
        val tabIndexWidth = decorViewWidth/5f
        // Example: width 1080 gives tabs of 216 px; rhTabIndex 4 moves 432 px right, and index 0
        // moves 432 px left.
        val translationX = tabIndexWidth * (rhTabIndex - 2)

        clickEyeView.getLocationOnScreen(clickEyeViewLoc);
        val titleSize = Utils.dip2px(context, TAB_TEXT_HEIGHT);
        // With the default centre pivot for scaling, this puts the image's centre half a tab-text
        // height above the screen bottom; e.g. 2400 - 750 - 27 - 150 = 1473 px.
        val translationY = decorViewHeight - clickEyeViewLoc[1] - titleSize/2f - clickEyeView.height/2f;
        adLog("$TAG, decorViewHeight: $decorViewHeight, clickEyeView Y: ${clickEyeViewLoc[1]} height: ${clickEyeView.height}, tabTextHeight: $titleSize, tabIconHeight: $tabIconSize")
        adLog("$TAG, hideTabIcon, width: $tabIconSize, height: $tabIconSize")
        val scaleX = getScaleX(tabIconSize, clickEyeView)
        val scaleY = getScaleY(tabIconSize, clickEyeView)
        adLog("$TAG, translationX: $translationX, translationY: $translationY, scaleX: $scaleX, scaleY: $scaleY")

        val animatorSet = AnimatorSet()
        val scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
            clickEyeView,
            PropertyValuesHolder.ofFloat("scaleX", 1.0f, scaleX),
            PropertyValuesHolder.ofFloat("scaleY", 1.0f, scaleY)
        ).apply {
            this.setInterpolator(AccelerateDecelerateInterpolator())
        }
        val translationAnimator = ObjectAnimator.ofPropertyValuesHolder(
            clickEyeView,
            PropertyValuesHolder.ofFloat("translationX", 0f, translationX),
            PropertyValuesHolder.ofFloat("translationY", 0f, translationY)
        )

        // The splash view fades from fully opaque to transparent while the image moves and
        // shrinks.
        animatorSet.playTogether(translationAnimator, scaleAnimator, ObjectAnimator.ofFloat(splashView, "alpha", 1.0f, 0.0f))
        animatorSet.duration = DEFAULT_ANIM_TIME
        animatorSet.addListener(object : Animator.AnimatorListener {
            // The listener is called before clear(), so the soft references are still set during
            // its callback; afterwards a new load cycle is needed.
            override fun onAnimationEnd(animation: Animator) {
                adLog("$TAG, 开屏入画动画结束，rhTabIndex: $rhTabIndex")
                removeFromParent(splashView)
                clickEyeView.alpha = 0F
                removeFromParent(clickEyeView)
                listener?.onAnimationEnd()
                clear()
            }

            override fun onAnimationStart(animation: Animator) {
                listener?.onAnimationStart()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.start()
    }

    /**
     * Does nothing when the view is null, has no parent, or its parent is not a ViewGroup.
     */
    internal fun removeFromParent(view: View?) {
        view?.parent?.let {
            if (it is ViewGroup) it.removeView(view)
        }
    }

    /**
     * Missing views or a bitmap that has not arrived are reported through onError. Otherwise it
     * shows the dialog and posts the animation to the image view so it runs after layout. The
     * wrapper listener dismisses the dialog before forwarding onAnimationEnd.
     */
    fun startSplashClickEyeAnimation(context: Context, dialog: Dialog? = null, listener: ISplashClickEyeListener?) {
        val splashView = splashViewRef?.get()
        val clickEyeView = clickEyeViewRef?.get()
        if (splashView == null || clickEyeView == null) {
            adLog("$TAG, startSplashClickEyeAnimation, 不支持开屏入画.")
            listener?.onError("不支持开屏入画.")
            return
        }
        if (!loadRhImageFlag) {
            adLog("$TAG, startSplashClickEyeAnimation, 开屏入画图片尚未加载完成.")
            listener?.onError("开屏入画图片尚未加载完成")
            return
        }
        adLog("$TAG, startSplashClickEyeAnimation")
        // A caller-supplied dialog is used as given; in either case its window background is made
        // transparent.
        val splashClickEyeDialog = dialog?: SplashClickEyeDialog(context)
        splashClickEyeDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        splashClickEyeDialog.setContentView(getSplashClickEyeView(context, splashView, clickEyeView))

        splashClickEyeDialog.show()
        clickEyeView.post {
            animator(context, splashView, clickEyeView, object: ISplashClickEyeListener {
                override fun onAnimationEnd() {
                    splashClickEyeDialog.dismiss()
                    listener?.onAnimationEnd()
                }

                override fun onAnimationStart() {
                    listener?.onAnimationStart()
                }

                override fun onError(msg: String) {
                    listener?.onError(msg)
                }

            })
        }
    }

    /**
     * Same flow with no caller listener: the image starts invisible and is shown and animated 500
     * ms after the dialog appears. The dialog is dismissed on end or error, and a failed check
     * only logs.
     */
    fun startSplashClickEyeAnimationInTwoActivity(activity: Context) {
        val splashView = splashViewRef?.get()
        val clickEyeView = clickEyeViewRef?.get()
        if (splashView == null || clickEyeView == null) {
            adLog("$TAG, startSplashClickEyeAnimationInTwoActivity, 不支持开屏入画.")
            return
        }
        if (!loadRhImageFlag) {
            adLog("$TAG, startSplashClickEyeAnimationInTwoActivity, 开屏入画图片尚未加载完成")
            return
        }
        adLog("$TAG, startSplashClickEyeAnimationInTwoActivity")
        val splashClickEyeDialog = SplashClickEyeDialog(activity)
        splashClickEyeDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        splashClickEyeDialog.setContentView(getSplashClickEyeView(activity, splashView, clickEyeView, View.INVISIBLE))

        splashClickEyeDialog.show()
        splashClickEyeDialog.window?.decorView?.postDelayed({
            clickEyeView.visibility = View.VISIBLE
            animator(activity, splashView, clickEyeView, object: ISplashClickEyeListener {
                override fun onAnimationEnd() {
                    adLog("$TAG, startSplashClickEyeAnimationInTwoActivity, onAnimationEnd")
                    splashClickEyeDialog.dismiss()
                }

                override fun onAnimationStart() {
                    adLog("$TAG, startSplashClickEyeAnimationInTwoActivity, onAnimationStart")
                }

                override fun onError(msg: String) {
                    adLog("$TAG, startSplashClickEyeAnimationInTwoActivity, onError: $msg")
                    splashClickEyeDialog.dismiss()
                }

            })
        }, 500)
    }

    /**
     * Callbacks for the start method; onError receives the reason when the needed views or bitmap
     * are not ready.
     */
    interface ISplashClickEyeListener {
        fun isSupportSplashClickEye(isSupport: Boolean): Boolean {
            return true
        }
        fun onAnimationEnd()
        fun onAnimationStart()
        fun onError(msg: String)
    }
    /**
     * Full-screen window that draws under the status bar and, on API 28 and later, into the
     * display cutout. It is not cancelable, so the back key cannot dismiss it mid-animation.
     */
    private class SplashClickEyeDialog(context: Context): Dialog(context, R.style.FullscreenTrunslucentDialogStyle) {
        init {
            window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val layoutParams: WindowManager.LayoutParams? = window?.attributes
            layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams?.height = WindowManager.LayoutParams.MATCH_PARENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            window?.attributes = layoutParams

            setCancelable(false)
        }
    }
}
