/*
 * Wraps a native video decoder that renders onto a Surface and can save a frame as JPEG. Native
 * init runs in the constructor. videoDecodecStart binds a surface, videoDecodec feeds encoded
 * buffers with a pts, videoDecodecStop halts decoding, and release destroys the decoder. The
 * native methods are synchronized on the instance, and the JPEG callback is stored and fired under
 * that same lock.
 */
package com.pritarel;

import android.os.Build;
import android.util.Log;
import android.view.Surface;

public class glVideoDecodec {

    public static interface takeJpegCallback {
        void takeJpeg(boolean isKeyFrame);
    }

    private static final String TAG = "glVideoDecodec";
    private long mNativeContext;	// accessed by native methods
    private takeJpegCallback mtakeJpegCallback;

    /**
     * Logs the build fields, then returns true when the manufacturer is exactly "HUAWEI" or the
     * device is a Meizu "MX4 Pro". compareTo is case-sensitive, so "Huawei" does not match.
     */
    private static boolean IsInAndriodHardwareBlacklist() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String hardware = Build.HARDWARE;

        Log.i("problem", "manufacturer:" + manufacturer + " model:" + model + " hardward:" + hardware);

        if (manufacturer.compareTo("HUAWEI") == 0) {
            return true;
        }

        if (manufacturer.compareTo("Meizu") == 0
                && model.compareTo("MX4 Pro") == 0) {
            return true;
        }

        return false;
    }

    /**
     * Returns false for blacklisted devices and true for every other device, whatever its hardware
     * string.
     */
    private boolean isHWCodecAvaliableFromNative() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String hardware = Build.HARDWARE;

        if (IsInAndriodHardwareBlacklist()) {
            return false;
        }

        if (hardware.compareTo("qcom") == 0
                || hardware.compareTo("QCOM") == 0) {
            return true;
        }

        return true;
    }

    private void  takeJpeg(boolean isKeyFrame) {
        // Holds the instance lock, the same monitor the synchronized native methods use, so this
        // call cannot run alongside another thread's native call. A null callback drops the
        // report.
        synchronized (this){
            if (mtakeJpegCallback != null) {
                mtakeJpegCallback.takeJpeg(isKeyFrame);
            }
        }
    }

    public glVideoDecodec(){
        native_videoDecodecInit();
        mtakeJpegCallback = null;
    }

    public void release(){
        videoDecodecDestory();
    }


    private void videoDecodecDestory(){
        native_videoDecodecDestroy();
    }

    public void videoDecodecStop(){
        native_videoDecodecStop();
    }

    public int videoDecodecStart(Surface surface){
        return native_videoDecodecStart(surface);
    }

    public int videoDecodec(byte[] videobuffer, long pts) {
        return native_videoDecodec(videobuffer, pts);
    }

    public int takeJpeg(String dstUrl, takeJpegCallback callback) {
        // The callback is stored before native capture and is also passed to native. A later call
        // replaces the stored one.
        synchronized (this){
            mtakeJpegCallback = callback;
        }
        return native_videoDecodecTakeJpeg(dstUrl, callback);
    }




    private synchronized native  void native_videoDecodecInit();

    private synchronized native  void native_videoDecodecDestroy();

    private synchronized native  void native_videoDecodecStop();

    private synchronized native  int native_videoDecodecStart(Surface surface);

    private synchronized native  int native_videoDecodec(byte[] videobuffer, long pts);

    private synchronized native int native_videoDecodecTakeJpeg(String dstUrl, takeJpegCallback callback);


    static {
        try {
            System.loadLibrary("videoDecodec");
        } catch (UnsatisfiedLinkError e) {
            System.out.println("loadLibrary video_decoder: " + e.getMessage());
        }
    }

}
