/*
 * Shows a slide-up Lottie animation as a full-width view that wraps its content height. init does
 * nothing if the host Activity is already destroyed. Otherwise it loops the animation at double
 * speed and, in full-screen mode, adds 30 dp of bottom padding. Unlike the shake view, it
 * registers no sensors.
 */
package com.oblatix.adsdk.biz.loader.view.template.splash

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.airbnb.lottie.LottieDrawable
import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.loader.view.widget.EZLottieAnimationView
import com.oblatix.adsdk.util.Utils

internal class SlideUpView(context: Context, fullScreen: Boolean) :
    AbsClickView(context, R.layout.layout_slide_up, fullScreen) {

    override val layoutParams: ViewGroup.MarginLayoutParams get() =
        ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun init() {
        val targetContext = context

        if (targetContext is Activity && targetContext.isDestroyed) return

        val lottieAnimationView = contentView.findViewById<EZLottieAnimationView>(R.id.lav_slide_up)

        lottieAnimationView.speed = 2F
        lottieAnimationView.repeatCount = LottieDrawable.INFINITE
        lottieAnimationView.playAnimation()

        if (fullScreen) {
            contentView.setPadding(
                contentView.paddingLeft,
                contentView.paddingTop,
                contentView.paddingRight,
                contentView.paddingBottom + Utils.dip2px(targetContext, 30f)
            )
        }
    }
}
