/*
 * Watches one ad view for exposure and clicks and reports them to the listener. startDetect runs
 * once. Splash ads count as exposed at once, while other ads poll the view's visibility every 200
 * ms while the activity is visible. Exposure is recorded per position. Touch down and up
 * coordinates caught by the touch listener are passed to the click callback. pauseDetect,
 * resumeDetect and setPosition stop or restart polling, and clear releases every subscription and
 * drops the listener.
 */
package com.oblatix.adsdk.biz.detector

import android.app.Activity
import android.graphics.Rect
import android.util.SparseBooleanArray
import android.view.MotionEvent
import android.view.View
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.view.widget.AdDetectorContainerLayout
import com.oblatix.adsdk.constant.OblatixAdType
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.lifecycle.AdLifeCycleManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

internal class AdViewDetector(private val adType: OblatixAdType, private val activity: Activity,
                              private val adView: View, private var listener: AdDetectorListener?):
    BaseTaskManager(), OblatixAdDetector {
    private var detectorDisposable: Disposable? = null
    /**
     * Exposure is tracked per position, so a view moved to a new position through setPosition can
     * report exposure once more for that position.
     */
    private var exposedFlag = SparseBooleanArray()
    private var position = 0
    private var clickFlag = false

    /**
     * The flatMap emits only on ticks where the view is visible, shown and has a non-empty
     * on-screen rect. The first such emission disposes the poll, so exposure fires at most once
     * per position.
     */
    private fun exposeDetect() {
        if (exposedFlag.get(position) || !valid) return
        // Cancels any earlier poll so that only one runs at a time.
        detectorDisposable?.dispose()
        detectorDisposable = subscribeAsync(
            Observable.interval(200, TimeUnit.MILLISECONDS).flatMap {
                        val rect = Rect()
                        // For example, a view scrolled fully off screen makes getGlobalVisibleRect
                        // return false, so that tick emits nothing and polling goes on.
                        if (adView.visibility == View.VISIBLE && adView.isShown && adView.getGlobalVisibleRect(rect) && rect.width() * rect.height() > 0) {
                            Observable.just(true)
                        } else {
                            Observable.empty()
                        }
                    },
            onNext = {
                detectorDisposable?.dispose()
                if (!exposedFlag.get(position)) {
                    listener?.onAdExposeDetect()
                }
                exposedFlag.put(position, true)
            }
        )
    }

    /**
     * Makes startDetect take effect only once, so the listeners are installed and exposure begins
     * a single time.
     */
    private var detectFlag = false
    override fun startDetect() {
        if (detectFlag || !valid) return
        detectFlag = true
        if (adType == OblatixAdType.AD_TYPE_SPLASH) {
            adLog("OblatixAdEngine, startDetect: 直接曝光")
            exposedFlag.put(position, true)
            listener?.onAdExposeDetect()
        } else {
            adLog("OblatixAdEngine, startDetect: 使用曝光检测机制曝光")
            // If the activity is not visible, no polling starts here. It waits for setPosition or
            // resumeDetect.
            if (AdLifeCycleManager.isActivityVisible(activity)) {
                exposeDetect()
            }
        }

        // Shared by both listeners: the touch listener writes the latest down and up points, and
        // the click listener reads them.
        val downXY = intArrayOf(0, 0)
        val upXY = intArrayOf(0, 0)
        adView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                downXY[0] = event.x.toInt()
                downXY[1] = event.y.toInt()
                adLog("OblatixAdEngine, downXY: ${downXY[0]}, ${downXY[1]}")
            } else if (event.action == MotionEvent.ACTION_UP) {
                upXY[0] = event.x.toInt()
                upXY[1] = event.y.toInt()
                adLog("OblatixAdEngine, upXY: ${upXY[0]}, ${upXY[1]}")
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs and the click listener fires.
            return@setOnTouchListener false
        }
        adView.setOnClickListener {
            adLog("OblatixAdEngine, 检测到用户点击 adType:$adType")
            if (adType == OblatixAdType.AD_TYPE_SPLASH) {
                // Splash clicks are reported only once. Other ad types report every click.
                if (!clickFlag) {
                    clickFlag = true
                    if (adView is AdDetectorContainerLayout) {
                        adLog("OblatixAdEngine, clickType:${adView.clickType}")
                        // 点击类型为 3 时使用容器记录的点击坐标
                        if (adView.clickType == 3) {
                            listener?.onAdClickDetect(
                                adView.clickXY, adView.clickXY,
                                adView.width, adView.height, adView.clickType
                            )
                        } else {
                            listener?.onAdClickDetect(
                                downXY, upXY,
                                adView.width, adView.height, adView.clickType
                            )
                        }
                    } else {
                        // A view that is not an AdDetectorContainerLayout has no click type, so 0
                        // is passed.
                        listener?.onAdClickDetect(downXY, upXY, adView.width, adView.height,
                            0)
                    }
                }
            } else {
                listener?.onAdClickDetect(downXY, upXY, adView.width, adView.height,
                    0)
            }
        }
    }
    /**
     * A new position restarts polling. exposeDetect returns at once if that position was already
     * exposed.
     */
    override fun setPosition(position: Int) {
        this.position = position
        if (AdLifeCycleManager.isActivityVisible(activity)) {
            exposeDetect()
        }
    }

    override fun getAdView() = adView

    /**
     * After this, valid is false, so startDetect and exposeDetect do nothing.
     */
    override fun clear() {
        release()
        listener = null
    }

    /**
     * Stops only the visibility poll. Exposure flags and the view's listeners stay in place.
     */
    override fun pauseDetect() {
        detectorDisposable?.dispose()
    }

    /**
     * Restarts polling only if startDetect has run and the current position is not yet exposed.
     */
    override fun resumeDetect() {
        if (detectFlag && !exposedFlag.get(position)) {
            exposeDetect()
        }
    }
}
