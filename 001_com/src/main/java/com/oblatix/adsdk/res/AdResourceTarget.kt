/*
 * Groups an optional view and resource URL with fallback dimensions and ad info, and holds the
 * loaded resource or the load error in mutable fields. The size getters prefer the view's measured
 * size, then the size given to the constructor. They return Int.MIN_VALUE when the view is null or
 * both sizes are zero.
 */
package com.oblatix.adsdk.res

import android.view.View
import com.oblatix.adsdk.data.model.AdvertisementInfo

class AdResourceTarget<T : View, R>(
        val view: T?,
        val url: String?,
        private val width: Int,
        private val height: Int,
        val adInfo: AdvertisementInfo?=null) {
    var resource: R? = null
    var throwable: Throwable? = null

    /**
     * 扩展名
     */
    fun getExt(): String {
        url?.run {
            val pos = lastIndexOf(".")
            if(pos != -1) {
                return substring(pos+1)
            }
        }

        return ""
    }

    /**
     * 资源高度
     */
    fun getHeight(): Int {
        view?:return Int.MIN_VALUE

        var height = view.height
        if(height != 0) {
            return view.height
        }else {
            if(this.height != 0) {
                return this.height
            }
        }

        return Int.MIN_VALUE
    }

    /**
     * 资源宽度
     */
    fun getWidth(): Int {
        view?:return Int.MIN_VALUE

        var width = view?.width
        if(width != 0) {
            return view.width
        }else {
            if(this.width != 0) {
                return this.width
            }
        }

        return Int.MIN_VALUE
    }
}
