/*
 * Callback that passes a loaded video file, with its texture view and playback parameters, to
 * OblatixAdResourceLoader.loadVideoSuccess.
 */
package com.oblatix.adsdk.res

import android.view.TextureView
import java.io.File

internal class VideoFileLoadSuccess(
    private val videoView: TextureView,
    private val param: VideoResourcePlayer.Param
) : (File) -> Unit {

    override fun invoke(it: File) {
        OblatixAdResourceLoader.loadVideoSuccess(videoView, it, param)
    }
}
