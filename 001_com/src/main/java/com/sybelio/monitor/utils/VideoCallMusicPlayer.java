/*
 * Plays the ringtone on a loop with a repeating vibration until cancel runs or the sound has
 * looped enough times. One shared instance is created lazily. play starts both outputs and sets
 * isPlaying. cancel stops both, releases the MediaPlayer and drops the shared instance, so the
 * next getMediaPlayer builds a new one.
 */
package com.sybelio.monitor.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.sybelio.monitor.R;

/**
 * @ClassName: 视频通话和监控通话响铃播放
 * @Description: 播放音乐和震动
 */
public class VideoCallMusicPlayer {

    private static VideoCallMusicPlayer myPlayer = null;

    private MediaPlayer mp;
    private Context mContext;
    private boolean isPlaying;
    private Vibrator vibrator;
    private int loopCount;
    private long startTime;

    /**
     * The first caller's Context is kept until cancel clears the instance.
     */
    public static VideoCallMusicPlayer getMediaPlayer(Context context) {
        if (myPlayer == null) {
            myPlayer = new VideoCallMusicPlayer(context);
        }
        return myPlayer;
    }

    private VideoCallMusicPlayer(Context context) {
        mContext = context;
    }

    /**
     * @Description: 播放音乐和震动
     */
    public void play() {
        loopCount = 0;
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // A repeat call while ringing only resets the loop counter.
        if (isPlaying) {
            return;
        }
        long[] pattern = {1000, 1000, 1000, 1000, 1000, 1000,1000, 1000, 1000, 1000, 1000, 1000,1000, 1000, 1000, 1000, 1000, 1000}; // 停止 开启 停止 开启
        if (vibrator != null) {
            if (vibrator.hasVibrator()) {
                // 第二个参数：表示从数组中某一个索引出开始震动
                vibrator.vibrate(pattern, 1);
            }
        }
        try {
            // MediaPlayer.create returns null on failure; start then throws, and the catch stops
            // the vibration.
            mp = MediaPlayer.create(mContext, R.raw.phonering);
            mp.start();
            isPlaying = true;
            DebugUtils.warn("播放音乐" + mp);
        } catch (Exception e) {
            e.printStackTrace();
            DebugUtils.error("播放音乐异常" + e.getMessage());
            if (mp != null) {
                mp.release();
                mp = null;
            }
            if (vibrator != null) {
                vibrator.cancel();
            }
            return;
        }
        mp.setOnCompletionListener(mp -> {
            mp.start();
            // loopCount is checked before the increment, so cancel runs on the 32nd completion.
            if (loopCount > 30) {
                //循环播放超过30次后就会自动停止并释放资源
                cancel();
            }
            loopCount++;
            isPlaying = true;
        });
    }

    public void cancel() {
        DebugUtils.error("取消震动和音乐");
        if (!isPlaying) {
            return;
        }
        if (mp != null) {
            try {
                mp.setOnCompletionListener(null);
                mp.stop();
                mp.release();
                mp = null;
            } catch (Exception e) {
                DebugUtils.error("mp异常了");
            }
        }
        if (vibrator != null) {
            vibrator.cancel();
            DebugUtils.error("取消震动");
        }
        isPlaying = false;
        myPlayer = null;
        vibrator = null;
    }
}
