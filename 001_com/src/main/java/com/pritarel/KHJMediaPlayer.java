/*
 * Wraps a native media player whose per-instance state sits behind mNativeContext. The constructor
 * creates the player, release or finalization tears it down, and each public method forwards to a
 * matching native call. Open, close, release, setEventListener and getCurrentDuration run under
 * the instance lock. Play, stop, seek, rate, rotation, display and volume calls do not take it.
 * Player events come in through notify_event, which hands them to the registered listener along
 * with the MSG_ codes below.
 */
package com.pritarel;

import android.view.Surface;

public class KHJMediaPlayer {

    /**
     * Mode numbers for setDisplayMode. They are plain mutable statics, so any code that reassigns
     * one changes the value every caller sees.
     */
    public static int KHJMEDIAPLAYER_DISPLAY_NOMAR = 0;
    public static int KHJMEDIAPLAYER_DISPLAY_V = 1;
    public static int KHJMEDIAPLAYER_DISPLAY_H = 2;
    public static int KHJMEDIAPLAYER_DISPLAY_UPMAX = 3;
    public static int KHJMEDIAPLAYER_DISPLAY_DOWNMAX = 4;
    public static int KHJMEDIAPLAYER_FAKETHREECAMERA_V = 5;
    public static int KHJMEDIAPLAYER_FAKETHREECAMERA_H = 6;
    public static int KHJMEDIAPLAYER_FAKETHREECAMERA_MAX1 = 7;
    public static int KHJMEDIAPLAYER_FAKETHREECAMERA_MAX2 =  8;
    public static int KHJMEDIAPLAYER_FAKETHREECAMERA_MAX3 = 9;

    /**
     * Values 10 to 12 carry on the same numbering under the names used in glVideoDecodec2, where
     * the same numbers appear.
     */
    public static int GLVIDEODECODEC2_THREECAMERA_MAX1 = 10;
    public static int GLVIDEODECODEC2_THREECAMERA_MAX2 = 11;
    public static int GLVIDEODECODEC2_THREECAMERA_MAX3 = 12;





    private long mNativeContext;	// accessed by native methods
    /**
     * Event listener, set and read only under the instance lock. While it is null, events are
     * dropped.
     */
    private KHJMediaPlayerEventListener KHJMediaPlayerCallback = null;

    /**
     * The two integer arguments are passed through unchanged from notify_event.
     */
    public static interface KHJMediaPlayerEventListener{
        void KHJMediaPlayerEvent(KHJMediaPlayer player, int event, int arg1, int arg2);
    }

    /**
     * Codes delivered as the event argument of KHJMediaPlayerEvent.
     */
    public final static int MSG_FLUSH = 0;
    public final static int MSG_COMPLETED = 1;

    public final static int MSG_READY = 2;
    public final static int MSG_OPEN_FILE_FAILED = 3;
    public final static int MSG_SEEK_COMPLETED = 4;

    @Override
    protected void finalize() throws Throwable {
        // Native deinit runs under the lock when the object is collected, whether or not release
        // was called earlier.
        synchronized (this){
            native_KHJMediaPlayer_deinit();
        }
        super.finalize();
    }

    public KHJMediaPlayer(){
        // Native init runs in the constructor, so the native player exists before any other method
        // can reach it.
        native_KHJMediaPlayer_init();
    }
    /*
     * 资源释放
     */
    public void release(){
        // The lock keeps teardown from overlapping open, close, getCurrentDuration or a listener
        // callback running on another thread.
        synchronized (this){
            native_KHJMediaPlayer_deinit();
        }
    }

    public void setEventListener(KHJMediaPlayerEventListener callback)
    {
        synchronized (this)
        {
            KHJMediaPlayerCallback = callback;
        }
    }




    /*
     * 调用 KHJMediaPlayer_open函数进行播放
     * 返回播放是否成功
     */
    public int open(String url) {
        synchronized (this){
            // The native result code is returned unchanged. The lock orders this call with close
            // and release.
            return native_KHJMediaPlayer_open(url);
        }
    }
    /*
     * 停止播放
     * 返回停止播放是否成功
     */
    public int close() {
        synchronized (this)
        {
            return native_KHJMediaPlayer_close();
        }
    }


    public long getDuration(){

        // Unlike getCurrentDuration this call is not synchronized, so it can run while open or
        // close holds the lock.
        return native_KHJMediaPlayer_getDuration();

    }

    public long getCurrentDuration(){
        synchronized (this){
            return native_KHJMediaPlayer_getCurrentDuration();
        }

    }

    public void setPlayRate(float rate){
        native_KHJMediaPlayer_setPlayRate(rate);
    }

    public float playRate() {
        return native_KHJMediaPlayer_playRate();
    }

    public int play(){
        return native_KHJMediaPlayer_play();
    }

    public int stop(){
        return native_KHJMediaPlayer_stop();
    }

    public int seek(long pts){
        return native_KHJMediaPlayer_seek(pts);
    }

    public int reset(){
        return native_KHJMediaPlayer_reset();
    }

    public boolean isPlaying(){
        return native_KHJMediaPlayer_isPlaying();
    }

    public boolean setRotate(int angle) {
        return native_KHJMediaPlayer_setRotate(angle);
    }

    public int getRotate(){
        return native_KHJMediaPlayer_getRatotate();
    }

    public int setDisplayMode(int mode){
        return native_KHJMediaPlayer_setDisplayMOde(mode);
    }

    public void setFull(boolean isFull){
        native_KHJMediaPlayer_setFull(isFull);
    }

    public boolean getFull(){
        return native_KHJMediaPlayer_getFull();
    }

    public int setVolume(int volume){
        // Only 0 to 100 inclusive reach native code. For example, 150 or -1 return -1 at once,
        // while 0 and 100 pass through.
        if (volume < 0 || volume > 100)
        {
            return -1;
        }

        return native_KHJMediaPlayer_setVolume(volume);
    }

    public int setSurface(Surface surface) {
        return native_KHJMediaPlayer_setSurface(surface);
    }

    private void notify_event(int msg, int arg1, int arg2){
        // The listener is called while the lock is held, so it cannot be swapped mid-call. A
        // listener that blocks also holds up open, close and release.
        synchronized (this){
            if (KHJMediaPlayerCallback != null)
            {
                KHJMediaPlayerCallback.KHJMediaPlayerEvent(this, msg, arg1, arg2);
            }

        }
    }

    public void resume(){
        native_KHJMediaPlayer_resume();
    }

    public void suspend(){
        native_KHJMediaPlayer_suspend();
    }



    private native void native_KHJMediaPlayer_resume();

    private native void native_KHJMediaPlayer_suspend();

    private native void native_KHJMediaPlayer_init();

    private native void native_KHJMediaPlayer_deinit();

    private native  int native_KHJMediaPlayer_open(String url);

    private native  int native_KHJMediaPlayer_close();

    private native long native_KHJMediaPlayer_getDuration();

    private native long native_KHJMediaPlayer_getCurrentDuration();

    private native void native_KHJMediaPlayer_setPlayRate(float rate);

    private native float native_KHJMediaPlayer_playRate();

    private native int native_KHJMediaPlayer_seek(long pts);

    private native int native_KHJMediaPlayer_play();

    private native int native_KHJMediaPlayer_stop();

    private native int native_KHJMediaPlayer_reset();

    private native boolean native_KHJMediaPlayer_isPlaying();

    private native boolean native_KHJMediaPlayer_setRotate(int angle);

    private native int native_KHJMediaPlayer_getRatotate();

    private native int native_KHJMediaPlayer_setDisplayMOde(int mode);

    private native void native_KHJMediaPlayer_setFull(boolean isFull);

    private native boolean native_KHJMediaPlayer_getFull();

    private native int native_KHJMediaPlayer_setVolume(int volume);

    private native int native_KHJMediaPlayer_setSurface(Surface surface);

    static {
        // A load failure is only printed, so the class still initializes and the first native call
        // fails later with UnsatisfiedLinkError.
        try {
            System.loadLibrary("KHJMediaPlayer");
        } catch (UnsatisfiedLinkError e) {
            System.out.println("loadLibrary KHJMediaPlayer: " + e.getMessage());
        }
    }
}
