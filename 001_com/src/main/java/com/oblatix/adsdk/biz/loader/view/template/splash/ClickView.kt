/*
 * Click prompt using the click_view layout; init loops its Lottie animation endlessly at double
 * speed.
 */
package com.oblatix.adsdk.biz.loader.view.template.splash

import android.app.Activity
import android.content.Context

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.loader.view.widget.EZLottieAnimationView

class ClickView(context: Context, fullScreen: Boolean) : AbsClickView(context, R.layout.click_view, fullScreen) {


    override fun init() {
        // Setup is skipped when the context is an already destroyed Activity, so no animation
        // starts on a dead screen.
        if (context is Activity && (context as Activity).isDestroyed){
            return
        }
        val lottieView: LottieAnimationView = contentView.findViewById<EZLottieAnimationView>(R.id.lav_click)
        lottieView.speed = 2f
        lottieView.repeatCount = LottieDrawable.INFINITE
        lottieView.playAnimation()
    }

}
