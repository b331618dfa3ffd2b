/*
 * Click prompt backed by the click_view_four layout and shown as inflated; init performs no setup
 * besides an early return for a destroyed Activity.
 */
package com.oblatix.adsdk.biz.loader.view.template.splash

import android.app.Activity
import android.content.Context

import com.oblatix.adsdk.R

/**
 *
 * 开屏广告交互模板-四
 *
 */
class ClickViewFour(context: Context, fullScreen: Boolean) : AbsClickView(context, R.layout.click_view_four,fullScreen) {

    override fun init() {
        if (context is Activity && (context as Activity).isDestroyed){
            return
        }
    }
}
