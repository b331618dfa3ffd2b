/*
 * Batch success callback that reports the size of the first target's drawable to the listener
 * registered for the list.
 */
package com.oblatix.adsdk.res

import android.graphics.drawable.Drawable
import android.widget.ImageView

internal class TargetsSuccessHandler(private val targetList: List<AdResourceTarget<ImageView, Drawable>>) :
    () -> Unit {

    override fun invoke() {
        // Only the first target sets the size, a missing resource gives 0, and an empty list
        // throws.
        val width = targetList[0].resource?.intrinsicWidth ?: 0
        val height = targetList[0].resource?.intrinsicHeight ?: 0
        val listener = OblatixAdResourceLoader.resourceLoadListener.remove(targetList)
        listener?.onResourceLoadSuccess(width, height)
    }
}
