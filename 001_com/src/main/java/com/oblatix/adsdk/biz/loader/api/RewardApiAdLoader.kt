/*
 * Loads a rewarded video ad from the ad info's video URL into a RewardVideoAdView and shows it in
 * a full-screen dialog with a countdown that updates each second. It reports load, show, exposure,
 * click, completion, reward and close events to two optional listeners. loadAd must run first.
 * When the player becomes ready, the loader either shows the ad at once (not preloading and the
 * context is an Activity) or waits for showAd. In RTB mode it uses the RTB listener callbacks,
 * records preload state for a PreLoadStateListener and forwards bidding win or loss results.
 * Boolean flags stop each stage from running twice, and clear tears everything down.
 */
package com.oblatix.adsdk.biz.loader.api

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.oblatix.adsdk.R
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.RewardAdListener
import com.oblatix.adsdk.biz.loader.view.PlayerListener
import com.oblatix.adsdk.biz.loader.view.RewardAdView
import com.oblatix.adsdk.biz.loader.view.template.reward.RewardVideoAdView
import com.oblatix.adsdk.biz.logger.OblatixAdLogger
import com.oblatix.adsdk.biz.manager.PreLoadAdLoader
import com.oblatix.adsdk.biz.manager.PreLoadState
import com.oblatix.adsdk.biz.manager.PreLoadStateListener
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.dialog.EZDialog
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.rtb.RTBBiddingAdListener
import com.oblatix.adsdk.util.RomUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The ad shows itself automatically only when preload is false and the context passed in is really
 * an Activity. Otherwise the caller must call showAd after loading.
 */
class RewardApiAdLoader @JvmOverloads constructor(
        private val activity: Context,
        private val advertisementInfo: AdvertisementInfo,
        private val logTracker: OblatixAdLogger?,
        private var loaderListener: AdLoaderListener?,
        private var rewardAdListener: RewardAdListener? = null,
        private val biddingListener: RTBBiddingAdListener? = null,
        private var preload: Boolean = false,
        private val isRTB: Boolean = false
) : BaseTaskManager(), OblatixAdLoader, RTBBiddingAdListener, PreLoadAdLoader, PreLoadStateListener {

    companion object {
        private const val TAG = "RewardApiAdLoader"
    }

    /**
     * The state leaves DEFAULT only through onPreLoadFail or onPreLoadSuccess, and this loader
     * calls those itself only in RTB mode.
     */
    private var preLoadState: PreLoadState = PreLoadState.DEFAULT
    private var preLoadCode: Int = 0
    private var preLoadMsg: String? = null
    private var preLoadStateListener: PreLoadStateListener? = null

    private var biddingWinPrice: Double = 0.0
    /**
     * This also works as a once-only guard: onBiddingAdWin acts only while it is 0.0. For example,
     * a first win with lossPrice 1.5 is reported and later wins are skipped. A win with lossPrice
     * 0.0 leaves the guard open.
     */
    private var biddingLossPrice: Double = 0.0
    /**
     * Zero means no loss has been recorded yet. onBiddingAdLoss records only the first reason, and
     * reportBiddingSuccess writes 0 onto the ad info.
     */
    private var biddingLossReason: Int = 0

    /**
     * hasPlayEnd makes the completion and reward callbacks fire once per ready cycle.
     */
    private var hasPlayEnd: Boolean = false
    private var isPause: Boolean = false
    /**
     * isReady blocks repeated onPlayerReady handling and selects load-failure versus
     * render-failure reporting. isShow gates the start callbacks and stops a second showAd.
     */
    private var isReady: Boolean = false
    private var isShow: Boolean = false
    /**
     * loadIn blocks a second loadAd. loadOut is set once a success or failure has been reported,
     * so adLoadFail and clear report at most one outcome.
     */
    private var loadIn: Boolean = false
    private var loadOut: Boolean = false

    /**
     * The view gets the application context and the preload value at construction. Setting preload
     * later in showAd does not change what the view received.
     */
    private val rewardAdView: RewardAdView = RewardVideoAdView(activity.applicationContext, preload)
    private var dialog: Dialog? = null
    private var countDown: Disposable? = null

    /**
     * This reports only while the loader is valid and no outcome has been reported yet. It always
     * drops both listeners and calls release(), so nothing is reported after any call, even a
     * suppressed one.
     */
    private fun adLoadFail(code: Int, msg: String) {
        if (getValid() && !loadOut) {
            loadOut = true
            if (isRTB) {
                loaderListener?.onRtbAdLoadFail(code, msg, advertisementInfo)
                onPreLoadFail(code, msg)
            } else {
                loaderListener?.onAdLoadFail(code, msg)
            }
            rewardAdListener?.onError(code, msg)
        }
        loaderListener = null
        rewardAdListener = null
        release()
    }

    /**
     * Used for player errors after the ad was ready. The caller releases the view afterwards.
     */
    private fun onVideoFailed(code: Int, msg: String) {
        adLog("RewardApiAdLoader onVideoFailed $code $msg")
        loaderListener?.onAdRenderFail(advertisementInfo, code, msg)
        rewardAdListener?.onVideoFailed(code, msg)
    }

    /**
     * The negative button reports the close to both listeners and releases the ad view. The
     * positive button only dismisses this confirmation, so playback continues.
     */
    private fun showCloseDialog(activity: Activity) {
        adLog("RewardApiAdLoader, showCloseDialog")
        EZDialog.Builder(activity)
                .setMessage(R.string.ad_reward_close_msg)
                .setNegativeButton(R.string.ad_reward_close_cancel) { _, _ ->
                    rewardAdListener?.onADClose(logTracker?.getBid())
                    loaderListener?.onAdClose(rewardAdView.getRewardCloseView())

                    rewardAdView.release()
                }
                .setPositiveButton(R.string.ad_reward_close_confirm) { dialog, _ ->
                    dialog?.dismiss()
                }
                .show()
    }

    private fun showRewardDialog(activity: Activity) {
        adLog("RewardApiAdLoader, showRewardDialog")

        // Tapping the close view asks for confirmation instead of closing directly.
        rewardAdView.getRewardCloseView().setOnClickListener {
            showCloseDialog(activity)
        }

        // Devices with these four ROMs get the dialog built with the platform full-screen theme.
        // All others get the plain dialog sized to match its parent.
        if (RomUtils.isSamsungRom() || RomUtils.isMiuiRom() || RomUtils.isVivoRom() || RomUtils.isOppoRom()) {
            dialog = SamSungFullScreenDialog(activity, rewardAdView.getRootView())
        } else {
            dialog = FullScreenDialog(activity, rewardAdView.getRootView())
        }
        // Making the dialog non-cancelable stops the back key from closing the ad. Both dialog
        // classes turn cancelable back on inside dismiss.
        this.dialog?.setCancelable(false)
        this.dialog?.show()
    }

    private fun startCountdown() {
        adLog("RewardApiAdLoader, startCountdown")
        val totalSeconds = rewardAdView.getVideoRemainder()
        rewardAdView.updateCountDown(totalSeconds)

        // intervalRange emits totalSeconds + 1 ticks on the main thread, starting immediately and
        // one per second. With a 15-second remainder, ticks fire at 0 through 15 s. Each tick
        // reads the remainder from the view instead of counting down locally.
        countDown = Observable.intervalRange(
            0L, totalSeconds + 1,
            0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                rewardAdView.updateCountDown(rewardAdView.getVideoRemainder())
            }
    }

    /**
     * Each call schedules exactly one exposure report. In RTB mode the report includes the root
     * view.
     */
    private fun startExposeTimer() {
        adLog("RewardApiAdLoader, startExposeTimer")
        // 延迟1秒后上报曝光
        Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (isRTB) {
                loaderListener?.onRtbLoadDetectExposed(rewardAdView.getRootView(), advertisementInfo)
            } else {
                loaderListener?.onAdSdkExpose()
            }
            rewardAdListener?.onADExpose()
        }
    }

    /**
     * closeAd runs first so the countdown and dialog are gone before the view is released. A load
     * that has started but has no outcome is reported as a failure, so callers are not left
     * waiting.
     */
    override fun clear() {
        adLog("RewardApiAdLoader, clear, loadIn: $loadIn, loadOut: $loadOut, valid: ${getValid()}")
        closeAd()
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }

        rewardAdView.release()

        rewardAdListener = null
        loaderListener = null

        release()
    }

    /**
     * This only stops the countdown and dismisses the dialog. The view and listeners stay in
     * place; clear handles those.
     */
    override fun closeAd() {
        adLog("RewardApiAdLoader, closeAd")

        stopCountDown()

        dialog?.dismiss()
        dialog = null
    }

    /**
     * Pausing applies only once the ad is not preloading. Disposing the ticker here means
     * hostResume must start a fresh countdown.
     */
    override fun hostPause() {
        super.hostPause()
        if (!preload) {
            isPause = true
            rewardAdView.pause()
            countDown?.dispose()
        }
    }

    override fun hostResume() {
        super.hostResume()

        // The countdown restarts from whatever remainder the view reports after resuming.
        if (!preload && isPause) {
            isPause = false
            rewardAdView.resume()
            this.startCountdown()
        }
    }

    override fun loadAd() {
        adLog("RewardApiAdLoader, loadAd, loadIn: $loadIn, loadOut: $loadOut, valid: ${getValid()}")
        // A loader that has already started, or is no longer valid, ignores further loadAd calls.
        if (loadIn || !getValid()) {
            return
        }
        loadIn = true
        if (isRTB) {
            loaderListener?.onRtbAdLoadStart(advertisementInfo)
        } else {
            loaderListener?.onAdLoadStart()
        }
        val videoUrl = advertisementInfo.getAdVideoUrl()
        // A missing URL is reported as a bidding loss and then as a load failure. That failure
        // also releases the loader.
        if (videoUrl.isNullOrEmpty()) {
            onBiddingAdLoss(5)
            adLoadFail(12, msg = "url is empty")
            return
        }

        rewardAdView.getRootView().setOnClickListener {
            adLog("RewardApiAdLoader, onAdSdkClick")
            if (isRTB) {
                loaderListener?.onRtbAdClick(advertisementInfo)
            } else {
                loaderListener?.onAdSdkClick()
            }
            rewardAdListener?.onADClick()

        }

        rewardAdView.getVoiceSwitchView().setOnClickListener {
            adLog("RewardApiAdLoader, switchVoice")
            rewardAdView.switchVoice()
        }
        // Toggles the sound state once before loading. Each tap on the voice view toggles it
        // again.
        rewardAdView.switchVoice()

        rewardAdView.onAdLoaded(videoUrl,
                object : PlayerListener {
                    // Setting loadOut here means a later clear or player error cannot report a
                    // load failure for an ad that already loaded.
                    override fun onPlayerReady() {
                        adLog("RewardApiAdLoader, onPlayerReady, isReady: $isReady")
                        if (isReady) {
                            return
                        }

                        isReady = true
                        hasPlayEnd = false

                        loadOut = true
                        if (isRTB) {
                            loaderListener?.onRtbAdLoadSuccess(null, advertisementInfo)
                            onPreLoadSuccess(null)
                        } else {
                            loaderListener?.onAdLoadSuccess(null)
                        }
                        rewardAdListener?.onADLoad()
                        rewardAdView.getVoiceSwitchView().visibility = View.VISIBLE

                        // In the auto-show path the player is not told to play. showAd calls
                        // play() explicitly.
                        if (!preload && activity is Activity ) {
                            isShow = true
                            showRewardDialog(activity)
                            startCountdown()
                            startExposeTimer()
                        }
                    }

                    override fun onPlayerStart() {
                        adLog("RewardApiAdLoader, onPlayerStart")
                        // Start events are reported only after the ad has been shown, not while it
                        // is only preloaded.
                        if (isShow) {
                            loaderListener?.onAdSdkPlayStart()
                            rewardAdListener?.onVideoStart()
                        }
                    }

                    override fun onPlayerEnded() {
                        adLog("RewardApiAdLoader, onPlayerEnded, hasPlayEnd: $hasPlayEnd")
                        // A natural end of playback reports completion, then the reward, then the
                        // close. It then releases the view, so the reward is granted without the
                        // close dialog.
                        if (!hasPlayEnd) {
                            hasPlayEnd = true

                            loaderListener?.onAdSdkPlayComplete()
                            rewardAdListener?.onVideoComplete()

                            loaderListener?.onAdSdkReward()
                            rewardAdListener?.onReward(logTracker?.getBid())

                            rewardAdListener?.onADClose(logTracker?.getBid())
                            loaderListener?.onAdClose(rewardAdView.getRewardCloseView())

                            rewardAdView.release()
                        }
                    }

                    override fun onPlayerError(code: Int, msg: String?) {
                        adLog("RewardApiAdLoader, onPlayerError, code: $code, msg: $msg")
                        // An error before the player is ready is reported through adLoadFail().
                        // After that, it is reported as a render failure.
                        onBiddingAdLoss(5)
                        if (!isReady) {
                            adLoadFail(code, msg ?: "")
                        } else {
                            onVideoFailed(code, msg ?: "")
                        }
                        // The view is released on either error path.
                        rewardAdView.release()
                    }
                })
    }

    /**
     * The code and message are kept so getPreLoadCode and getPreLoadMsg can return them after the
     * event.
     */
    override fun onPreLoadFail(errorCode: Int, errorMsg: String) {
        preLoadState = PreLoadState.LOAD_FAIL

        preLoadCode = errorCode
        preLoadMsg = errorMsg

        preLoadStateListener?.onPreLoadFail(errorCode, errorMsg)
    }

    override fun onPreLoadSuccess(view: View?) {
        preLoadState = PreLoadState.LOAD_SUCCESS

        preLoadStateListener?.onPreLoadSuccess(view)
    }

    /**
     * An RTB level timeout is treated as a bidding loss with its own reason value.
     */
    override fun onRtbLevelTimeout() {
        adLog("RewardApiAdLoader, onRtbLevelTimeout")
        onBiddingAdLoss(2)
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("RewardApiAdLoader, reportBiddingFailed reason:${biddingLossReason}")
        // The stored reason is written onto this loader's own ad info before the event is
        // forwarded.
        advertisementInfo.setBiddingLossReason(biddingLossReason)
        biddingListener?.reportBiddingFailed(adInfo)
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("RewardApiAdLoader, reportBiddingSuccess")
        advertisementInfo.setBiddingLossReason(0)
        biddingListener?.reportBiddingSuccess(adInfo)
    }

    /**
     * This is the show path for preloaded ads. It needs a valid loader, a ready player and no
     * earlier show. Clearing preload makes later host pause and resume take effect.
     */
    override fun showAd(activity: Activity?) {
        if (activity == null) {
            adLog("RewardApiAdLoader, showAd return, activity is null")
            return
        }
        if (!getValid() || !isReady || isShow) return

        preload = false
        isShow = true
        rewardAdView.play()

        showRewardDialog(activity)
        startCountdown()
        startExposeTimer()

    }

    override fun stopCountDown() {
        adLog("RewardApiAdLoader, stopCountDown")
        // The view's own tick is stopped as well as the Rx ticker.
        rewardAdView.stopTick()
        countDown?.dispose()
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double, winAdInfo: AdvertisementInfo?) {
        // A loss is recorded only for a preloading loader whose load has started, and only the
        // first one counts. For example, an empty URL records 5 and reports it, and a later
        // onRtbLevelTimeout with 2 is then ignored.
        if (preload && loadIn && this.biddingLossReason == 0) {
            adLog("RewardApiAdLoader, onBiddingAdLoss reason:$reason")
            this.biddingLossReason = reason
            this.biddingWinPrice = winPrice
            reportBiddingFailed(advertisementInfo)
        }
    }

    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        if (biddingLossPrice == 0.0) {
            adLog("RewardApiAdLoader, onBiddingAdWin")
            this.biddingLossReason = 0
            this.biddingLossPrice = lossPrice
            reportBiddingSuccess(advertisementInfo)
        }
    }

    override fun getPreLoadAd(): AdvertisementInfo = advertisementInfo

    override fun getPreLoadCode(): Int = preLoadCode

    override fun getPreLoadMsg(): String? = preLoadMsg

    override fun getPreLoadState(): PreLoadState = preLoadState

    /**
     * Only one listener is held; a new call replaces it, and null removes it.
     */
    override fun setPreInitListener(listener: PreLoadStateListener?) {
        preLoadStateListener = listener
    }

    /**
     * Hosts the ad's root view with no title, a transparent background and a window sized to match
     * its parent.
     */
    private class FullScreenDialog(context: Context, val view: View)
        :Dialog(context) {

        /**
         * Cancelable is restored before dismissing, so the dialog does not stay locked against the
         * back key.
         */
        override fun dismiss() {
            setCancelable(true)
            super.dismiss()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            setContentView(view)
            window?.setBackgroundDrawable(ColorDrawable(0))
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Same layout as FullScreenDialog, but built on the platform's no-title full-screen theme for
     * the ROMs checked in showRewardDialog.
     */
    private class SamSungFullScreenDialog(context: Context, val view: View)
        :Dialog(context,android.R.style.Theme_NoTitleBar_Fullscreen) {

        override fun dismiss() {
            setCancelable(true)
            super.dismiss()
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            setContentView(view)
            window?.setBackgroundDrawable(ColorDrawable(0))
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
