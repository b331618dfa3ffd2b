/*
 * Callbacks a video player reports: ready, error, start and end.
 */
package com.oblatix.adsdk.biz.loader.view

interface PlayerListener {
    fun onPlayerReady()

    fun onPlayerError(code: Int, msg: String?)

    fun onPlayerEnded()

    fun onPlayerStart()
}
