/*
 * Turns touches on a FrameLayout of ad content into ad clicks, reported to the listener given to
 * setOnClickListener. dispatchTouchEvent lets the children handle each event first. Unless
 * detection has been stopped or an adClickView has been set, it then passes the event to one of
 * two GestureDetectors, chosen by setUsingSlideUpGesture. The detector's callback stores clickType
 * before it calls the listener, so the listener can read the type of the current click.
 */
package com.oblatix.adsdk.biz.loader.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.oblatix.adsdk.ext.adLog

class AdDetectorContainerLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    companion object {
        private const val TAG = "AdDetectorContainer"
    }

    private var adClickView: View? = null
    /**
     * Read on every event in dispatchTouchEvent to pick which detector gets it.
     */
    private var isUsingSlideUpGesture = false
    /**
     * Once true, dispatchTouchEvent only passes events to the children; nothing in this class sets
     * it back to false.
     */
    private var stopDetector = false

    /**
     * 点击事件监听
     */
    private var onClickListener: OnClickListener? = null

    /**
     * 点击坐标
     */
    val clickXY: IntArray = IntArray(2)

    /**
     * 点击类型  0点击  1上滑
     */
    var clickType = 0
        private set

    private var onTouchListener: OnTouchListener? = null
    /**
     * Minimum upward travel for a fling to count as a slide-up, in the same pixel units as
     * MotionEvent.y.
     */
    private var flingMinDistance = 50

    private val defaultGestureListener = object : GestureDetector.OnGestureListener {
        // Returning true for the down event makes the detector's result, and so this view's
        // dispatch result, true, so the rest of the gesture keeps arriving here.
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onShowPress(e: MotionEvent) {

        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            adLog("${TAG}, onSingleTapUp")
            clickType = 0
            return onAdDetectorClick()
        }

        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            return true
        }

        override fun onLongPress(e: MotionEvent) {
        }

        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            return true
        }

    }

    /**
     * In slide-up mode a plain tap is also reported as type 1, not 0.
     */
    private val slideUpGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            adLog("${TAG}, onSingleTapUp")
            clickType = 1
            return onAdDetectorClick()
        }

        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            adLog("${TAG}, y1: ${e1.y}, y2: ${e2.y}, offset: ${e2.y - e1.y}")
            // Screen y grows downward, so e1.y minus e2.y is the upward travel: going from y=400
            // to y=320 gives 80, which is more than the default 50 and counts as a slide-up; a
            // fling that fails the check returns false.
            return if (e1.y - e2.y > flingMinDistance) {
                adLog("${TAG}, 上滑手势")
                clickType = 1
                onAdDetectorClick()
            } else {
                false
            }
        }
    }

    private val defaultGestureDetector: GestureDetector = GestureDetector(context, defaultGestureListener)
    private val slideUpGestureDetector: GestureDetector = GestureDetector(context, slideUpGestureListener)

    /**
     * Passes this layout to the listener as the clicked view, then reports the gesture as consumed
     * only when no adClickView is set.
     */
    private fun onAdDetectorClick(): Boolean {
        onClickListener?.onClick(this)
        return adClickView == null
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Children see every event before detection runs, so their own handling is not held back
        // by it.
        val superConsumed = super.dispatchTouchEvent(ev)
        adLog("$TAG, superConsumed:$superConsumed stopDetector $stopDetector")
        if (stopDetector) {
            // 停止检测，不再处理了
            return superConsumed
        }

        // 设置了adClickView时，不做手势检测
        val adClickView = this.adClickView
        if (adClickView != null) {
            // On each dispatched event a visible adClickView is set GONE and made VISIBLE again in
            // a posted runnable, and gesture detection is skipped.
            if (adClickView.visibility == VISIBLE) {
                // 先隐藏，下一帧再恢复显示
                adClickView.visibility = GONE
                adClickView.post {
                    adClickView.visibility = VISIBLE
                }
            }
            return superConsumed
        }

        var gestureConsumed = if (isUsingSlideUpGesture) {
            slideUpGestureDetector.onTouchEvent(ev)
        } else {
            defaultGestureDetector.onTouchEvent(ev)
        }

        return superConsumed || gestureConsumed
    }

    fun setFlingMinDistance(distance: Int) {
        this.flingMinDistance = distance
    }

    fun setUsingSlideUpGesture(using: Boolean) {
        this.isUsingSlideUpGesture = using
    }

    fun setAdClickView(adClickView: View) {
        this.adClickView = adClickView
    }

    override fun setOnTouchListener(onTouchListener: OnTouchListener?) {
        super.setOnTouchListener(onTouchListener)
        this.onTouchListener = onTouchListener
    }

    /**
     * The listener is kept only for the gesture callbacks and is not passed to View, so View's own
     * click handling never calls it.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        onClickListener = l
    }

    fun stopDetector() {
        stopDetector = true
    }
}
