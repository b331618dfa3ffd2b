package com.oblatix.adsdk.res

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import java.io.File

/**
 * Plays a cached video creative on a TextureView with MediaPlayer and reports to the listener:
 * loaded (with the video size), play start and end, failures.
 */
class VideoResourcePlayer(
    private val textureView: TextureView,
    private val listener: AdVideoLoadListener?,
    private val param: Param
) : AdResourceDisplay, TextureView.SurfaceTextureListener {

    /**
     * mute: start without sound; autoPlay: start once prepared; loop: play again at the end;
     * playCount: how many plays count as finished (0 = one); startPosition: where to start, in ms.
     */
    class Param(
        val mute: Boolean = true,
        val autoPlay: Boolean = true,
        val loop: Boolean = false,
        val playCount: Int = 0,
        val startPosition: Int? = null
    )

    private var mediaPlayer: MediaPlayer? = null
    private var surface: Surface? = null
    private var file: File? = null
    private var muted = param.mute
    private var prepared = false
    private var played = 0
    private var pausedByHost = false

    override fun show(file: File) {
        this.file = file
        textureView.surfaceTextureListener = this
        val texture = textureView.surfaceTexture
        if (textureView.isAvailable && texture != null) {
            open(texture)
        }
    }

    private fun open(texture: SurfaceTexture) {
        val file = file ?: return
        release()
        try {
            val player = MediaPlayer()
            mediaPlayer = player
            surface = Surface(texture).also { player.setSurface(it) }
            player.setDataSource(file.absolutePath)
            player.isLooping = param.loop
            applyVolume()
            player.setOnPreparedListener {
                prepared = true
                param.startPosition?.let { pos -> it.seekTo(pos) }
                listener?.onVideoLoadSuccess(this, it.videoWidth, it.videoHeight)
                if (param.autoPlay) play()
            }
            player.setOnCompletionListener {
                played++
                if (!param.loop && played >= maxOf(param.playCount, 1)) {
                    listener?.onAdVideoPlayEnd(this)
                } else if (!param.loop) {
                    it.seekTo(0)
                    it.start()
                }
            }
            player.setOnErrorListener { _, what, extra ->
                listener?.onAdVideoPlayFail(what, "video play error $what/$extra")
                true
            }
            player.prepareAsync()
        } catch (e: Exception) {
            listener?.onVideoLoadFail(OblatixAdErrorCode.AD_VIDEO_PLAY_ERROR, e.message ?: e.toString())
        }
    }

    private fun applyVolume() {
        val volume = if (muted) 0f else 1f
        mediaPlayer?.setVolume(volume, volume)
    }

    override fun release() {
        prepared = false
        mediaPlayer?.let {
            try {
                it.setOnCompletionListener(null)
                it.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mediaPlayer = null
        surface?.release()
        surface = null
    }

    override fun play() {
        val player = mediaPlayer ?: return
        if (prepared && !player.isPlaying) {
            player.start()
            listener?.onAdVideoPlayStart(this)
        }
    }

    override fun pause() {
        val player = mediaPlayer ?: return
        if (prepared && player.isPlaying) player.pause()
    }

    /** Switches sound on or off; true when now muted. */
    override fun changeVolume(): Boolean {
        muted = !muted
        applyVolume()
        return muted
    }

    override fun getVideoTotalTime(): Int = if (prepared) mediaPlayer?.duration ?: 0 else 0

    override fun hostPause() {
        pausedByHost = mediaPlayer?.isPlaying == true
        pause()
    }

    override fun hostResume() {
        if (pausedByHost) play()
        pausedByHost = false
    }

    override fun hostDestroy() {
        release()
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (mediaPlayer == null) open(surface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        release()
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
