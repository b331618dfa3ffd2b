/*
 * Video surface whose MediaPlayer lives only while the surface exists. surfaceCreated builds the
 * player and tells the callback. loadVideo then prepares the source synchronously and seeks to the
 * saved position, and playback starts once the seek completes, after which a timer reports the
 * position every 100 ms. pause saves the position for the next loadVideo, and stopPlayback clears
 * it. The view also records the raw coordinates and times of the last press and release for
 * getTouchInfo.
 */
package com.quadalio;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VideoPlayerView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener {


    public VideoCallback listener;
    public interface VideoCallback{
      public   void  videoCompleted();
        public   void  videoPrepared();
        public   void  videoSizeChanged(int width, int height);
        public   void  updateTime(int current, int duration);
      public   void  surfaceCreated();
    }

    public MediaPlayer mediaPlayer =null;
    /**
     * This is cancelled and nulled on completion, surface destruction and stop; startProgressTimer
     * recreates it, because a cancelled Timer accepts no new tasks.
     */
    public Timer progressTimer =new Timer();
// 0 = initial, 1 = playing, 2 = paused, 3 = stopped
public int playState = 0;
/**
 * Set by pause, used by loadVideo to resume, and reset to 0 when the seek completes or playback
 * stops.
 */
public int seekPosition =0;
public int downX;
public int downY;
public int upX;
public int upY;
public long downTime;
public long upTime;
    public VideoPlayerView(Context context,VideoCallback callback) {
        super(context);
        SurfaceHolder surfaceHolder =  getHolder();
        surfaceHolder.addCallback(this);
        // The transparent pixel format lets the views behind the surface show wherever no video is
        // drawn.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        this.listener =callback;
    }
/**
 * If any put fails, an empty object is returned rather than a partly filled one.
 */
public  JSONObject getTouchInfo(){
    JSONObject touchInfo = new JSONObject();
    try{
        touchInfo.put("downX",downX);
        touchInfo.put("downY",downY);
        touchInfo.put("upX",upX);
        touchInfo.put("upY",upY);
        touchInfo.put("downTime",downTime);
        touchInfo.put("upTime",upTime);
    }
    catch (Throwable e){
        e.printStackTrace();
        touchInfo=  new JSONObject();
    }

    return  touchInfo;
}
    public void setFixedSize2(int width, int height) {
        try {
            getHolder().setFixedSize(width, height);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets press and release to the same time and leaves the coordinates unchanged.
     */
    public  void  setClickTime(long t){
        upTime =t;
        downTime =t;
    }

    /**
     * The completion listener is registered again because pause removes it.
     */
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.setOnCompletionListener(this);
        }
        playState = 0;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        try{
            if(listener!=null){listener.videoCompleted();}
            if (progressTimer!=null){
                progressTimer.cancel();
                progressTimer =null;
            }

        }
        catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * This does nothing before surfaceCreated has built the player. prepare() blocks the calling
     * thread, and any failure is only logged, with no callback.
     */
    public void loadVideo(String videoPath) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(getContext(), Uri.parse(videoPath));
                mediaPlayer.prepare();
                // Playback starts only in onSeekComplete, so videoPrepared fires after the seek;
                // for example, a saved 12000 resumes the video at 12 s.
                mediaPlayer.seekTo(seekPosition);
                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        seekPosition = 0;
                        mp.start();
                        playState = 1;
                        if (listener!=null){listener.videoPrepared();}
                        startProgressTimer(mp);
                    }
                });
                mediaPlayer.setOnCompletionListener(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * The completion listener is removed while paused; reset or the next loadVideo registers it
     * again.
     */
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            seekPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.setOnCompletionListener(null);
        }
        playState = 2;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventAction = event.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are recorded, not coordinates relative to this view.
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                upX =(int) event.getRawX();
                upY =(int) event.getRawY();

                upTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
        // Returns the superclass result, so recording the touch does not change whether the event
        // is consumed.
        return super.onTouchEvent(event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A recreated surface gets a fresh player and the old one is released; seekPosition
        // survives, so the next loadVideo can resume from it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDisplay(holder);
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (listener!=null){listener.videoSizeChanged(width,height);}
            }
        });
       if (listener!=null){listener.surfaceCreated();}
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try{
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }

            // The player is not released here; only releasePlayer does that.
            playState =0;
        }
            catch (Throwable e){
                e.printStackTrace();
            }
    }
/**
 * Two separate try blocks let the timer cancel and the state change run even if stop or seekTo
 * throws.
 */
public  void  stopPlayback(){
    try{
        if(mediaPlayer !=null){
            seekPosition =0;
            mediaPlayer.stop();
            mediaPlayer.seekTo(0);
        }

    }
    catch (Exception e){
        e.printStackTrace();
    }
    try{
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        playState =3;
    }
    catch (Exception e){
        e.printStackTrace();
    }

}
    public final void  startProgressTimer(MediaPlayer player){
        try {
            if (progressTimer==null){
                progressTimer =new Timer();
            }
            // The first report comes after 100 ms and then one every 100 ms; updateTime is called
            // on the timer's thread, not the UI thread.
            progressTimer.scheduleAtFixedRate(new ProgressTimerTask(player), 100, 100);
        }
        catch (Throwable e){
            e.printStackTrace();
        }
    }
    /**
     * If no player exists, the call throws a NullPointerException, which is caught and logged.
     */
    public void releasePlayer(){
        try{
            mediaPlayer.release();
            mediaPlayer =null;
        }
        catch (Throwable e){
            e.printStackTrace();
        }
    }
    public class    ProgressTimerTask extends TimerTask{
        public MediaPlayer player ;


        public ProgressTimerTask(MediaPlayer player) {
            this.player = player;
        }

        @Override
        public void run() {
            try{
                if (player!=null&&listener!=null){
                    // Both values come from MediaPlayer and are in milliseconds.
                    listener.updateTime(player.getCurrentPosition(),player.getDuration());
                }
            }
            catch (Throwable e){
                e.printStackTrace();
            }

        }
    }
}
