/*
 * VideoView that tracks whether the current source is prepared, holds back seeks made before
 * preparation and reports playback events to a single listener. setVideoPath or setVideoURI resets
 * that state. seekTo stores a position until onPrepared applies it. Completion, preparation, video
 * size and errors are forwarded to VideoPlayerListener.
 */
package com.quamenia.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

public class SimpleVideoPlayer extends VideoView implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    /**
     * True from onPrepared until the next source change or error; seekTo and pause depend on it.
     */
    public boolean isPrepared = false;
    public int resumePosition = 0;     // 恢复播放位置

    // 播放状态回调
    public interface VideoPlayerListener {
        void onVideoSizeChanged(int width, int height); // 视频尺寸
        void onPlaybackError(String errorInfo);
        void onPlaybackComplete();
        void onPrepared2();
    }

    public VideoPlayerListener listener;

    public SimpleVideoPlayer(Context context) {
        super(context);
        init();
    }

    public SimpleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Registers this view as its own prepared, completion and error listener, so callers get
     * events through VideoPlayerListener; replacing these listeners would bypass the state
     * tracking.
     */
    public final void init() {
        setOnPreparedListener(this);
        setOnCompletionListener(this);
        setOnErrorListener(this);
    }

    public void setVideoListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void pause() {
        // Pause is forwarded while playing or still preparing, so a pending start is dropped.
        if (isPlaying() || !isPrepared) {
            super.pause();
        }
    }

    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);
        // Reset after super, so a seek stored for the previous source is not applied to the new
        // one.
        isPrepared = false; // 重置准备状态
        resumePosition = 0;
    }

    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        isPrepared = false; // 重置准备状态
        resumePosition = 0;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onPlaybackComplete();
        }
    }

    @Override
    public void seekTo(int msec) {
        // Before preparation the seek is only stored; onPrepared replays it once isPrepared is
        // true, so the call then reaches super.seekTo.
        if (isPrepared) {
            super.seekTo(msec);
        } else {
            resumePosition = msec; // 记录未准备时的定位
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        // 0 means no pending seek; the value is kept until a new source is set, so a later prepare seeks there again.
        if (resumePosition > 0) {
            seekTo(resumePosition);
        }
        // onPrepared2 fires before the size report.
        if (listener != null) {
            listener.onPrepared2();
            listener.onVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Only server-died gets its own text; other codes, and extra, give "Unknown error".
        // Returning true tells VideoView the error is handled, so it shows no error dialog.
        isPrepared = false;
        String msg = "Unknown error";

        // 常见错误类型描述
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                msg = "Server died";
                break;
        }

        if (listener != null) {
            listener.onPlaybackError(msg);
        }
        return true; // 表示已处理错误
    }

}
