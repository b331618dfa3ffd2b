/*
 * Draws a circular skip button: a filled circle, a centered skip label and a progress arc that
 * starts at the top and shrinks clockwise as the countdown runs. startCountDown records the start
 * time and the length and triggers the first draw. From then on, each onDraw works out the elapsed
 * time and schedules another draw 50 ms later until the time is used up. stopCountDown sets the
 * length to zero, so onDraw draws nothing and the redraw loop ends.
 */
package com.oblatix.adsdk.biz.loader.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.oblatix.adsdk.R
import com.oblatix.adsdk.util.Utils

class SplashCountDownView(context: Context?, attrs: AttributeSet?) : View(context, attrs), AdCountDownView {
    private val backPaint: Paint
    private val arcPaint: Paint
    private val textPaint: Paint

    private var countDownStart: Long = 0 // 开始时间
    private var countDown: Int = 0 // 总倒计时
    /**
     * Set once the elapsed time reaches the length; after that the arc is no longer drawn and no
     * further redraw is scheduled.
     */
    private var countDownOver = false // 倒计时结束

    private var arcRect: RectF? = null // 圆弧的Rect

    init {
        val adSdkSkipBg = ContextCompat.getColor(context!!, R.color.ad_sdk_skip_bg)
        val adSdkSkipProgress = ContextCompat.getColor(context, R.color.ad_sdk_skip_progress)
        val adSdkWhite = ContextCompat.getColor(context, R.color.ad_sdk_white)
        backPaint = Paint().apply {
            isAntiAlias = true
            color = adSdkSkipBg
            style = Paint.Style.FILL
        }
        arcPaint = Paint().apply {
            isAntiAlias = true
            color = adSdkSkipProgress
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = Utils.dip2px(context, 2F).toFloat()
        }
        textPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = adSdkWhite
            textSize = Utils.sp2px(context, 12F)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return
        if (countDown == 0) return

        // countDown is compared with elapsed milliseconds: with a length of 5000 and 2000 ms
        // passed, ratio is 0.6 and the arc sweeps 216 degrees.
        var passed = System.currentTimeMillis() - countDownStart
        if (passed > countDown) {
            passed = countDown.toLong()
            countDownOver = true
        }
        // 当前旋环转进度
        val ratio = 1 - passed.toFloat() / countDown
        // 背景
        canvas.drawCircle(
            (measuredWidth / 2).toFloat(),
            (measuredHeight / 2).toFloat(),
            (measuredWidth / 2).toFloat(),
            backPaint
        )

        // Inset 1dp on each side, built from the measured size on the first draw and reused
        // afterward.
        var rect = arcRect
        if (rect == null) {
            rect = RectF(
                Utils.dip2px(context, 1F).toFloat(),
                Utils.dip2px(context, 1F).toFloat(),
                measuredWidth.toFloat() - Utils.dip2px(context, 1F),
                measuredHeight.toFloat() - Utils.dip2px(context, 1F)
            )
            arcRect = rect
        }

        // 文字
        val text = resources.getString(R.string.ad_sdk_skip)
        val textWidth = textPaint.measureText(text)
        // ascent is negative and descent positive, so with ascent -11 and descent 3 the sum is -8
        // and the baseline sits 4 px below center, which centers the glyphs vertically.
        val textHeight: Float = textPaint.descent() + textPaint.ascent()
        canvas.drawText(
            text,
            (measuredWidth / 2).toFloat() - (textWidth / 2),
            (measuredHeight / 2).toFloat() - (textHeight / 2),
            textPaint
        )

        // 旋环
        if (!countDownOver) {
            canvas.drawArc(rect, -90F, 360 * ratio, false, arcPaint)
            // Drives the animation at about 20 frames a second while time remains.
            postInvalidateDelayed(50L)
        }
    }

    override fun startCountDown(countDown: Int) {
        // Any call after the first is ignored; stopCountDown clears only countDown, so
        // countDownStart stays set and a later start still returns here.
        if (countDownStart != 0L || this.countDown != 0) {
            return
        }
        countDownStart = System.currentTimeMillis()
        this.countDown = countDown
        invalidate()
    }

    override fun stopCountDown() {
        countDown = 0
    }
}
