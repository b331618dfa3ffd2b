/*
 * Applies the outcome of one target in a batch. A loaded drawable is set on the target's view and
 * reported as success with its intrinsic size. An error is reported as failure code 6. Each report
 * first removes the target's listener from OblatixAdResourceLoader.resourceLoadListener, so later
 * calls for the same target notify no one.
 */
package com.oblatix.adsdk.res

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable

internal class ResourceTargetsUpdater(private val targetList: List<AdResourceTarget<ImageView, Drawable>>) :
    (AdResourceTarget<ImageView, Drawable>) -> Unit {

    override fun invoke(target: AdResourceTarget<ImageView, Drawable>) {
        val resource = target.resource
        val errorMsg = target.throwable
        // A resource takes precedence over an error, and a target with neither is left untouched.
        if (resource != null) {
            target.view?.setImageDrawable(resource)
            if (resource is GifDrawable) {
                // A GIF plays once, restarted from its first frame.
                resource.setLoopCount(1)
                resource.startFromFirstFrame()
                resource.start()
            }
            val listener = OblatixAdResourceLoader.resourceLoadListener.remove(target)
            listener?.onResourceLoadSuccess(resource.intrinsicWidth, resource.intrinsicHeight, target.adInfo)
        } else if (errorMsg != null) {
            val listener = OblatixAdResourceLoader.resourceLoadListener.remove(target)
            // The message joins cacheRes, URL, batch size and error text with commas, for example
            // "false,URL,3,message" for a three-target batch.
            listener?.onResourceLoadFail(
                6,
                "${target.adInfo?.cacheRes},${target.url},${targetList.size},${errorMsg.message
                    ?: errorMsg.toString()}",
                target.adInfo
            )
        }
    }
}
