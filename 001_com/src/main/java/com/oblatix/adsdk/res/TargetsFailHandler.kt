/*
 * Batch failure callback for a list of resource targets.
 */
package com.oblatix.adsdk.res

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.oblatix.adsdk.constant.OblatixAdErrorCode

internal class TargetsFailHandler(private val targetList: List<AdResourceTarget<ImageView, Drawable>>) :
    (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        //将未回调的target结果回调出去
        targetList.forEach { target ->
            if (target.resource == null && target.throwable == null) {
                val listener = OblatixAdResourceLoader.resourceLoadListener.remove(target)
                listener?.onResourceLoadFail(
                    OblatixAdErrorCode.AD_IMAGE_TIMEOUT_ERROR,
                    "${target.url},${targetList.size}",
                    target.adInfo
                )
            }
        }
        // The whole list's listener is keyed by the list itself and is removed, so it fires at
        // most once, with code 0 and the error text.
        val listener = OblatixAdResourceLoader.resourceLoadListener.remove(targetList)
        listener?.onResourceLoadFail(0, (it.message ?: it.toString()))
    }
}
