/*
 * Click prompt backed by click_view_three; init slides its light image 300dp to the right over 1.5
 * seconds and holds it there.
 */
package com.oblatix.adsdk.biz.loader.view.template.splash

import android.content.Context
import android.view.animation.TranslateAnimation
import android.widget.ImageView

import com.oblatix.adsdk.R
import com.oblatix.adsdk.util.Utils

/**
 *
 * 开屏广告交互模板-三
 *
 */
class ClickViewThree(context: Context, fullScreen: Boolean) : AbsClickView(context, R.layout.click_view_three,fullScreen) {

    /**
     * Unlike the other templates, no destroyed-Activity check runs before setup.
     */
    override fun init() {
        val lightIv = contentView.findViewById<ImageView>(R.id.light_iv)
        // 光效从左向右平移 300dp 并停留在终点
        val translateAnimation = TranslateAnimation(0f, Utils.dip2px(context,300f).toFloat(), 0f, 0f)
        translateAnimation.duration = 1500
        lightIv.animation = translateAnimation
        translateAnimation.isFillEnabled = true
        // With fill enabled, the image stays at its end position instead of snapping back.
        translateAnimation.fillAfter = true
        translateAnimation.startNow()
    }
}
