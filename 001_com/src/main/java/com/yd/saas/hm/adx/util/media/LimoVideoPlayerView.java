/*
 * Plays one video with a MediaPlayer that draws onto a child SurfaceView, and keeps a mask view on
 * top that hides the surface until the player reports that rendering has started. setDataSource
 * either takes a prepared player from LimoVideoWarmup or builds a new MediaPlayer, and preparation
 * begins only once both a data source and a valid surface exist. play, pause and resume store
 * their intent in flags, and onPrepared, surfaceCreated and seek-complete read those flags later.
 * When the surface is destroyed, the position and playing state are saved, and playback seeks back
 * and resumes when the surface returns. An error while the surface is gone triggers one rebuild of
 * the player before it is reported, and a token counter discards first-frame bitmaps that arrive
 * after the source changed or the view was released.
 */
package com.yd.saas.hm.adx.util.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.PixelCopy;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.yd.saas.hm.adx.sdk.bridge.ThreadBridge;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class LimoVideoPlayerView extends FrameLayout {
    private static final String TAG = "LimoVideoPlayer";
    /**
     * Milliseconds between onProgressUpdate calls while the player is playing.
     */
    private static final int PROGRESS_UPDATE_INTERVAL = 1000;
    /**
     * Fit modes read by resizeSurfaceView for the SurfaceView's size and by startPlayback for the
     * MediaPlayer scaling mode.
     */
    public static final int VIDEO_FIT_CENTER = 0;
    public static final int VIDEO_CENTER_CROP = 1;

    /**
     * Used only by the background first-frame extractor for file and content URIs.
     */
    private final Context context;
    private SurfaceView surfaceView;
    /**
     * Covers the surface from each new source, release or recovery until
     * MEDIA_INFO_VIDEO_RENDERING_START hides it. It is black by default, or transparent in
     * letterbox mode.
     */
    private View renderMaskView;
    private MediaPlayer mediaPlayer;

    /**
     * True between surfaceCreated and surfaceDestroyed, or when a holder is already valid at bind
     * time. It gates prepareAsync, setDisplay and every start path.
     */
    private boolean isSurfaceCreated = false;
    private boolean isDataSourceSet = false;
    private boolean isMediaPlayerPrepared = false;
    /**
     * A pending start request. startPlayback clears it once the player is actually started, so it
     * survives a wait for preparation, a surface or a seek.
     */
    private boolean isUserRequestedPlay = false;
    /**
     * Starts out muted. Every new, warmed or rebuilt player and every start goes through
     * applyMutedState, so the value carries over to each player instance.
     */
    boolean isMuted = true;
    private boolean isProgressUpdateEnabled = false;
    private int fitType = VIDEO_CENTER_CROP;

    /**
     * Set when playback was interrupted by a lost surface, or when resume arrives before the
     * player or surface is ready. It is consumed by surfaceCreated, onPrepared or a restore seek.
     */
    private AtomicBoolean shouldResumeAfterSurfaceRecreated = new AtomicBoolean(false);
    /**
     * Saved on surface destroy and on pause, and replayed by restoreLastPlaybackPosition. A value
     * of 0 means there is nothing to restore.
     */
    private int lastPlaybackPositionMs = 0;
    /**
     * Set by pause. While it is true, every automatic start path (prepared, surfaceCreated,
     * seek-complete, rebuild) stays idle until play or resume clears it.
     */
    private boolean clientPaused = false;
    private boolean wasPlayingBeforeSurfaceDestroyed = false;
    /**
     * startAfterSeekComplete decides whether the seek-complete callback starts playback.
     * restoreSeekPending is true while a restore seek is in flight, and during that time
     * startPlayback does nothing and positions are not saved.
     */
    private boolean startAfterSeekComplete = false;
    private boolean restoreSeekPending = false;
    private boolean isPreparing = false;
    /**
     * recoveryPending marks a player torn down after a surface error and waiting for a surface to
     * rebuild on. The attempt counter allows one rebuild per surface interruption.
     */
    private boolean recoveryPending = false;
    private boolean released = false;
    private int surfaceRecoveryAttempts = 0;
    private boolean surfaceInterrupted = false;
    /**
     * Keeps onPrepared reported once per source, even when the player is rebuilt and prepares
     * again. Only release resets it.
     */
    private boolean preparedNotified = false;
    /**
     * Video size and duration survive the player's prepared flag so that resizing and getDuration
     * still work.
     */
    private int cachedVideoWidth = 0;
    private int cachedVideoHeight = 0;
    private int cachedDuration = 0;
    /**
     * The uncached source URL. It is the key for warmup lookups and the input to the cache when
     * the player is rebuilt.
     */
    private String currentRawUrl;

    /**
     * Incremented whenever a new frame extraction starts or the view is released. Async frame
     * results whose token no longer matches are recycled instead of delivered.
     */
    private final AtomicInteger frameExtractToken = new AtomicInteger(0);
    private Bitmap firstFrameBitmap;
    /**
     * Besides the mask colour, this enables captureRenderedFrame, which copies the visible surface
     * as the first-frame bitmap.
     */
    private boolean letterboxTransparent;
    /**
     * True while a PixelCopy request is outstanding, so that a second capture is not started on
     * top of it.
     */
    private boolean surfaceFramePending;

    /**
     * Bound to the main looper. It drives the progress loop, delayed frame extraction and
     * PixelCopy callbacks.
     */
    private Handler progressHandler;

    /** 已绑定但其 dummy Surface 尚未释放的预热会话 */
    private LimoVideoWarmup.Session pendingWarmSession;

    public LimoVideoPlayerView(Context context) {
        this(context, null);
    }

    /**
     * Creates the progress handler before the views, so the handler exists before any surface
     * callback can run.
     */
    public LimoVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 持有 Application Context
        this.context = context.getApplicationContext();
        initProgressHandler();
        initView();
    }

    private static final int PROGRESS_MSG = 1;

    /**
     * Volume 0 or 1 on both channels. It is called again before each start because a warmed or
     * rebuilt player carries its own volume.
     */
    private void applyMutedState() {
        if (mediaPlayer == null) return;
        try {
            float vol = isMuted ? 0f : 1f;
            mediaPlayer.setVolume(vol, vol);
        } catch (Throwable t) {
            Log.w(TAG, "applyMutedState failed: " + t.getMessage());
        }
    }

    private void bindDataSource(String rawUrl) throws IOException {
        if (!TextUtils.isEmpty(rawUrl) && rawUrl.startsWith("file://")) {
            String p = Uri.parse(rawUrl).getPath();
            if (!TextUtils.isEmpty(p)) {
                mediaPlayer.setDataSource(p);
                return;
            }
        }
        if (!TextUtils.isEmpty(rawUrl) && rawUrl.startsWith("/")) {
            mediaPlayer.setDataSource(rawUrl);
            return;
        }
        mediaPlayer.setDataSource(getContext(), Uri.parse(rawUrl));
    }

    /**
     * Adopts an already prepared player from the warmup, so no prepareAsync is needed. It throws
     * IllegalStateException on a display or start failure so that setDataSource can discard it and
     * fall back to a fresh player.
     */
    private void bindWarmedSession(LimoVideoWarmup.Session s, String rawUrl) {
        this.mediaPlayer = s.mediaPlayer;
        this.pendingWarmSession = s;
        applyMutedState();
        setupMediaPlayerListeners(rawUrl);
        this.isDataSourceSet = true;
        this.isMediaPlayerPrepared = true;
        this.cachedDuration = Math.max(0, s.durationMs);
        this.cachedVideoWidth = s.videoWidth;
        this.cachedVideoHeight = s.videoHeight;

        // If the view was already laid out, the surface exists and surfaceCreated will not fire
        // again, so a valid holder is detected here directly.
        SurfaceHolder holder = surfaceView.getHolder();
        if (holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
            isSurfaceCreated = true;
        }
        if (isSurfaceCreated) {
            if (!safeSetDisplay(surfaceView.getHolder())) {
                throw new IllegalStateException("warm setDisplay failed");
            }
            // The warmup's dummy surface is released only after the real holder has been attached.
            // Without a surface here, surfaceCreated releases it later.
            releasePendingWarmDummySurface();
            safeSeekToStart();
        }
        // The player is already prepared, so its own OnPreparedListener will not fire. onPrepared
        // is reported here, and preparedNotified blocks a second report after a rebuild.
        if (videoPlayerListener != null) {
            preparedNotified = true;
            videoPlayerListener.onPrepared(mediaPlayer);
        }
        resizeSurfaceViewSafe(cachedVideoWidth, cachedVideoHeight, null);
        // Without a surface, the start waits. surfaceCreated sees isUserRequestedPlay and starts
        // then.
        if (isSurfaceCreated && isUserRequestedPlay) {
            if (!startPlayback()) {
                throw new IllegalStateException("warm start failed");
            }
        }
        // Frame extraction runs 400 ms later on the main handler, using the cache URL that was
        // passed in.
        progressHandler.postDelayed(() -> extractFirstFrameAsync(rawUrl), 400);
    }

    /**
     * Copies the visible SurfaceView into a bitmap whose longer side is at most 256 px. For
     * example, a 1080x1920 view gives scale 256/1920 ≈ 0.133 and a 144x256 bitmap. A failed copy
     * is retried at 100 ms with retry 1, then 2, so there are at most three attempts.
     */
    private void captureRenderedFrame(int token, int retry) {
        if (!letterboxTransparent || released || token != frameExtractToken.get()
                || firstFrameBitmap != null || surfaceFramePending
                || videoPlayerListener == null || !isSurfaceCreated
                || surfaceView.getWidth() <= 0 || surfaceView.getHeight() <= 0) return;
        float scale = Math.min(1f, 256f / Math.max(surfaceView.getWidth(), surfaceView.getHeight()));
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(
                    Math.max(1, Math.round(surfaceView.getWidth() * scale)),
                    Math.max(1, Math.round(surfaceView.getHeight() * scale)),
                    Bitmap.Config.ARGB_8888
            );
        } catch (RuntimeException | OutOfMemoryError e) {
            Log.w(TAG, "capture rendered frame allocation failed", e);
            return;
        }
        // Marked before the request so that overlapping calls return early until the callback
        // runs.
        surfaceFramePending = true;
        VideoPlayerListener listener = videoPlayerListener;
        try {
            PixelCopy.request(surfaceView, bitmap, result -> {
                // The token changed through release or a new extraction, which has already cleared
                // the pending flag, so the bitmap is only recycled.
                if (released || token != frameExtractToken.get()) {
                    bitmap.recycle();
                    return;
                }
                surfaceFramePending = false;
                // The bitmap is delivered only if no frame arrived meanwhile and the same listener
                // is still set. Otherwise it is recycled.
                if (result == PixelCopy.SUCCESS && firstFrameBitmap == null && listener == videoPlayerListener) {
                    firstFrameBitmap = bitmap;
                    Log.i(TAG, "rendered frame captured for background");
                    notifyFirstFrameBitmap(listener, bitmap);
                } else {
                    bitmap.recycle();
                    if (result != PixelCopy.SUCCESS && retry < 2) {
                        progressHandler.postDelayed(() -> captureRenderedFrame(token, retry + 1), 100);
                    }
                }
            }, progressHandler);
        } catch (RuntimeException e) {
            surfaceFramePending = false;
            bitmap.recycle();
            Log.w(TAG, "capture rendered frame failed", e);
        }
    }

    /**
     * Prefers a first frame that the warmup already holds for the uncached URL. Otherwise it
     * decodes the sync frame nearest time 0 on the HTTP pool with MediaMetadataRetriever and hands
     * it back to the UI thread.
     */
    private void extractFirstFrameAsync(String rawUrl) {
        if (released || videoPlayerListener == null || firstFrameBitmap != null) return;
        // 优先使用预热阶段已取得的首帧
        Bitmap cached = LimoVideoWarmup.getInstance().peekFirstFrame(currentRawUrl);
        if (cached != null && !cached.isRecycled()) {
            firstFrameBitmap = cached;
            notifyFirstFrameBitmap(videoPlayerListener, cached);
            return;
        }
        if (TextUtils.isEmpty(rawUrl)) return;
        // A new token invalidates any PixelCopy or older extraction still in flight. Clearing the
        // pending flag lets a later rendering-start capture run, and the stale copy is discarded
        // by the token check.
        int token = frameExtractToken.incrementAndGet();
        surfaceFramePending = false;
        VideoPlayerListener listener = videoPlayerListener;
        Context appContext = this.context;
        ThreadBridge.getHttpPool().execute(() -> {
            Bitmap frame = null;
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                // The retriever source is chosen by scheme: http(s) uses the URL with an empty
                // header map, file and content URIs go through the application context, and
                // anything else is treated as a path.
                if (rawUrl.startsWith("http://") || rawUrl.startsWith("https://")) {
                    retriever.setDataSource(rawUrl, new HashMap<>());
                } else if (rawUrl.startsWith("file://") || rawUrl.startsWith("content://")) {
                    retriever.setDataSource(appContext, Uri.parse(rawUrl));
                } else {
                    retriever.setDataSource(rawUrl);
                }
                frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (Throwable t) {
                Log.w(TAG, "extractFirstFrameAsync failed: " + t.getMessage());
            } finally {
                if (retriever != null) {
                    try { retriever.release(); } catch (Throwable ignored) {}
                }
            }
            // The token is checked on the worker thread and again on the UI thread, because the
            // source or the listener may change between the two.
            if (frame == null || token != frameExtractToken.get()) {
                if (frame != null) frame.recycle();
                return;
            }
            Bitmap finalFrame = frame;
            ThreadBridge.runOnUiThread(TAG, () -> {
                if (token != frameExtractToken.get() || listener != videoPlayerListener
                        || firstFrameBitmap != null) {
                    finalFrame.recycle();
                    return;
                }
                Log.i(TAG, "first frame extracted for background");
                firstFrameBitmap = finalFrame;
                notifyFirstFrameBitmap(listener, finalFrame);
            });
        });
    }

    /**
     * The loop re-sends itself every PROGRESS_UPDATE_INTERVAL only while enabled, prepared and
     * playing. Once playback stops no message is queued, and startProgressUpdate restarts the
     * loop.
     */
    private void initProgressHandler() {
        progressHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == PROGRESS_MSG) {
                    if (isProgressUpdateEnabled && mediaPlayer != null && isMediaPlayerPrepared && mediaPlayer.isPlaying()) {
                        updateProgress();
                        sendEmptyMessageDelayed(PROGRESS_MSG, PROGRESS_UPDATE_INTERVAL);
                    }
                }
            }
        };
    }

    /**
     * The surface is added first and the mask second. FrameLayout draws later children above
     * earlier ones, so the mask hides the surface until rendering starts.
     */
    private void initView() {
        surfaceView = new SurfaceView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        addView(surfaceView, params);
        renderMaskView = new View(getContext());
        renderMaskView.setBackgroundColor(Color.BLACK);
        addView(renderMaskView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setupSurfaceHolder();
    }

    /**
     * Position and duration print -1 when there is no prepared player or when querying it throws.
     */
    private void logPlaybackState(String scene) {
        int pos = -1;
        int duration = -1;
        boolean playing = false;
        try {
            if (mediaPlayer != null && isMediaPlayerPrepared) {
                pos = mediaPlayer.getCurrentPosition();
                duration = mediaPlayer.getDuration();
                playing = mediaPlayer.isPlaying();
            }
        } catch (Throwable t) {
            Log.w(TAG, "logPlaybackState failed: " + t.getMessage());
        }
        Log.i(TAG, scene
                + " state{prepared=" + isMediaPlayerPrepared
                + ", dataSource=" + isDataSourceSet
                + ", surface=" + isSurfaceCreated
                + ", playing=" + playing
                + ", clientPaused=" + clientPaused
                + ", pendingSurfaceResume=" + shouldResumeAfterSurfaceRecreated.get()
                + ", lastPosition=" + lastPlaybackPositionMs
                + ", currentPosition=" + pos
                + ", duration=" + duration + "}");
    }

    /**
     * Catches linkage errors from listener implementations built without firstFrameBitmap, so that
     * frame delivery does not crash the caller.
     */
    private void notifyFirstFrameBitmap(VideoPlayerListener listener, Bitmap bitmap) {
        try {
            listener.firstFrameBitmap(bitmap);
        } catch (AbstractMethodError | NoSuchMethodError e) {
            Log.w(TAG, "listener missing firstFrameBitmap impl: " + e);
        }
    }

    /**
     * Reports what=-1, extra=0 and then releases. Exceptions from the listener are swallowed, so
     * release always runs.
     */
    private void notifyPlaybackFatalError() {
        try {
            if (videoPlayerListener != null) {
                videoPlayerListener.onError(mediaPlayer, -1, 0);
            }
        } catch (Throwable ignored) {
        }
        release();
    }

    private void pauseProgressUpdate() {
        isProgressUpdateEnabled = false;
        progressHandler.removeMessages(PROGRESS_MSG);
    }

    /**
     * Attaches the display before prepareAsync. isPreparing stops a second call while preparation
     * is under way, and any failure is handled as fatal.
     */
    private void prepareIfNeeded() {
        // released 后 mediaPlayer 已置空；延迟回调/Surface 再次到来时不得复用可能已释放的旧实例。
        if (released || mediaPlayer == null
                || !isSurfaceCreated || !isDataSourceSet || isMediaPlayerPrepared || isPreparing) return;
        try {
            if (!safeSetDisplay(surfaceView.getHolder())) throw new IllegalStateException("setDisplay failed");
            isPreparing = true;
            mediaPlayer.prepareAsync();
        } catch (Throwable t) {
            isPreparing = false;
            Log.w(TAG, "prepareIfNeeded failed: " + t.getMessage());
            notifyPlaybackFatalError();
        }
    }

    // Surface 异常后重建 MediaPlayer
    private void rebuildAfterSurfaceError() {
        // Runs only once a surface exists. Any play reason from before the error, unless paused,
        // becomes isUserRequestedPlay, so the rebuilt player's onPrepared seeks to
        // lastPlaybackPositionMs and starts. preparedNotified stays true, so the listener is not
        // told onPrepared again.
        if (released || !recoveryPending || !isSurfaceCreated) {
            return;
        }
        boolean shouldPlay = !clientPaused && (isUserRequestedPlay
                || shouldResumeAfterSurfaceRecreated.get() || wasPlayingBeforeSurfaceDestroyed);
        isUserRequestedPlay = shouldPlay;
        recoveryPending = false;
        surfaceInterrupted = false;
        restoreSeekPending = false;
        startAfterSeekComplete = false;
        Log.i(TAG, "Rebuilding player after Surface error at position=" + lastPlaybackPositionMs);
        try {
            // currentRawUrl holds the uncached URL, so it is passed through the cache again
            // exactly as setDataSource did.
            String rawUrl = videoCache == null ? currentRawUrl : videoCache.getCacheUrl(currentRawUrl);
            mediaPlayer = new MediaPlayer();
            applyMutedState();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            setupMediaPlayerListeners(rawUrl);
            bindDataSource(rawUrl);
            isDataSourceSet = true;
            prepareIfNeeded();
        } catch (Throwable t) {
            Log.w(TAG, "Player rebuild failed: " + t.getMessage());
            notifyPlaybackFatalError();
        }
    }

    /**
     * The field and flags are cleared before reset and release, so any callback still coming from
     * the old instance fails the mp != mediaPlayer check.
     */
    private void releaseMediaPlayerOnly() {
        isPreparing = false;
        isMediaPlayerPrepared = false;
        isDataSourceSet = false;
        MediaPlayer oldPlayer = mediaPlayer;
        mediaPlayer = null;
        if (oldPlayer != null) {
            try {
                oldPlayer.reset();
            } catch (Throwable ignored) {
            }
            try {
                oldPlayer.release();
            } catch (Throwable ignored) {
            }
        }
    }

    private void releasePendingWarmDummySurface() {
        if (pendingWarmSession != null) {
            pendingWarmSession.releaseDummySurface();
            pendingWarmSession = null;
        }
    }

    /**
     * Clears the playback intent and position state. Surface state, cached video size, released
     * and the frame token are left untouched.
     */
    private void resetStateFlags() {
        isMediaPlayerPrepared = false;
        isUserRequestedPlay = false;
        isDataSourceSet = false;
        shouldResumeAfterSurfaceRecreated.set(false);
        lastPlaybackPositionMs = 0;
        clientPaused = false;
        startAfterSeekComplete = false;
        restoreSeekPending = false;
        wasPlayingBeforeSurfaceDestroyed = false;
        cachedDuration = 0;
        isPreparing = false;
    }

    /**
     * Sizes the SurfaceView from the container. For a 1000x1000 container and a 1920x1080 video
     * (ratio 1.78 > 1), crop gives 1777x1000, which is centred and clipped by the parent, and fit
     * gives 1000x562. A zero size on either side skips the resize.
     */
    private void resizeSurfaceView(int videoWidth, int videoHeight) {
        if (videoWidth == 0 || videoHeight == 0) return;
        int layoutWidth = getWidth();
        int layoutHeight = getHeight();
        if (layoutWidth == 0 || layoutHeight == 0) return;

        float videoAspectRatio = (float) videoWidth / videoHeight;
        float layoutAspectRatio = (float) layoutWidth / layoutHeight;

        int newWidth = layoutWidth;
        int newHeight = layoutHeight;

        if (fitType == VIDEO_CENTER_CROP) {
            if (videoAspectRatio > layoutAspectRatio) {
                newHeight = layoutHeight;
                newWidth = (int) (newHeight * videoAspectRatio);
            } else {
                newWidth = layoutWidth;
                newHeight = (int) (newWidth / videoAspectRatio);
            }
        } else {
            if (videoAspectRatio > layoutAspectRatio) {
                newWidth = layoutWidth;
                newHeight = (int) (newWidth / videoAspectRatio);
            } else {
                newHeight = layoutHeight;
                newWidth = (int) (newHeight * videoAspectRatio);
            }
        }

        // Depends on the FrameLayout.LayoutParams that initView gave the surface.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        layoutParams.width = newWidth;
        layoutParams.height = newHeight;
        layoutParams.gravity = Gravity.CENTER;
        surfaceView.setLayoutParams(layoutParams);
    }

    private void resizeSurfaceViewSafe(int videoWidth, int videoHeight) {
        resizeSurfaceViewSafe(videoWidth, videoHeight, null);
    }

    /**
     * Before the first measure, getWidth returns 0, so the resize waits for the next global layout
     * and the listener removes itself. nextStep runs after the resize in every branch, even when
     * the video size is unknown.
     */
    private void resizeSurfaceViewSafe(int videoWidth, int videoHeight, Runnable nextStep) {
        if (videoWidth == 0 || videoHeight == 0) {
            if (nextStep != null) nextStep.run();
            return;
        }
        // getWidth() 在 View 尚未完成测量前返回 0；这里必须先等待测量完成，再应用按容器尺寸计算出的播放画面大小。
        int currentWidth = getWidth();
        int currentHeight = getHeight();
        if (currentWidth == 0 || currentHeight == 0) {
            ViewTreeObserver vto = getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    resizeSurfaceView(videoWidth, videoHeight);
                    if (nextStep != null) nextStep.run();
                }
            });
        } else {
            resizeSurfaceView(videoWidth, videoHeight);
            if (nextStep != null) nextStep.run();
        }
    }

    /**
     * Returns true when a restore seek is, or already was, in flight, so the caller must not start
     * now. Returns false when there is nothing to restore: no prepared player, a position of 0, or
     * a position at or past the duration. For example, position 30000 with duration 30000 returns
     * false, and the caller starts from the current position.
     */
    private boolean restoreLastPlaybackPosition(boolean shouldResumePlayback) {
        if (restoreSeekPending) {
            startAfterSeekComplete = shouldResumePlayback;
            return true;
        }
        if (mediaPlayer == null || !isMediaPlayerPrepared || lastPlaybackPositionMs <= 0) return false;
        try {
            int duration = mediaPlayer.getDuration();
            if (duration > 0 && lastPlaybackPositionMs >= duration) return false;
            Log.i(TAG, "restoreLastPlaybackPosition position=" + lastPlaybackPositionMs
                    + ", duration=" + duration);
            restoreSeekPending = true;
            startAfterSeekComplete = shouldResumePlayback;
            seekToInternal(lastPlaybackPositionMs);
            return true;
        } catch (Throwable t) {
            Log.w(TAG, "restoreLastPlaybackPosition failed: " + t.getMessage());
            restoreSeekPending = false;
            startAfterSeekComplete = false;
        }
        return false;
    }

    /**
     * Returns -1 when not prepared or when the query throws, for logging only.
     */
    private int safeCurrentPosition() {
        if (mediaPlayer == null || !isMediaPlayerPrepared) return -1;
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (Throwable t) {
            return -1;
        }
    }

    /**
     * Negative durations and IllegalStateException both become 0.
     */
    private int safeDuration(MediaPlayer player) {
        if (player == null) return 0;
        try {
            return Math.max(0, player.getDuration());
        } catch (IllegalStateException ignored) {
            return 0;
        }
    }

    private boolean safeIsPlaying() {
        try {
            return mediaPlayer != null && isMediaPlayerPrepared && mediaPlayer.isPlaying();
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * On API 26 and above, SEEK_CLOSEST lands on the exact frame rather than the nearest sync
     * frame.
     */
    private void safeSeekToStart() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            // 带 seek 模式的 seekTo 需要 API 26
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mediaPlayer.seekTo(0, MediaPlayer.SEEK_CLOSEST);
            } else {
                mediaPlayer.seekTo(0);
            }
        } catch (Throwable t) {
            Log.w(TAG, "seekTo(0) failed: " + t.getMessage());
        }
    }

    /**
     * Returns false instead of throwing, so each caller decides whether a failed attach is fatal.
     */
    private boolean safeSetDisplay(SurfaceHolder holder) {
        if (mediaPlayer == null || holder == null) return false;
        try {
            mediaPlayer.setDisplay(holder);
            return true;
        } catch (Throwable t) {
            Log.w(TAG, "setDisplay failed: " + t.getMessage());
            return false;
        }
    }

    /**
     * Skipped while a restore seek is pending, so the position being restored is not overwritten
     * by the player's pre-seek position.
     */
    private void savePlaybackPosition() {
        try {
            if (mediaPlayer == null || !isMediaPlayerPrepared || restoreSeekPending) return;
            lastPlaybackPositionMs = Math.max(0, mediaPlayer.getCurrentPosition());
        } catch (Throwable t) {
            Log.w(TAG, "savePlaybackPosition failed: " + t.getMessage());
        }
    }

    /**
     * Dereferences mediaPlayer without a check, so callers must ensure a player exists.
     */
    private void seekToInternal(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
        } else {
            mediaPlayer.seekTo(position);
        }
    }

    private void setupMediaPlayerListeners() {
        setupMediaPlayerListeners("");
    }

    /**
     * Each listener first checks mp == mediaPlayer, so events from a player that was since
     * replaced or released are ignored.
     */
    private void setupMediaPlayerListeners(final String rawUrl) {
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (mp != mediaPlayer) return true;
            Log.i(TAG, "MediaPlayer Error: what=" + what + ", extra=" + extra);
            isPreparing = false;
            // Surface 中断期间的错误：首次先释放并重建播放器，而不是直接上报
            if ((!isSurfaceCreated || surfaceInterrupted) && !released && !TextUtils.isEmpty(currentRawUrl)
                    && surfaceRecoveryAttempts < 1) {
                surfaceRecoveryAttempts++;
                recoveryPending = true;
                if (!clientPaused && isMediaPlayerPrepared) {
                    isUserRequestedPlay = true;
                }
                pauseProgressUpdate();
                renderMaskView.setVisibility(View.VISIBLE);
                releaseMediaPlayerOnly();
                Log.i(TAG, "Surface error deferred for player rebuild");
                if (isSurfaceCreated) {
                    rebuildAfterSurfaceError();
                }
                return true;
            }
            // Other errors reach the listener and release the view. Returning true marks the error
            // as handled, so MediaPlayer does not follow it with OnCompletion.
            if (videoPlayerListener != null) {
                videoPlayerListener.onError(mp, what, extra);
            }
            release();
            return true;
        });

        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (mp != mediaPlayer) return true;
            Log.i(TAG, "onInfo what=" + what + ", extra=" + extra);
            // First rendered frame: the mask is hidden and a surface capture is attempted with the
            // current token.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                logPlaybackState("MEDIA_INFO_VIDEO_RENDERING_START");
                renderMaskView.setVisibility(View.GONE);
                captureRenderedFrame(frameExtractToken.get(), 0);
            }
            return false;
        });

        mediaPlayer.setOnPreparedListener(mp -> {
            if (mp != mediaPlayer) return;
            try {
                isPreparing = false;
                isMediaPlayerPrepared = true;
                Log.i(TAG, "setDataSource: onPrepared");
                cachedDuration = safeDuration(mp);
                cachedVideoWidth = mp.getVideoWidth();
                cachedVideoHeight = mp.getVideoHeight();

                // The play decision is taken before restoreLastPlaybackPosition consumes the
                // resume flags.
                boolean shouldResumeAfterSeek = !clientPaused && (isUserRequestedPlay
                        || shouldResumeAfterSurfaceRecreated.get() || wasPlayingBeforeSurfaceDestroyed);
                // 有上次播放进度时先恢复进度，seek 完成后再决定是否开播
                if (isSurfaceCreated && lastPlaybackPositionMs > 0
                        && restoreLastPlaybackPosition(shouldResumeAfterSeek)) {
                    // The restore seek now owns the start decision, so the surface-resume flags
                    // are spent.
                    shouldResumeAfterSurfaceRecreated.set(false);
                    wasPlayingBeforeSurfaceDestroyed = false;
                }

                if (!preparedNotified && videoPlayerListener != null) {
                    preparedNotified = true;
                    videoPlayerListener.onPrepared(mp);
                }
                // While a restore seek is pending, the start is left to seek-complete. Otherwise
                // it happens here, and a failure is fatal.
                if (isSurfaceCreated && isUserRequestedPlay) {
                    if (!restoreSeekPending && !startPlayback()) {
                        notifyPlaybackFatalError();
                        return;
                    }
                }
                resizeSurfaceViewSafe(cachedVideoWidth, cachedVideoHeight, null);
                extractFirstFrameAsync(rawUrl);
            } catch (Throwable e) {
                Log.e(TAG, "onPrepared error", e);
            }
        });

        // Sends a final progress of duration/duration before onCompletion.
        mediaPlayer.setOnCompletionListener(mp -> {
            if (mp != mediaPlayer) return;
            if (videoPlayerListener != null) {
                int dur = getDuration();
                videoPlayerListener.onProgressUpdate(mediaPlayer, dur, dur);
                videoPlayerListener.onCompletion(mp);
            }
            Log.i(TAG, "Playback completed");
            pauseProgressUpdate();
            // After completion the saved position and resume flags are gone, but the player stays
            // prepared so play() or resume() can start it again.
            resetStateFlags();
            // resetStateFlags cleared these two, and they are set back because the player itself
            // is still prepared.
            isDataSourceSet = true;
            isMediaPlayerPrepared = true;
        });

        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (mp != mediaPlayer) return;
            if (videoPlayerListener != null) videoPlayerListener.onBufferingUpdate(mp, percent);
        });
        // Ends a restore seek. If a start was queued and nothing paused or released the view
        // since, playback starts here.
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (mp != mediaPlayer) return;
            Log.i(TAG, "Seek completed position=" + safeCurrentPosition());
            restoreSeekPending = false;
            if (startAfterSeekComplete) {
                startAfterSeekComplete = false;
                if (!clientPaused && !released) {
                    isUserRequestedPlay = true;
                    if (!startPlayback()) {
                        notifyPlaybackFatalError();
                        return;
                    }
                    logPlaybackState("seekComplete start");
                }
            }
        });
    }

    /**
     * surfaceCreated either rebuilds a player lost to a surface error, prepares a player that was
     * waiting for a surface, or resumes a prepared player when a play or resume reason is pending.
     */
    private void setupSurfaceHolder() {
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.i(TAG, "surfaceCreated");
                isSurfaceCreated = true;
                surfaceInterrupted = false;
                logPlaybackState("surfaceCreated");
                if (mediaPlayer == null && recoveryPending && !released && !TextUtils.isEmpty(currentRawUrl)) {
                    rebuildAfterSurfaceError();
                    return;
                }
                if (mediaPlayer == null) return;
                if (!safeSetDisplay(holder)) {
                    notifyPlaybackFatalError();
                    return;
                }
                releasePendingWarmDummySurface();
                if (isDataSourceSet && !isMediaPlayerPrepared) {
                    prepareIfNeeded();
                    return;
                }
                if (!isMediaPlayerPrepared) return;

                // && binds tighter than ||, so this returns when there is no play reason at all,
                // or whenever the client paused.
                if (!isUserRequestedPlay && !shouldResumeAfterSurfaceRecreated.get()
                        && !wasPlayingBeforeSurfaceDestroyed || clientPaused) {
                    logPlaybackState("surfaceCreated afterPrepared");
                    return;
                }
                Log.i(TAG, "surfaceCreated restoring playback after Surface recreation");
                // Seeks back to the saved position first. If there is nothing to restore, playback
                // starts directly.
                if (!restoreLastPlaybackPosition(true)) {
                    if (!startPlayback()) {
                        notifyPlaybackFatalError();
                        return;
                    }
                }
                shouldResumeAfterSurfaceRecreated.set(false);
                wasPlayingBeforeSurfaceDestroyed = false;
                logPlaybackState("surfaceCreated afterPrepared");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Saves position and playing state, pauses if playing, and marks the surface gone
                // so later starts wait for surfaceCreated.
                Log.i(TAG, "init: surfaceDestroyed");
                savePlaybackPosition();
                // The rebuild counter resets only at the start of a fresh interruption of a
                // prepared player. Repeated destroys during recovery do not grant more rebuilds.
                if (!surfaceInterrupted && !recoveryPending && isMediaPlayerPrepared) {
                    // 新一轮 Surface 中断，重置重建次数
                    surfaceRecoveryAttempts = 0;
                }
                surfaceInterrupted = true;
                wasPlayingBeforeSurfaceDestroyed = safeIsPlaying();
                if (wasPlayingBeforeSurfaceDestroyed && !clientPaused) {
                    shouldResumeAfterSurfaceRecreated.set(true);
                }
                // 正在播放时先暂停，等 Surface 重建后再恢复
                if (wasPlayingBeforeSurfaceDestroyed) {
                    try {
                        mediaPlayer.pause();
                        if (videoPlayerListener != null) videoPlayerListener.onPause(mediaPlayer);
                    } catch (Throwable t) {
                        Log.w(TAG, "surfaceDestroyed pause failed: " + t.getMessage());
                    }
                }
                // Cleared after the pause so that nothing above is blocked by the missing surface.
                isSurfaceCreated = false;
                logPlaybackState("surfaceDestroyed");
                pauseProgressUpdate();
            }
        });
    }

    /**
     * Returns true for the cases with nothing to do (released, paused, no surface, seek pending),
     * so callers treat only a missing player or a throwing start as fatal. On success it applies
     * the fit mode as the scaling mode, clears the play request and starts progress updates.
     */
    private boolean startPlayback() {
        if (released || clientPaused || !isSurfaceCreated || restoreSeekPending) return true;
        if (mediaPlayer == null) return false;
        try {
            if (mediaPlayer.isPlaying()) {
                return true;
            }
            applyMutedState();
            int scaleTypeValue = fitType == VIDEO_CENTER_CROP ? MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING : MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;
            mediaPlayer.setVideoScalingMode(scaleTypeValue);
            mediaPlayer.start();
            clientPaused = false;
            isUserRequestedPlay = false;
            startProgressUpdate();
            Log.i(TAG, "play: start");
            if (videoPlayerListener != null) videoPlayerListener.onStart(mediaPlayer);
            return true;
        } catch (Throwable t) {
            Log.w(TAG, "startPlayback failed: " + t.getMessage());
            return false;
        }
    }

    /**
     * Removes any queued tick before sending, so that two loops never run at once.
     */
    private void startProgressUpdate() {
        isProgressUpdateEnabled = true;
        progressHandler.removeMessages(PROGRESS_MSG);
        progressHandler.sendEmptyMessage(PROGRESS_MSG);
    }

    /**
     * Positions are in milliseconds, and the duration comes through getDuration and its cache.
     */
    private void updateProgress() {
        if (mediaPlayer == null || !isMediaPlayerPrepared) return;
        if (videoPlayerListener != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int duration = getDuration();
            videoPlayerListener.onProgressUpdate(mediaPlayer, currentPosition, duration);
        }
    }

    /**
     * Returns 0 until the player is prepared.
     */
    public int getCurrentPosition() {
        return (mediaPlayer == null || !isMediaPlayerPrepared) ? 0 : mediaPlayer.getCurrentPosition();
    }

    /**
     * Returns the last positive duration seen, so after stop clears the prepared flag it still
     * reports the old value. release resets it to 0.
     */
    public int getDuration() {
        int duration = (mediaPlayer == null || !isMediaPlayerPrepared) ? 0
                : safeDuration(mediaPlayer);
        // 只有取到有效时长才更新缓存
        if (duration > 0) cachedDuration = duration;
        return cachedDuration;
    }

    public boolean isPlaying() {
        return safeIsPlaying();
    }

    public boolean isPrepared() {
        return isMediaPlayerPrepared;
    }

    /**
     * Refits the surface when the container changes size after the video size is known.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (cachedVideoWidth > 0 && cachedVideoHeight > 0 && w > 0 && h > 0) {
            resizeSurfaceView(cachedVideoWidth, cachedVideoHeight);
        }
    }

    /**
     * Clears every pending start intent and saves the position, so no later surface, prepare or
     * seek event starts playback until play or resume.
     */
    public void pause() {
        clientPaused = true;
        isUserRequestedPlay = false;
        shouldResumeAfterSurfaceRecreated.set(false);
        startAfterSeekComplete = false;
        savePlaybackPosition();
        logPlaybackState("pause");
        if (safeIsPlaying()) {
            try {
                mediaPlayer.pause();
                pauseProgressUpdate();
                if (videoPlayerListener != null) videoPlayerListener.onPause(mediaPlayer);
            } catch (Throwable t) {
                Log.w(TAG, "pause failed: " + t.getMessage());
            }
        }
    }

    /**
     * If a restore seek is in flight, the start is queued for seek-complete. If the player is
     * prepared and a surface exists, it starts now. If it is unprepared, it tries to prepare. A
     * prepared player without a surface keeps the request for surfaceCreated.
     */
    public void play() {
        if (released) return;
        clientPaused = false;
        isUserRequestedPlay = true;
        if (mediaPlayer == null) {
            Log.w(TAG, "Play called but MediaPlayer is null.");
            return;
        }
        if (restoreSeekPending) {
            startAfterSeekComplete = true;
            Log.i(TAG, "play: waiting for position restore");
            return;
        }
        if (isMediaPlayerPrepared && isSurfaceCreated) {
            if (!mediaPlayer.isPlaying()) {
                if (!startPlayback()) {
                    notifyPlaybackFatalError();
                }
            }
            return;
        }
        if (!isMediaPlayerPrepared) {
            Log.i(TAG, "play: Media not ready, caching play request.");
            prepareIfNeeded();
        }
    }

    /**
     * Tears everything down but leaves the view reusable, since setDataSource clears released. The
     * token increment makes in-flight frame work discard its results. The first-frame reference is
     * dropped without recycle, because it may be the bitmap held by the listener or by the warmup
     * cache.
     */
    public void release() {
        released = true;
        preparedNotified = false;
        surfaceInterrupted = false;
        recoveryPending = false;
        frameExtractToken.incrementAndGet();
        firstFrameBitmap = null;
        surfaceFramePending = false;
        releasePendingWarmDummySurface();
        resetStateFlags();
        isSurfaceCreated = false;
        pauseProgressUpdate();
        renderMaskView.setVisibility(View.VISIBLE);
        cachedVideoWidth = 0;
        cachedVideoHeight = 0;
        releaseMediaPlayerOnly();
    }

    /**
     * Unlike play, this also records a surface-resume intent when the player is missing during
     * recovery, unprepared, or without a surface, and it seeks back to the saved position before
     * starting.
     */
    public void resume() {
        if (released) return;
        clientPaused = false;
        logPlaybackState("resume request");
        if (restoreSeekPending) {
            isUserRequestedPlay = true;
            startAfterSeekComplete = true;
            return;
        }
        if (mediaPlayer == null) {
            if (recoveryPending) {
                isUserRequestedPlay = true;
                shouldResumeAfterSurfaceRecreated.set(true);
            }
            return;
        }
        if (!isMediaPlayerPrepared) {
            isUserRequestedPlay = true;
            shouldResumeAfterSurfaceRecreated.set(true);
            prepareIfNeeded();
            return;
        }
        if (safeIsPlaying()) return;
        if (!isSurfaceCreated) {
            shouldResumeAfterSurfaceRecreated.set(true);
            logPlaybackState("resume waitSurface");
            return;
        }
        if (!restoreLastPlaybackPosition(true)) {
            applyMutedState();
            try {
                mediaPlayer.start();
            } catch (Throwable t) {
                Log.w(TAG, "resume start failed: " + t.getMessage());
                notifyPlaybackFatalError();
                return;
            }
            shouldResumeAfterSurfaceRecreated.set(false);
            startProgressUpdate();
            logPlaybackState("resume start");
            if (videoPlayerListener != null) videoPlayerListener.onStart(mediaPlayer);
        } else {
            shouldResumeAfterSurfaceRecreated.set(false);
        }
    }

    /**
     * Ignored until prepared. It uses the single-argument seekTo.
     */
    public void seekTo(int position) {
        if (mediaPlayer != null && isMediaPlayerPrepared) mediaPlayer.seekTo(position);
    }

    public void setDataSource(Uri uri) {
        setDataSource(uri, VIDEO_CENTER_CROP);
    }

    /**
     * Fully releases the previous source, then clears released and the recovery counter. A warmed
     * player is tried first, and a fresh MediaPlayer is built if none is usable or binding it
     * fails.
     */
    public void setDataSource(Uri uri, int scaleType) {
        fitType = scaleType;
        release();
        released = false;
        recoveryPending = false;
        surfaceRecoveryAttempts = 0;
        resetStateFlags();
        renderMaskView.setVisibility(View.VISIBLE);

        try {
            String rawUrl = uri.toString();
            currentRawUrl = rawUrl;
            String cacheUrl = videoCache != null ? videoCache.getCacheUrl(rawUrl) : rawUrl;

            // Warm sessions are keyed by the uncached URL. When none is usable, the warmup is told
            // to abandon any player for that URL.
            LimoVideoWarmup.Session warmed = LimoVideoWarmup.getInstance().take(rawUrl);
            if (warmed != null && warmed.mediaPlayer != null) {
                try {
                    bindWarmedSession(warmed, cacheUrl);
                    return;
                } catch (Throwable boundEx) {
                    Log.w(TAG, "bindWarmedSession failed, fallback normal: " + boundEx.getMessage());
                    try { warmed.releaseDummySurface(); } catch (Throwable ignored) {}
                    pendingWarmSession = null;
                    if (mediaPlayer != null) {
                        try { mediaPlayer.reset(); mediaPlayer.release(); } catch (Throwable ignored) {}
                        mediaPlayer = null;
                    }
                    resetStateFlags();
                    renderMaskView.setVisibility(View.VISIBLE);
                }
            } else {
                LimoVideoWarmup.getInstance().abandonWarmPlayer(rawUrl);
            }

            mediaPlayer = new MediaPlayer();
            applyMutedState();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            setupMediaPlayerListeners(cacheUrl);
            bindDataSource(cacheUrl);
            isDataSourceSet = true;

            SurfaceHolder holder = surfaceView.getHolder();
            if (holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
                isSurfaceCreated = true;
            }
            // Without a surface, prepareIfNeeded runs later from surfaceCreated.
            if (isSurfaceCreated) {
                if (!safeSetDisplay(surfaceView.getHolder())) {
                    throw new IllegalStateException("setDisplay failed");
                }
                prepareIfNeeded();
            }

        } catch (Exception e) {
            // mediaPlayer may be null in this error report.
            Log.i(TAG, "setDataSource Exception: " + e.getMessage());
            if (videoPlayerListener != null) {
                videoPlayerListener.onError(mediaPlayer, -1, 0);
            }
            release();
        }
    }

    /**
     * A transparent mask also enables PixelCopy capture of the rendered frame as the first-frame
     * bitmap.
     */
    public void setLetterboxTransparent(boolean transparent) {
        letterboxTransparent = transparent;
        if (renderMaskView != null) renderMaskView.setBackgroundColor(transparent ? Color.TRANSPARENT : Color.BLACK);
    }

    public void setMuted(boolean muted) {
        this.isMuted = muted;
        applyMutedState();
    }

    /**
     * Takes effect at the next resize or start. The current layout is not changed.
     */
    public void setScaType(int fitType) {
        this.fitType = fitType;
    }

    /**
     * Read by setDataSource and by the rebuild path, so it must be set before setDataSource to
     * apply.
     */
    public void setVideoCache(IVideoCache videoCache) {
        this.videoCache = videoCache;
    }

    private IVideoCache videoCache;
    private VideoPlayerListener videoPlayerListener;

    public void setVideoPlayerListener(VideoPlayerListener listener) {
        this.videoPlayerListener = listener;
    }

    /**
     * Clears preparation and intents but keeps isDataSourceSet. A later play with a surface
     * therefore reaches prepareIfNeeded, which prepares the stopped player again.
     */
    public void stop() {
        // 停止播放并清除播放相关状态
        if (mediaPlayer != null && isMediaPlayerPrepared) {
            mediaPlayer.stop();
            pauseProgressUpdate();
            if (videoPlayerListener != null) videoPlayerListener.onStop(mediaPlayer);
        }
        isUserRequestedPlay = false;
        isMediaPlayerPrepared = false;
        shouldResumeAfterSurfaceRecreated.set(false);
        lastPlaybackPositionMs = 0;
        clientPaused = false;
        startAfterSeekComplete = false;
        restoreSeekPending = false;
    }

    public interface VideoPlayerListener {
        void onStart(MediaPlayer mp);

        void onPause(MediaPlayer mp);

        void onStop(MediaPlayer mp);

        void onCompletion(MediaPlayer mp);

        /**
         * Positions are in milliseconds. It is called about once per second while playing, and
         * once more at completion with both values equal to the duration.
         */
        void onProgressUpdate(MediaPlayer mp, int currentPosition, int totalDuration);

        void onBufferingUpdate(MediaPlayer mp, int percent);

        void onPrepared(MediaPlayer mp);

        /**
         * Receives a frame from the warmup cache, MediaMetadataRetriever or PixelCopy, at most
         * once per source.
         */
        void firstFrameBitmap(Bitmap bitmap);

        /**
         * what=-1 and extra=0 mark failures raised by this view rather than by MediaPlayer.
         */
        void onError(MediaPlayer player, int what, int extra);
    }
}
