package com.oblatix.adsdk.biz.manager

import android.view.View

/**
 * Told when a loader's ad, loaded ahead of showing, is ready as a view or failed.
 */
interface PreLoadStateListener {
    fun onPreLoadSuccess(view: View)

    fun onPreLoadFail(errorCode: Int, errorMsg: String)
}
