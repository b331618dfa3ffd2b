/*
 * Plays a rewarded video ad with ExoPlayer inside an inflated layout that also holds close, volume
 * and countdown views. onAdLoaded builds a progressive source that reads through a process-wide 50
 * MiB disk cache, prepares the player and relays ready, ended and error events to the
 * PlayerListener. The preload flag gates playback: while it is true the player only buffers and
 * pause and resume do nothing, until play clears it. Position and duration are reported in whole
 * seconds.
 */
package com.oblatix.adsdk.biz.loader.view.template.reward

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.loader.view.PlayerListener
import com.oblatix.adsdk.biz.loader.view.RewardAdView
import com.oblatix.adsdk.ext.adLog
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache

class RewardAdImplView(
    val activity: Context,
    var preload: Boolean
) : RewardAdView {

    companion object {
        const val TAG = "RewardAdImplView"

        /**
         * Shared by every instance so all players fill and read one cache; ExoPlayer's SimpleCache
         * allows only one instance per folder at a time.
         */
        private var simpleCache: SimpleCache? = null

        fun getSimpleCache(context: Context): SimpleCache {
            var cache = simpleCache
            if (cache == null) {
                // 50 × 1024 × 1024 = 52,428,800 bytes; beyond that the least recently used cached
                // data is evicted.
                val bytes = 50L * 1024 * 1024
                val evictor = LeastRecentlyUsedCacheEvictor(bytes)
                val dbProvider = ExoDatabaseProvider(context)
                cache = SimpleCache(context.cacheDir, evictor, dbProvider)
                simpleCache = cache
            }
            return cache
        }
    }

    /**
     * Set by onAdLoaded; release calls stop only when media has been set.
     */
    private var isLoaded = false

    private val rootView = LayoutInflater.from(activity)
        .inflate(R.layout.layout_reward_player, null, false)
    private val player: ExoPlayer = SimpleExoPlayer.Builder(activity)
        .setMediaSourceFactory(
            DefaultMediaSourceFactory(
                activity,
                DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true)
            )
        )
        .build()

    private val playerView = rootView.findViewById<PlayerView>(R.id.player)

    private val ivClose: ImageView = rootView.findViewById(R.id.iv_close)
    private val ivVolume: ImageView = rootView.findViewById(R.id.iv_volume)
    private val tvCountdown: TextView = rootView.findViewById(R.id.tv_countdown)

    init {
        // Hides the playback controls, so the viewer cannot seek or pause the ad from the video
        // surface.
        playerView.useController = false
        playerView.player = player
    }

    override fun getRootView() = rootView

    override fun getVideoPlayView(): View = playerView

    override fun getRewardCloseView(): View = ivClose

    override fun getVoiceSwitchView(): View = ivVolume


    override fun getVideoCurrentPosition(): Long {
        // Truncates milliseconds to whole seconds, e.g. 12,999 ms gives 12.
        return player.currentPosition / 1000
    }

    override fun getVideoDuration(): Long {
        // Until the duration is known ExoPlayer reports C.TIME_UNSET, a large negative value, so
        // the result is then negative too.
        return player.duration / 1000;
    }

    override fun getVideoRemainder(): Long {
        // With a duration of 30,500 ms and a position of 12,999 ms this is 30 − 12 = 18; an
        // unknown duration gives a negative difference, which is clamped to 0.
        val remainder = getVideoDuration() - getVideoCurrentPosition()
        return if (remainder < 0) 0 else remainder
    }

    override fun onAdLoadFail() {
        adLog("$TAG, onAdLoadFail")
    }

    override fun onAdLoaded(url: String, listener: PlayerListener) {
        adLog("$TAG, processPreloadReward $url")
        val mediaItem = MediaItem.fromUri(url)
        // Lets redirects switch between http and https, which the default HTTP source otherwise
        // refuses.
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(true)


        // Wraps the HTTP source so that file, asset and content URIs load as well as network URLs.
        val dataSourceFactory = DefaultDataSourceFactory(
            activity,
            httpDataSourceFactory
        )

        // Reads from the shared cache first and stores fetched data in it; after a cache error the
        // flag sends the remaining reads straight upstream.
        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(getSimpleCache(activity))
            .setUpstreamDataSourceFactory(dataSourceFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)

        val mediaSource = ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(mediaItem)

        // Passing true resets playback to the start of the new source.
        player.setMediaSource(mediaSource, true)
        player.prepare()
        // With preload set, playWhenReady keeps its value, false on a new player, so the video
        // buffers without starting until play is called.
        if (!preload) {
            player.playWhenReady = true
        }
        player.addListener(object : Player.Listener {
            override fun onPlayerError(error: ExoPlaybackException) {
                listener.onPlayerError(error.type, error.message)
            }

            // Fires when either playWhenReady or the state changes, so onPlayerReady can repeat,
            // for example on each pause or resume once buffered; the buffering and idle states are
            // ignored.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY ->
                        listener.onPlayerReady()

                    Player.STATE_ENDED -> {
                        listener.onPlayerEnded()
                    }
                }
            }
        })
        isLoaded = true
    }

    override fun stopTick() {
        adLog("$TAG, stopTick")
        // While preloading, pause does nothing, so buffering goes on.
        pause()
    }

    override fun switchVoice() {
        // Volume toggles between exactly 1 and 0, and any other level, such as 0.5, goes to 1. A
        // missing audio component counts as full volume.
        val volume = player.audioComponent?.volume ?: 1F
        player.audioComponent?.volume = if (volume == 1F) 0F else 1F
        // The icon shows the new state: moving away from volume 1 means muted, so the off icon is
        // used.
        ivVolume.setImageResource(
            if (volume == 1F)
                R.drawable.icn_volume_off
            else
                R.drawable.icn_volume_on
        )
    }

    override fun updateCountDown(remainder: Long) {
        // Negative remainders show as zero; the text is the number followed by a seconds suffix.
        if (remainder >= 0) {
            tvCountdown.text = "${remainder}秒"
        } else {
            tvCountdown.text = "0秒"
        }
    }

    override fun pause() {
        // Ignored while preloading, so lifecycle pauses and resumes cannot start a buffering ad
        // before play.
        if (!preload) {
            player.playWhenReady = false
        }
    }

    override fun resume() {
        if (!preload) {
            player.playWhenReady = true
        }
    }

    override fun play() {
        // Clearing preload first makes later pause and resume calls take effect.
        preload = false
        player.playWhenReady = true
    }

    override fun release() {
        // Each step catches and prints its own exception, so a failing stop still lets release
        // run.
        if (isLoaded) {
            try {
                player.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        try {
            player.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
