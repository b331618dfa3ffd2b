/*
 * Receives load, show, click and removal notifications for a native ad; onAdShow may get a null
 * view.
 */
package com.oblatix.adsdk.biz

import android.view.View

interface YsNativeAdCallBack {

    fun onAdLoaded()

    fun onAdShow(view: View?)

    fun onAdClicked()

    fun onAdRemove()
}
