package com.oblatix.adsdk.ultraviewpager

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager in a frame: optional auto scroll, a width:height ratio, and a dot indicator.
 */
class UltraViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class ScrollMode { HORIZONTAL, VERTICAL }

    enum class Orientation { HORIZONTAL, VERTICAL }

    val viewPager = ViewPager(context)
    lateinit var indicator: Indicator
        private set
    var infiniteLoop = false
    var ratio = 0f
        set(value) {
            field = value
            requestLayout()
        }
    private var autoScrollInterval = 0
    private val handler = Handler(Looper.getMainLooper())
    private val autoScroll = object : Runnable {
        override fun run() {
            val count = viewPager.adapter?.count ?: 0
            if (count > 1) {
                val next = viewPager.currentItem + 1
                viewPager.setCurrentItem(if (next >= count) 0 else next, true)
            }
            handler.postDelayed(this, autoScrollInterval.toLong())
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    var adapter: PagerAdapter?
        get() = viewPager.adapter
        set(value) {
            viewPager.adapter = value
            if (::indicator.isInitialized) indicator.invalidate()
        }

    fun setScrollMode(mode: ScrollMode) {
        // Pages scroll sideways; the mode is kept for callers that set it.
    }

    fun initIndicator() {
        indicator = Indicator(context)
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        viewPager.addOnPageChangeListener(listener)
    }

    fun setAutoScroll(intervalMs: Int) {
        handler.removeCallbacks(autoScroll)
        autoScrollInterval = intervalMs
        if (intervalMs > 0) handler.postDelayed(autoScroll, intervalMs.toLong())
    }

    fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        viewPager.setCurrentItem(item, smoothScroll)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        handler.removeCallbacks(autoScroll)
        if (autoScrollInterval > 0) handler.postDelayed(autoScroll, autoScrollInterval.toLong())
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(autoScroll)
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio > 0f) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((width / ratio).toInt(), MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /** Dots under the pages, one per page, the current one in the focus colour. */
    inner class Indicator(context: Context) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private var focusColor = 0
        private var normalColor = 0
        private var radius = 0
        private var gravity = Gravity.CENTER or Gravity.BOTTOM
        private val margins = IntArray(4)

        fun setOrientation(orientation: Orientation) = this
        fun setFocusColor(color: Int) = apply { focusColor = color }
        fun setNormalColor(color: Int) = apply { normalColor = color }
        fun setRadius(radius: Int) = apply { this.radius = radius }
        fun setGravity(gravity: Int) = apply { this.gravity = gravity }
        fun setMargin(left: Int, top: Int, right: Int, bottom: Int) = apply {
            margins[0] = left; margins[1] = top; margins[2] = right; margins[3] = bottom
        }

        fun build() {
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, radius * 2 + 1, gravity)
            lp.setMargins(margins[0], margins[1], margins[2], margins[3])
            if (parent == null) this@UltraViewPager.addView(this, lp) else layoutParams = lp
            viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) = invalidate()
            })
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val count = viewPager.adapter?.count ?: 0
            setMeasuredDimension(count * radius * 4, radius * 2 + 1)
        }

        override fun onDraw(canvas: Canvas) {
            val count = viewPager.adapter?.count ?: 0
            for (i in 0 until count) {
                paint.color = if (i == viewPager.currentItem) focusColor else normalColor
                canvas.drawCircle((radius * 2 + i * radius * 4).toFloat(), radius.toFloat(), radius.toFloat(), paint)
            }
        }
    }
}
