/*
 * Callbacks for an ad video's load and playback. Load success carries the player and the video's
 * width and height, and failures carry a code and a message.
 */
package com.oblatix.adsdk.res

interface AdVideoLoadListener {
    fun onAdVideoPlayStart(player: VideoResourcePlayer)
    fun onAdVideoPlayEnd(player: VideoResourcePlayer)
    fun onAdVideoPlayFail(errorCode: Int, errorMsg: String)
    fun onVideoLoadSuccess(player: VideoResourcePlayer, width: Int, height: Int)
    fun onVideoLoadFail(errorCode: Int, errorMsg: String)
}
