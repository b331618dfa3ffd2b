/*
 * Caches one muted MediaPlayer, prepared for a local video file against an offscreen surface, and,
 * separately, one first-frame Bitmap, each bound to a remote id. warm moves to the main thread,
 * bumps a generation counter and calls prepareAsync. The prepared and error listeners commit or
 * discard their player by comparing their captured generation with the current one. take hands the
 * player and its temporary surface to the caller as a Session and empties the cache; release,
 * abandonWarmPlayer and releaseAll free whatever is still held. warmFirstFrame decodes a frame on
 * the HTTP pool under its own generation counter, and every shared field is read and written under
 * the instance monitor.
 */
package com.yd.saas.hm.adx.util.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.yd.saas.hm.adx.sdk.bridge.ThreadBridge;

import java.util.HashMap;

/**
 * 视频广告预热：管理「第一帧 Bitmap」与「已 setDataSource+prepareAsync 的 MediaPlayer」
 * （连同 prepare 时使用的临时 surface）。
 */
public final class LimoVideoWarmup {

    private static final String TAG = "LimoVideoWarmup";
    /**
     * Eagerly created singleton, so every caller shares the one player cache and the one
     * first-frame cache.
     */
    private static final LimoVideoWarmup INSTANCE = new LimoVideoWarmup();

    public interface Callback {
        void onDone(boolean success);
    }

    public static LimoVideoWarmup getInstance() {
        return INSTANCE;
    }

    /**
     * warmedPlayer is set only when the prepare belonging to the current generation succeeds;
     * warmedRawUrl holds the remote id, not a URL, from the moment warming starts.
     */
    private MediaPlayer warmedPlayer;
    private String warmedRawUrl;
    private boolean preparing;
    private boolean prepared;
    private int videoWidth;
    private int videoHeight;
    private int durationMs;
    /**
     * Bumped by each new warm, take and release, so a listener whose captured value differs knows
     * its player is stale. Example: warm A runs releasePlayerLocked (0 to 1) and takes gen 2; warm
     * B moves it to 3, then 4; A's onPrepared sees 2 != 4, frees its own player and reports false.
     */
    private int warmGeneration;
    private SurfaceTexture dummyTexture;
    private Surface dummySurface;

    private Bitmap firstFrameBitmap;
    /**
     * Same stale-result guard for first-frame decodes running on the background pool.
     */
    private int firstFrameGeneration;
    /** 第一帧缓存绑定的远程 raw URL。 */
    private String firstFrameRawUrl;

    /** 在主线程回调结果；callback 为 null 时不做任何事。 */
    private static void notifyDone(final Callback callback, final boolean success) {
        if (callback == null) return;
        ThreadBridge.runOnUiThread("LimoVideoWarmup", () -> callback.onDone(success));
    }

    /**
     * Once returned by take, nothing in the cache refers to the player or the temporary surface
     * any more, so releasing them is up to the holder.
     */
    public static final class Session {
        public final String rawUrl;
        public final MediaPlayer mediaPlayer;
        public final int videoWidth;
        public final int videoHeight;
        public final int durationMs;
        private final SurfaceTexture dummyTexture;
        private final Surface dummySurface;

        public Session(String rawUrl, MediaPlayer mediaPlayer, int videoWidth, int videoHeight, int durationMs,
                SurfaceTexture dummyTexture, Surface dummySurface) {
            this.rawUrl = rawUrl;
            this.mediaPlayer = mediaPlayer;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.durationMs = durationMs;
            this.dummyTexture = dummyTexture;
            this.dummySurface = dummySurface;
        }

        /** 释放仅供 prepare 使用的临时 surface。 */
        public void releaseDummySurface() {
            // Each release sits in its own try, so a failure on the surface still lets the texture
            // be released.
            try {
                if (dummySurface != null) {
                    dummySurface.release();
                }
            } catch (Throwable ignored) {
            }
            try {
                if (dummyTexture != null) {
                    dummyTexture.release();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 预热：在已拉到磁盘路径后调用。挂临时 surface 完成 prepareAsync，成功后 player 与临时 surface 一并保留，
     * 由 {@link #take} 取出。
     *
     * @param remoteId   预热绑定的 key
     * @param localUrl   本地路径（file:// 或绝对路径）
     * @param callback   主线程回调，可传 null
     */
    public void warm(Context context, String remoteId, String localUrl, Callback callback) {
        // Bad arguments are reported through the callback, on the UI thread, rather than thrown.
        if (context == null || TextUtils.isEmpty(remoteId) || TextUtils.isEmpty(localUrl)) {
            notifyDone(callback, false);
            return;
        }
        // Only local files are accepted; a remote URL is refused here.
        if (!localUrl.startsWith("file://") && !localUrl.startsWith("/")) {
            notifyDone(callback, false);
            return;
        }

        final Context appContext = context.getApplicationContext();
        // MediaPlayer delivers listener callbacks on the looper of the thread that creates it, so
        // creating it on the main thread puts the prepared and error listeners there too.
        final boolean isMain = Looper.myLooper() == Looper.getMainLooper();
        if (isMain) {
            warmOnMainThread(appContext, remoteId, localUrl, callback);
        } else {
            ThreadBridge.runOnUiThread("LimoVideoWarmup", () ->
                    warmOnMainThread(appContext, remoteId, localUrl, callback));
        }
    }

    private void warmOnMainThread(Context context, String remoteId, String localUrl, Callback callback) {
        final int gen;
        synchronized (this) {
            // Already prepared for the same id: report success without preparing again. A warm for
            // the same id that is still preparing is not reused; it is restarted.
            if (prepared && remoteId.equals(warmedRawUrl) && warmedPlayer != null) {
                notifyDone(callback, true);
                return;
            }
            // Drops any prepared player and bumps the generation. A player still preparing from an
            // earlier call is not held in a field; its own listener frees it once it sees its
            // generation is stale.
            releasePlayerLocked();
            preparing = true;
            prepared = false;
            warmedRawUrl = remoteId;
            // Captured before the try so the listeners and the catch block can compare against it.
            gen = ++warmGeneration;
        }

        MediaPlayer mp = null;
        SurfaceTexture tex = null;
        Surface surface = null;
        try {
            String path = toFilePath(localUrl);
            if (TextUtils.isEmpty(path)) {
                throw new IllegalStateException("invalid local path");
            }
            mp = new MediaPlayer();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setVolume(0f, 0f);
            mp.setDataSource(path);

            // Texture name 0 gives the player a video output before any real view exists; it is
            // kept together with the player until take or release.
            tex = new SurfaceTexture(0);
            surface = new Surface(tex);
            mp.setSurface(surface);

            final MediaPlayer player = mp;
            final SurfaceTexture dummyTexture = tex;
            final Surface dummySurface = surface;

            mp.setOnPreparedListener(p -> {
                synchronized (LimoVideoWarmup.this) {
                    // A newer warm, take or release happened while this player was preparing, so
                    // it is discarded instead of replacing the current state.
                    if (gen != warmGeneration) {
                        releasePlayerQuietly(player);
                        releaseSurfaceQuietly(dummySurface, dummyTexture);
                        notifyDone(callback, false);
                        return;
                    }
                    preparing = false;
                    warmedPlayer = player;
                    // Inside the lambda, this is the LimoVideoWarmup instance, so these
                    // assignments store into its fields.
                    this.dummyTexture = dummyTexture;
                    this.dummySurface = dummySurface;
                    videoWidth = safeVideoWidth(p);
                    videoHeight = safeVideoHeight(p);
                    durationMs = safeDuration(p);
                    prepared = true;
                    Log.i(TAG, "warm ready url=" + remoteId + " duration=" + durationMs);
                }
                notifyDone(callback, true);
            });
            // The error path always frees its own player and surface, but resets shared state only
            // when its generation is current, so a stale error cannot wipe a newer warm. Returning
            // true marks the error as handled.
            mp.setOnErrorListener((p, what, extra) -> {
                Log.w(TAG, "warm onError what=" + what + " extra=" + extra);
                synchronized (LimoVideoWarmup.this) {
                    if (gen == warmGeneration) {
                        preparing = false;
                        prepared = false;
                        warmedPlayer = null;
                    }
                }
                releasePlayerQuietly(player);
                releaseSurfaceQuietly(dummySurface, dummyTexture);
                notifyDone(callback, false);
                return true;
            });
            mp.prepareAsync();
        } catch (Throwable t) {
            Log.w(TAG, "warm failed: " + t.getMessage());
            releasePlayerQuietly(mp);
            releaseSurfaceQuietly(surface, tex);
            synchronized (this) {
                if (gen == warmGeneration) {
                    preparing = false;
                    prepared = false;
                    warmedPlayer = null;
                }
            }
            notifyDone(callback, false);
        }
    }

    /**
     * 异步用 {@link MediaMetadataRetriever#getFrameAtTime(long, int)} 拉取第一帧。
     * 与片源预热并行，不阻塞 {@link #warm}。
     *
     * @param remoteId    第一帧缓存绑定的 key
     * @param videoSource 本地路径（file:// 或绝对路径）
     */
    public void warmFirstFrame(Context context, String remoteId, String videoSource) {
        // Unlike warm, this has no callback and just returns on bad input.
        if (context == null || TextUtils.isEmpty(remoteId) || TextUtils.isEmpty(videoSource)) {
            return;
        }
        if (!videoSource.startsWith("file://") && !videoSource.startsWith("/")) {
            return;
        }
        final int gen;
        synchronized (this) {
            // Skip if a live bitmap for this id is already cached; a decode still running for the
            // same id is not detected, so a repeat call starts another decode that supersedes it.
            if (firstFrameBitmap != null && !firstFrameBitmap.isRecycled()
                    && remoteId.equals(firstFrameRawUrl)) {
                return;
            }
            // The id is recorded now, before the decode finishes.
            gen = ++firstFrameGeneration;
            firstFrameRawUrl = remoteId;
        }
        final Context appContext = context.getApplicationContext();
        // For the accepted prefixes this is normally non-empty; the http and Uri branches below
        // run only when it comes back empty.
        final String localPath = toFilePath(videoSource);
        ThreadBridge.getHttpPool().execute(() -> {
            Bitmap frame = null;
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                if (!TextUtils.isEmpty(localPath)) {
                    retriever.setDataSource(localPath);
                } else if (videoSource.startsWith("http://") || videoSource.startsWith("https://")) {
                    retriever.setDataSource(videoSource, new HashMap<>());
                } else {
                    retriever.setDataSource(appContext, Uri.parse(videoSource));
                }
                // Time 0 with OPTION_CLOSEST_SYNC asks for the sync frame nearest the start; the
                // result may be null.
                frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (Throwable t) {
                Log.w(TAG, "warmFirstFrame failed: " + t.getMessage());
            } finally {
                if (retriever != null) {
                    try {
                        retriever.release();
                    } catch (Throwable ignored) {
                    }
                }
            }
            // Dropped if another warmFirstFrame or a release ran meanwhile; otherwise even a null
            // frame from a failed decode is stored, replacing the earlier bitmap.
            synchronized (this) {
                if (gen != firstFrameGeneration || !remoteId.equals(firstFrameRawUrl)) {
                    return;
                }
                firstFrameBitmap = frame;
                if (frame != null) {
                    Log.i(TAG, "first frame ready url=" + remoteId + " size=" + frame.getWidth() + "x" + frame.getHeight());
                }
            }
        });
    }

    /** 展示层可读取第一帧。 */
    public synchronized Bitmap peekFirstFrame(String remoteId) {
        // The cached bitmap itself is returned, so callers share it with the cache.
        if (TextUtils.isEmpty(remoteId) || firstFrameBitmap == null || firstFrameBitmap.isRecycled()) {
            return null;
        }
        if (!remoteId.equals(firstFrameRawUrl)) {
            return null;
        }
        return firstFrameBitmap;
    }

    public synchronized boolean isReady(String remoteId) {
        return prepared && warmedPlayer != null && remoteId != null && remoteId.equals(warmedRawUrl);
    }

    /**
     * 释放未被 {@link #take} 取走的预热资源；若 take 已成功则 warmedRawUrl 已清空，操作无效。
     */
    public synchronized void abandonWarmPlayer(String remoteId) {
        if (remoteId == null) return;
        if (remoteId.equals(warmedRawUrl)) {
            releasePlayerLocked();
        }
    }

    /** 取出已 prepare 好的 player。 */
    public synchronized Session take(String remoteId) {
        // Succeeds only after a completed prepare for exactly this id; during preparing
        // warmedPlayer is null, so it returns null.
        if (!prepared || warmedPlayer == null || TextUtils.isEmpty(remoteId)
                || !remoteId.equals(warmedRawUrl)) {
            return null;
        }
        Session out = new Session(remoteId, warmedPlayer, videoWidth, videoHeight, durationMs,
                dummyTexture, dummySurface);
        warmedPlayer = null;
        dummyTexture = null;
        dummySurface = null;
        prepared = false;
        preparing = false;
        // With the id cleared, later release or abandonWarmPlayer calls for this id no longer
        // touch the handed-off player.
        warmedRawUrl = null;
        warmGeneration++;
        return out;
    }

    public synchronized void release(String remoteId) {
        if (remoteId == null) return;
        if (remoteId.equals(warmedRawUrl)) {
            releasePlayerLocked();
        }
        // The player cache and the frame cache are checked separately, so either or both are freed
        // depending on which one this id owns.
        if (remoteId.equals(firstFrameRawUrl)) {
            releaseFirstFrameLocked();
        }
    }

    public synchronized void releaseAll() {
        releasePlayerLocked();
        releaseFirstFrameLocked();
    }

    /**
     * Bumping the generation makes any running decode discard its result; the bitmap is only
     * dereferenced, not recycled.
     */
    private void releaseFirstFrameLocked() {
        firstFrameGeneration++;
        firstFrameRawUrl = null;
        firstFrameBitmap = null;
    }

    /**
     * Callers hold the monitor; it resets every player field, including the generation bump that
     * invalidates in-flight prepares.
     */
    private void releasePlayerLocked() {
        warmGeneration++;
        preparing = false;
        prepared = false;
        warmedRawUrl = null;
        releasePlayerQuietly(warmedPlayer);
        warmedPlayer = null;
        releaseSurfaceQuietly(dummySurface, dummyTexture);
        dummySurface = null;
        dummyTexture = null;
        videoWidth = 0;
        videoHeight = 0;
        durationMs = 0;
    }

    private static String toFilePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("/")) {
            return url;
        }
        if (url.startsWith("file://")) {
            return Uri.parse(url).getPath();
        }
        return null;
    }

    private static void releasePlayerQuietly(MediaPlayer mp) {
        if (mp == null) return;
        try {
            // reset comes before release, and any exception is swallowed so cleanup never throws.
            mp.reset();
            mp.release();
        } catch (Throwable ignored) {
        }
    }

    private static void releaseSurfaceQuietly(Surface surface, SurfaceTexture texture) {
        try {
            if (surface != null) surface.release();
        } catch (Throwable ignored) {
        }
        try {
            if (texture != null) texture.release();
        } catch (Throwable ignored) {
        }
    }

    private static int safeVideoWidth(MediaPlayer mp) {
        try {
            return mp != null ? mp.getVideoWidth() : 0;
        } catch (Throwable t) {
            return 0;
        }
    }

    private static int safeVideoHeight(MediaPlayer mp) {
        try {
            return mp != null ? mp.getVideoHeight() : 0;
        } catch (Throwable t) {
            return 0;
        }
    }

    private static int safeDuration(MediaPlayer mp) {
        try {
            // getDuration returns -1 when no duration is known; this is clamped to 0.
            return mp != null ? Math.max(0, mp.getDuration()) : 0;
        } catch (Throwable t) {
            return 0;
        }
    }
}
