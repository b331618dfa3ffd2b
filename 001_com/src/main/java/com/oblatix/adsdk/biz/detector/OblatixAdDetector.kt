/*
 * Lifecycle contract for a detector bound to one ad view: start, pause, resume, reposition and
 * clear.
 */
package com.oblatix.adsdk.biz.detector

import android.view.View

internal interface OblatixAdDetector {
    fun getAdView(): View
    fun startDetect()
    fun clear()
    fun setPosition(position: Int)
    fun pauseDetect()
    fun resumeDetect()
}
