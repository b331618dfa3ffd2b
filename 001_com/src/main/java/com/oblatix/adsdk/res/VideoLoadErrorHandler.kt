/*
 * Video load error callback that forwards the view, the shared message buffer and the throwable to
 * OblatixAdResourceLoader.loadVideoFail.
 */
package com.oblatix.adsdk.res

import android.view.TextureView

internal class VideoLoadErrorHandler(
    private val videoView: TextureView,
    private val msg: StringBuffer
) : (Throwable) -> Unit {

    override fun invoke(itt: Throwable) {
        OblatixAdResourceLoader.loadVideoFail(videoView, msg, itt)
    }
}
