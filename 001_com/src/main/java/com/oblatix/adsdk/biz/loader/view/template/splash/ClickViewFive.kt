/*
 * Click prompt backed by the click_view_five layout and shown as inflated; init performs no setup
 * besides a destroyed-Activity check.
 */
package com.oblatix.adsdk.biz.loader.view.template.splash

import android.app.Activity
import android.content.Context

import com.oblatix.adsdk.R

class ClickViewFive(context: Context, fullScreen: Boolean) : AbsClickView(context, R.layout.click_view_five,fullScreen) {

    override fun init() {
        if (context is Activity && (context as Activity).isDestroyed){
            return
        }
    }

}
