/*
 * Wraps a native video decoder with rendering controls, optional audio passed through for sync,
 * JPEG capture and per-frame pts reports. The constructor loads the library once per process and
 * then runs native init. The caller then creates, changes or destroys the surface, feeds buffers
 * with videoDecodec, and calls release at the end. Three callback fields, for audio, JPEG and pts,
 * are set by public methods and fired by private methods under the instance lock. The native
 * handle lives in an AtomicLong reached through a getter and setter.
 */
package com.pritarel;

import android.view.Surface;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class glVideoDecodec2 {

    /**
     * syncAudio receives the buffer given to naitveSyncAudioCallback unchanged.
     */
    public static interface syncAudioCallback {
        void syncAudio(byte[] data);
    }

    public static interface renderPtsCallback
    {
        void reander(long pts);
    }

    public static interface takeJpegCallback {
        void takeJpeg(String dstUrl, boolean isKeyFrame);
    }

    /**
     * Display mode numbers for setDisplayMode. They match the KHJMEDIAPLAYER_ values 0 to 12 one
     * for one.
     */
    public static int GLVIDEODECODEC2_DISPLAY_NOMAR = 0;
    public static int GLVIDEODECODEC2_DISPLAY_V = 1;
    public static int GLVIDEODECODEC2_DISPLAY_H = 2;
    public static int GLVIDEODECODEC2_DISPLAY_UPMAX = 3;
    public static int GLVIDEODECODEC2_DISPLAY_DOWNMAX = 4;
    public static int GLVIDEODECODEC2_FAKETHREECAMERA_V = 5;
    public static int GLVIDEODECODEC2_FAKETHREECAMERA_H = 6;
    public static int GLVIDEODECODEC2_FAKETHREECAMERA_MAX1 = 7;
    public static int GLVIDEODECODEC2_FAKETHREECAMERA_MAX2 =  8;
    public static int GLVIDEODECODEC2_FAKETHREECAMERA_MAX3 = 9;

    public static int GLVIDEODECODEC2_THREECAMERA_MAX1 = 10;
    public static int GLVIDEODECODEC2_THREECAMERA_MAX2 = 11;
    public static int GLVIDEODECODEC2_THREECAMERA_MAX3 = 12;




   private syncAudioCallback audiocallback = null;

    private static final String TAG = "glVideoDecodec2";
    /**
     * Shared by every instance. It turns true only after a successful load, so loading is retried
     * until it succeeds.
     */
    static AtomicBoolean isLoadLibrary = new AtomicBoolean(false);

    private AtomicLong mNativeContext = new AtomicLong(0);	// accessed by native methods
    private takeJpegCallback mtakeJpegCallback;
    /**
     * Pts callback. It stays null until setRenderPts is called, and while it is null rendered pts
     * values are dropped.
     */
    private renderPtsCallback mrenderPtsCallback;

    public void enableAudio(syncAudioCallback callback)
    {
        // The callback is installed before native enable, so audio reported right after enabling
        // already has a receiver.
        synchronized (this){
            audiocallback = callback;
        }
        native_videodecodecEnableAudio();
    }

    public void disableAudio()
    {
        // The callback is cleared before native disable, so any audio reported afterwards is
        // dropped instead of delivered.
        synchronized (this){
            audiocallback = null;
        }
        native_videodecodecDisableAudio();
    }

    public int writeAudio(byte[] audioBuffer, long timestamp)
    {
        return native_videodecodecWriteAudio(audioBuffer, timestamp);
    }

    private void naitveSyncAudioCallback(byte[] buffer) {
        // Audio is forwarded under the instance lock, so it never runs while enableAudio or
        // disableAudio swaps the callback. With no callback the buffer is dropped.
        synchronized (this){
            if (audiocallback != null) {
                audiocallback.syncAudio(buffer);
            }
        }
    }

    public void setFull(boolean full)
    {
        native_videoDecodecSetFull(full);
    }

    public boolean getFull() {
        return native_videodecodecGetFull();
    }

    public void setLive(boolean live) { native_videoDecodecSetLive(live);}

    public boolean getLive(){return  native_videoDecodecGetLive();}

    public void setSync(boolean sync){native_videoDecodecSetSync(sync);}

    public boolean getSync(){return native_videoDecodecGetSync();}

    private void  takeJpeg( String path, boolean isKeyFrame) {
        synchronized (this){
            if (mtakeJpegCallback != null) {
                mtakeJpegCallback.takeJpeg(path, isKeyFrame);
            }
        }
    }

    private void renderPts(long pts)
    {
        // Each rendered pts goes to the current pts callback under the lock. If the callback is
        // null, the value is dropped.
        synchronized (this){
            if (mrenderPtsCallback != null) {
                mrenderPtsCallback.reander(pts);
            }
        }
    }

    public glVideoDecodec2(){
        // This class has no static initializer, so the load must come before native init. If
        // loading failed, native init throws UnsatisfiedLinkError here.
        glVideoDecodec2.LoadLibrary();
        native_videoDecodecInit();
        mtakeJpegCallback = null;
        mrenderPtsCallback = null;
    }

    public int setDisplayMode(int mode){

        return native_videoDecodecSetDisplayMOde(mode);
    }

    public void release(){
        videoDecodecDestory();
    }


    private void videoDecodecDestory(){
        native_videoDecodecDestroy();
    }



    public void videoDecodecCreateSurface(Surface surface){
        // create takes a Surface, change takes none, and destroy releases it. The int results from
        // native are discarded by these void wrappers.
        native_videoDecodec_createSurface(surface);
    }

    public void videoDecodecDestorySurface(){
        native_videoDecodec_destorySurface();
    }

    public void videoDecodecChangeSurface(){
        native_videoDecodec_setSurface();
    }

    public int  videoDecodec(byte[] videobuffer, long pts){
        return native_videoDecodec(videobuffer, pts);
    }

    public int takeJpeg(String dstUrl, takeJpegCallback callback)
    {
        // The callback is stored before native capture starts, so a report during the call finds
        // it. Only the path goes to native, and a later call replaces the callback.
        synchronized (this){
            mtakeJpegCallback = callback;
        }
        return native_videoDecodecTakeJpeg(dstUrl);
    }

    public void setRenderPts(renderPtsCallback callback){
        // Only the Java field changes here, and no native call is made.
        synchronized (this){
            mrenderPtsCallback = callback;
        }
    }

    public void setSpeed(int speed){
        native_videoDecodecSetSpeed(speed);
    }

    public int getSpeed(){
        return  native_videoDecodecGetSpeed();
    }

    public void setHw(boolean isHw){
        native_videoDecodecSetHw(isHw);
    }

    public boolean getHw(){
        return  native_videoDecodecGetHw();
    }

    public void setPause(boolean isPause){
        native_videoDecodecSetPause(isPause);
    }

    public boolean getPause(){
        return native_videoDecodecGetPause();
    }

    public void reInit(){
        native_videoDecodecReinit();
    }

    public void cleanCache(){
        native_videoDecodecCleanCache();
    }

    //jni中函数访问,get值时保证线程安全
    private long getmNativeContext(){
        return mNativeContext.get();
    }
    //jni中函数访问,set值时保证线程安全
    private void setmNativeContext(long mNativeContext){
        this.mNativeContext.set(mNativeContext);
    }



    private native  int native_videodecodecWriteAudio(byte[] data, long pts);

    private native  void native_videodecodecEnableAudio();

    private native  void native_videodecodecDisableAudio();

    private native  void native_videoDecodecInit();

    private native  void native_videoDecodecDestroy();



    private native  int native_videoDecodecTakeJpeg(String path);

    private native  int native_videoDecodec(byte[] videobuffer, long pts);

    private native  int native_videoDecodec_createSurface(Surface surface);

    private native  int native_videoDecodec_setSurface();

    private native  int native_videoDecodec_destorySurface();

    private native  void native_videoDecodecSetSpeed(int speed);

    private native  int native_videoDecodecGetSpeed();

    private native  void native_videoDecodecSetHw(boolean isHw);

    private native  boolean native_videoDecodecGetHw();

    private native  void native_videoDecodecSetPause(boolean isPause);

    private native  boolean native_videoDecodecGetPause();

    private native  void native_videoDecodecReinit();

    private native  void native_videoDecodecCleanCache();

    private native int native_videoDecodecSetDisplayMOde(int mode);

    private native void native_videoDecodecSetFull(boolean isFull);

    private native boolean native_videodecodecGetFull();

    private native void native_videoDecodecSetLive(boolean isLive);

    private native boolean native_videoDecodecGetLive();

    private native void native_videoDecodecSetSync(boolean sync);

    private native boolean native_videoDecodecGetSync();

    public static void LoadLibrary()
    {
        // The check and the load sit inside one class-level lock, so concurrent constructors
        // attempt the load one at a time. After a success later calls return at once. After a
        // failure the flag stays false, so the next constructor tries again.
        synchronized (glVideoDecodec.class) {
            if (isLoadLibrary.get() == false)
            {
                try {
                    System.loadLibrary("videoDecodec2");
                    isLoadLibrary.set(true);
                } catch (UnsatisfiedLinkError e) {
                    System.out.println("loadLibrary video_decoder2: " + e.getMessage());
                    isLoadLibrary.set(false);
                }
            }
        }
    }

}
