/*
 * Plays an alarm. paly reads the user's vibration and sound settings, runs a fixed vibration
 * pattern and starts one of six bundled sounds in a MediaPlayer. cancelAlarm stops both and drops
 * the shared instance, so getMediaPlayer builds a new one next time. The isPlaying flag blocks a
 * second start until the sound completes or is cancelled.
 */
package com.sybelio.monitor.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.sybelio.monitor.R;

/**
 * 播放音乐的类
 */
public class MusicPlayer {
    public static final long VIBRATE_TIME = 30000L;//振动时间
    public static final  int PALY_TIME = 30000;
    private MediaPlayer mp;
    private Vibrator vibrator;
    private static MusicPlayer myPlayer;
    private Context mContext;
    private boolean isPlaying;
    private long startTime;

    private MusicPlayer(Context context) {
        mContext = context;
    }

    /**
     * The Context given when the instance is created is kept, and contexts passed on later calls
     * are ignored until cancelAlarm clears the instance.
     */
    public static MusicPlayer getMediaPlayer(Context context) {
        if (myPlayer == null) {
            myPlayer = new MusicPlayer(context);
        }
        return myPlayer;
    }
    private int musicIndex;
    private int timeIndex;

    /**
     * 开始播放音频
     */
    public void paly() {
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        int selectPosition;
        int time_position;
        // Entry i+3 pairs with entry i, so a choice of 0 to 2 picks from either half of the array.
        int[] musicArray = new int[]{
                R.raw.classical,
                R.raw.alarmbell,
                R.raw.moming,
                R.raw.classical_30,
                R.raw.alarmbell_30,
                R.raw.moming_30
        };
        // These settings are read, and musicIndex and timeIndex updated, before the isPlaying
        // check, so they change even when the call returns early.
        boolean isVibrate = SharedPreferencesUtil.getBoolean(mContext, "alarm_shake", true);
        boolean isOpenMusic = SharedPreferencesUtil.getBoolean(mContext, "alarm_music", true);
        selectPosition = SharedPreferencesUtil.getInt(mContext, "alarm_music_name", 0);
        musicIndex = selectPosition;
        time_position = SharedPreferencesUtil.getInt(mContext, "alarm_music_time", 0);
        timeIndex = time_position;
        //正在播放时不重复开启
        if (isPlaying){
            return;
        }
        //震动
        if (isVibrate) {
            DebugUtils.error("\u5f00\u542f\u63a8\u9001");
            // Eighteen 1000 ms entries, the first of them a delay, give nine one-second buzzes
            // over 18 seconds.
            long[] pattern = {1000, 1000, 1000, 1000,1000, 1000, 1000, 1000,1000, 1000, 1000, 1000,1000, 1000, 1000, 1000,1000, 1000}; // 停止 开启 停止 开启
            if (vibrator != null) {
                vibrator.vibrate(pattern, -1); //-1表示不重复

            }
        }
        //音乐
        if (isOpenMusic) {
            int musicRawID;
            // Time choice 0 uses the first half; any other value adds 3. For example, choice 1
            // with time 2 gives index 4, and selectPosition must be 0 to 2 to stay inside the
            // array.
            if (time_position ==0){
                musicRawID = musicArray[selectPosition];
            }else {
                musicRawID = musicArray[selectPosition + 3];
            }
            try {
                // If create returns null, start throws, the catch logs it and isPlaying stays
                // false, so a later paly can try again.
                mp = MediaPlayer.create(mContext, musicRawID);
                mp.start();
                isPlaying = true;
                DebugUtils.warn("\u64ad\u653e\u97f3\u4e50"+mp);
            } catch (Exception e) {
                e.printStackTrace();
                DebugUtils.error("\u64ad\u653e\u97f3\u4e50\u5f02\u5e38"+e.getMessage());
            }
            if (mp != null) mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    isPlaying=false;
                }
            });

        }
    }

    public void cancelAlarm() {
        DebugUtils.error("\u53d6\u6d88\u9707\u52a8\u548c\u97f3\u4e50");
        try {
            // With no sound started mp is null; the exception is caught, so the vibration is still
            // cancelled below.
            mp.setOnCompletionListener(null);
            mp.stop();
            mp.release();
            mp = null;
        }catch (Exception e){
            DebugUtils.error("mp\u5f02\u5e38\u4e86");
        }

        if (vibrator != null){
            vibrator.cancel();
            DebugUtils.error("\u53d6\u6d88\u9707\u52a8");
        }
        isPlaying = false;
        myPlayer=null;
        vibrator=null;
    }
}
