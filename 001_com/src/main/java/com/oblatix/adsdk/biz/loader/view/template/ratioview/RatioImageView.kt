package com.oblatix.adsdk.biz.loader.view.template.ratioview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * ImageView that keeps a width:height ratio, measured from its width or its height.
 */
class RatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ImageView(context, attrs) {
    private var mode = RatioDatumMode.DATUM_WIDTH
    private var ratioWidth = 0
    private var ratioHeight = 0

    fun setRatio(mode: RatioDatumMode, width: Int, height: Int) {
        this.mode = mode
        ratioWidth = width
        ratioHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratioWidth <= 0 || ratioHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val specs = RatioMeasure.measure(mode, ratioWidth, ratioHeight, widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(specs[0], specs[1])
    }
}
