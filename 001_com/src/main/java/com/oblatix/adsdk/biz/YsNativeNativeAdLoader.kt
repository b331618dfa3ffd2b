/*
 * Native ad loader that can also report to a YsNativeAdCallBack.
 */
package com.oblatix.adsdk.biz

interface YsNativeNativeAdLoader : NativeAdLoader {

    fun setAdCallback(callback: YsNativeAdCallBack)

}
