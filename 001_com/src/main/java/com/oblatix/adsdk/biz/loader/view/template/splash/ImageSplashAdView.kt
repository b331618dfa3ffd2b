/*
 * Builds and drives an image splash ad view. The init block inflates splash_ad_view, looks up its
 * child views and hides the countdown and label until an ad arrives. onAdLoaded stores the
 * full-screen and api flags, fills the bottom logo area, places the label and starts the skip
 * countdown through onAdTick. When contentShowFlag is 1 it also mounts a click view chosen by
 * showType. The skip button type is read lazily from OblatixAdConfigManager and cached in
 * adSkipButtonType, which getAdSkipView, onAdTick and stopTick all share. stopTick and release
 * both stop the container detector and release the mounted click view.
 */
package com.oblatix.adsdk.biz.loader.view.template.splash

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.detector.AdDetectorListener
import com.oblatix.adsdk.biz.loader.config.SplashAdLoadConfig
import com.oblatix.adsdk.biz.loader.view.SplashAdView
import com.oblatix.adsdk.biz.loader.view.widget.AdDetectorContainerLayout
import com.oblatix.adsdk.biz.loader.view.widget.SplashCountDownView
import com.oblatix.adsdk.biz.manager.OblatixAdConfigManager
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.ext.rxAsync
import com.oblatix.adsdk.util.Utils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The suppression covers the text countdown, which builds its display string by concatenating the
 * localized hint with a number.
 */
@SuppressLint("SetTextI18n")
class ImageSplashAdView(
    private val mActivity: Context,
    private val detectorListener: AdDetectorListener?,
    private val mConfig: SplashAdLoadConfig,
    private val mAdvertisementInfo: AdvertisementInfo) : SplashAdView {
    private val TAG = "ImageSplashAdView"

    override val rootView: View

    private val adVideoView: TextureView
    private val adVideoVolumeView: ImageView
    override fun getAdVideoView(): TextureView = adVideoView
    override fun getAdVideoVolumeView(): ImageView = adVideoVolumeView
    override fun getAdImageView(): ImageView = mImageView
    override fun getAdSdkContainer(): ViewGroup = mContainer

    private val mImageView: ImageView
    private val mContainer: AdDetectorContainerLayout
    private val mCountDownView: SplashCountDownView
    private val mCountDownTvView: TextView
    private val mLabel: TextView
    private val whiteLogo: ImageView
    private val tvVideoLabel: RelativeLayout
    private val slideBtn: View
    private val slideContainer: AdDetectorContainerLayout
    private val sideForAdGivenTime: RelativeLayout
    private val rlAdSkipNoRes: AdDetectorContainerLayout
    private val mLogView: TextView
    /**
     * Holds the subscription of the text countdown so that stopTick can dispose it; it stays null
     * while the circular countdown is in use.
     */
    private var countDownDisposable: Disposable? = null

    /**
     * Set in onAdLoaded only when contentShowFlag is 1; release and stopTick release it through a
     * null-safe call, so they also work before any ad has loaded.
     */
    private var slelectClickView: AbsClickView? = null

    /**
     * Defaults to true, so setBottomView hides the bottom area if onAdLoadFail runs before
     * onAdLoaded.
     */
    private var adFullScreen: Boolean = true

    /**
     * Defaults to true, so a failure before onAdLoaded still shows the image view with the error
     * drawable.
     */
    private var adApiType: Boolean = true

    /**
     * Set on the first shake detection and never reset, so onAdVibrateDetect is reported at most
     * once per view instance.
     */
    private var adClickFlag: Boolean = false

    /**
     * 0 means the config has not been read yet; stopTick resets it to 0, so the next read fetches
     * the config again.
     */
    private var adSkipButtonType = 0

    init {

        // Inflating with a null parent means the root's layout params are not applied here; the
        // caller attaches rootView.
        rootView = LayoutInflater.from(mActivity).inflate(R.layout.splash_ad_view, null, false)
        adVideoView = rootView.findViewById(R.id.ad_video)
        adVideoVolumeView = rootView.findViewById(R.id.iv_volume_switch)
        mImageView = rootView.findViewById(R.id.ad_image)
        mContainer = rootView.findViewById(R.id.ad_content)
        mCountDownView = rootView.findViewById(R.id.ad_skip)
        mCountDownTvView = rootView.findViewById(R.id.ad_skip_tv)
        mLabel = rootView.findViewById(R.id.ad_label)
        whiteLogo = rootView.findViewById(R.id.ad_logo)
        tvVideoLabel = rootView.findViewById(R.id.top_view)
        slideBtn = rootView.findViewById(R.id.ad_click_view)
        slideContainer = rootView.findViewById(R.id.ad_click_content)
        sideForAdGivenTime = rootView.findViewById(R.id.bottom_view)
        rlAdSkipNoRes = rootView.findViewById(R.id.ad_skip_content)
        mLogView = rootView.findViewById(R.id.ad_log)

        // A placeHolder of 0 means no background resource is set.
        if (mConfig.placeHolder != 0)
            rootView.setBackgroundResource(mConfig.placeHolder)

        mCountDownView.visibility = View.GONE
        mCountDownTvView.visibility = View.GONE
        mLabel.visibility = View.GONE

    }

    // showType 1: shake, 7: click, others: slide up
    private fun selectClickView(fullScreen: Boolean): AbsClickView? {
        adLog("$TAG, selectClickView showType:${mAdvertisementInfo.showType}")
        return when (mAdvertisementInfo.showType) {
            1 ->{
                // The first callback passes the shake through only while adClickFlag is false; the
                // second forwards every sensor reading without a guard.
                ShakeShakeView(mActivity, mLogView, { point: IntArray, pointOne: IntArray ->
                    run {
                        if (!adClickFlag) {
                            adClickFlag = true
                            detectorListener?.onAdVibrateDetect(point, pointOne)
                        }
                    }
                }, { speedValues: FloatArray, angleValues: FloatArray ->
                    detectorListener?.onAdSensorChanged(speedValues, angleValues)
                }, mAdvertisementInfo.combType, mAdvertisementInfo.rockSpeed, mAdvertisementInfo.rockAngle, fullScreen)
            }
            // Type 6 and the default branch both turn on the container's slide-up gesture before
            // returning a SlideUpView; type 7 leaves that gesture unchanged.
            6 ->{
                mContainer.setUsingSlideUpGesture(true)
                SlideUpView(mActivity, fullScreen)
            }
            7 -> {
                ClickView(mActivity, fullScreen)
            }
            else -> {
                mContainer.setUsingSlideUpGesture(true)
                SlideUpView(mActivity, fullScreen)
            }
        }
    }

    /**
     * size is in dp and sets both width and height, for example 40 gives a square of dip2px(40).
     * If the view's params are not FrameLayout params, positioning is skipped but the countdown
     * still starts.
     */
    private fun startCountDown(countDown: Int, size: Float) {
        mCountDownView.visibility = View.VISIBLE
        val lp = mCountDownView.layoutParams
        val flp: FrameLayout.LayoutParams? = lp as? FrameLayout.LayoutParams
        flp?.height = Utils.dip2px(mActivity, size)
        flp?.width = Utils.dip2px(mActivity, size)
        adLog("$TAG, startCountDown skipType:${mAdvertisementInfo.skipType}")
        // With skipType 2 the button sits bottom-end with 30dp right and bottom margins; otherwise
        // it sits top-end, 50dp from the top and 30dp from the right.
        if (mAdvertisementInfo.skipType == 2) {
            flp?.gravity = Gravity.BOTTOM or Gravity.END
            flp?.setMargins(
                0,
                0, Utils.dip2px(mActivity, 30f),
                Utils.dip2px(mActivity, 30f)
            )

        } else {
            flp?.gravity = Gravity.TOP or Gravity.END
            flp?.setMargins(
                0, Utils.dip2px(mActivity, 50f),
                Utils.dip2px(mActivity, 30f),
                0
            )
        }
        mCountDownView.startCountDown(countDown)
    }

    /**
     * countDown is in seconds. For example, 5 makes interval emit 0..5 because of take(6), and the
     * map turns these into 5,4,3,2,1,0.
     */
    private fun startCountDownTv(countDown: Long) {
        mCountDownTvView.visibility = View.VISIBLE
        val lp = mCountDownTvView.layoutParams
        val flp: FrameLayout.LayoutParams? = lp as? FrameLayout.LayoutParams
        adLog("$TAG, startCountDownTv :${mAdvertisementInfo.skipType}")
        if (mAdvertisementInfo.skipType == 2) {
            flp?.gravity = Gravity.BOTTOM or Gravity.END
            flp?.setMargins(
                0,
                0, Utils.dip2px(mActivity, 30f),
                Utils.dip2px(mActivity, 30f)
            )

        } else {
            flp?.gravity = Gravity.TOP or Gravity.END
            flp?.setMargins(
                0, Utils.dip2px(mActivity, 50f),
                Utils.dip2px(mActivity, 30f),
                0
            )
        }
        val hint = mActivity.resources.getString(R.string.ad_sdk_skip)
        // The first value is written right away, because the interval's first emission only
        // arrives through the async subscription.
        mCountDownTvView.text = "$hint $countDown"

        val observable: Observable<Long> =
            Observable.interval(0, 1, TimeUnit.SECONDS).take(1 + countDown).map {
                countDown.minus(it)
            }
        countDownDisposable = observable.rxAsync({
            // The last emission, 0, is ignored, so the text keeps showing 1 once the countdown
            // ends.
            if (it > 0) {
                mCountDownTvView.text = "$hint $it"
            }
        })

    }

    /**
     * The top label area and bottom logo area are shown even on failure; an errorDrawable of 0
     * leaves the image view's current content unchanged.
     */
    override fun onAdLoadFail() {
        tvVideoLabel.visibility = View.VISIBLE
        setBottomView()
        if (adApiType) {
            mImageView.visibility = View.VISIBLE
            if (mConfig.errorDrawable != 0)
                mImageView.setImageResource(mConfig.errorDrawable)
        }
    }

    /**
     * Countdowns are not cancelled here; only stopTick disposes them.
     */
    override fun release() {
        adLog("$TAG, release")
        mContainer.stopDetector()
        slelectClickView?.release()
    }

    /**
     * Countdowns are cancelled only when a skip type was cached, since onAdTick caches one before
     * it starts either countdown.
     */
    override fun stopTick() {
        adLog("$TAG, stopTick")
        if (adSkipButtonType != 0) {
            adSkipButtonType = 0
            mCountDownView.stopCountDown()
            countDownDisposable?.dispose()
        }
        mContainer.stopDetector()
        slelectClickView?.release()
    }

    /**
     * The bottom area is shown only for non-full-screen ads; a logo resource takes precedence over
     * logoView, and with neither the area is hidden.
     */
    private fun setBottomView() {
        if (!adFullScreen) {
            if (mConfig.logo != 0) {
                sideForAdGivenTime.visibility = View.VISIBLE
                whiteLogo.visibility = View.VISIBLE
                whiteLogo.setImageResource(mConfig.logo)
            }else if (mConfig.logoView != null) {
                sideForAdGivenTime.visibility = View.VISIBLE
                mConfig.logoView!!.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                (mConfig.logoView!!.parent as? ViewGroup)?.removeView(mConfig.logoView)
                sideForAdGivenTime.addView(mConfig.logoView)
            } else {
                sideForAdGivenTime.visibility = View.GONE
            }
        } else {
            sideForAdGivenTime.visibility = View.GONE
        }

    }

    /**
     * getAdSkipView and onAdTick use the same cached value, so the view returned here matches the
     * countdown onAdTick starts.
     */
    override fun getAdSkipView(): View {
        if (adSkipButtonType == 0)
            // The config is read once and cached in adSkipButtonType. 1 and 2 select the circular
            // view; any other value, including the default 3, returns the text countdown.
            adSkipButtonType = OblatixAdConfigManager.getAdIntConfig("adSkipButtonType", 3)
        return if (adSkipButtonType == 1 || adSkipButtonType == 2) mCountDownView else mCountDownTvView
    }

    override fun onAdLoaded(fullScreen: Boolean, api: Boolean, oblatix: Boolean,
                            sourceWidth: Int, sourceHeight: Int,
                            countDown: Int, contentShowFlag: Int,
                            clickAreaLimitFlag: Int, label: String?, showImage: Boolean) {
        adFullScreen = fullScreen
        adApiType = api

        rootView.visibility = View.VISIBLE
        tvVideoLabel.visibility = View.VISIBLE

        setBottomView()
        // The label and image are shown for api ads or when showImage is set; otherwise both are
        // hidden.
        if (adApiType || showImage) {
            if (!TextUtils.isEmpty(label)) {
                val ll = mLabel.layoutParams
                val lp: RelativeLayout.LayoutParams? = ll as? RelativeLayout.LayoutParams
                adLog("$TAG, adLabel skipType:${mAdvertisementInfo.skipType}")
                // The label goes to the edge opposite the skip button: top-end when skipType 2
                // puts the skip button at the bottom, otherwise bottom-end.
                if (mAdvertisementInfo.skipType == 2) {
                    lp?.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    lp?.addRule(RelativeLayout.ALIGN_PARENT_END)
                    lp?.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    lp?.setMargins(
                        0,
                        Utils.dip2px(mActivity, 30f),
                        Utils.dip2px(mActivity, 30f),
                        0
                    )
                } else {
                    lp?.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                    lp?.addRule(RelativeLayout.ALIGN_PARENT_END)
                    lp?.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    lp?.setMargins(
                        0,
                        0,
                        Utils.dip2px(mActivity, 30f),
                        Utils.dip2px(mActivity, 10f)
                    )
                }
                mLabel.text = label
                mLabel.visibility = View.VISIBLE
            } else {
                mLabel.visibility = View.GONE
            }
            mImageView.visibility = View.VISIBLE
        } else {
            mLabel.visibility = View.GONE
            mImageView.visibility = View.GONE
        }

        // The countdown starts only after the label and image visibility are settled; a countDown
        // of 0 or less starts nothing.
        onAdTick(countDown)

        adLog("$TAG, contentShowFlag:$contentShowFlag, clickAreaLimitFlag:$clickAreaLimitFlag")
        // This stays hidden unless contentShowFlag and clickAreaLimitFlag are both 1 and countDown
        // is 0.
        rlAdSkipNoRes.visibility = View.GONE

        if (contentShowFlag == 1) {
            slideContainer.visibility = View.VISIBLE
            slideContainer.setAdClickView(slideBtn)
            // The default of 50 applies only when the whole config object is null; a config
            // without "minDp" gives optInt's own default of 0.
            slideContainer.setFlingMinDistance(OblatixAdConfigManager.getAdOpenShowConfig()?.optInt("minDp") ?: 50)

            if (clickAreaLimitFlag == 1) {
                slideBtn.visibility = View.VISIBLE
                // This listener only logs.
                slideBtn.setOnClickListener { adLog("$TAG, adClickView") }
                if (countDown == 0) {
                    rlAdSkipNoRes.visibility = View.VISIBLE
                }
            } else {
                slideBtn.visibility = View.GONE
            }

            val clickView: AbsClickView? = selectClickView(fullScreen)
            slelectClickView = clickView
            if (clickView != null) {
                clickView.init()
                val slideClickLp = clickView.layoutParams
                val llp = slideContainer.layoutParams
                // The container takes the click view's height, width and bottom margin, so the
                // slide container is sized to the click view it wraps.
                if (llp is MarginLayoutParams) {
                    (llp as? MarginLayoutParams)?.height = slideClickLp.height
                    (llp as? MarginLayoutParams)?.width = slideClickLp.width
                    (llp as? MarginLayoutParams)?.bottomMargin = slideClickLp.bottomMargin
                }
                slideContainer.addView(clickView.contentView)
            }

        } else {
            slideContainer.visibility = View.GONE
            slideBtn.visibility = View.GONE
        }

    }

    /**
     * For example, type 1 with countDown 3500 starts a 40dp circle with 3500; type 3 shows text
     * starting at 3500/1000 = 3, because integer division truncates.
     */
    override fun onAdTick(countDown: Int) {
        if (countDown > 0) {
            if (adSkipButtonType == 0)
                adSkipButtonType = OblatixAdConfigManager.getAdIntConfig("adSkipButtonType", 3)
            adLog("$TAG, onAdTick countDown:$countDown type:$adSkipButtonType")
            if (adSkipButtonType == 1) {
                startCountDown(countDown, 40f)
            } else if (adSkipButtonType == 2){
                startCountDown(countDown, 50f)
            } else {
                startCountDownTv(countDown/1000L)
            }

        }

    }


}
