/*
 * Static helpers over a native library that reads a video file. One returns a sized thumbnail as
 * an RGB_565 Bitmap. Another writes a thumbnail to an output file and returns a native result
 * code. A third returns the file's total time as native code reports it.
 */
package com.pritarel;

import android.graphics.Bitmap;

public class Thumbnail {

    public static Bitmap getThumbnail(String inputFileUrl, int width, int height)
    {
        // The bitmap config is fixed to RGB_565 here, so callers cannot choose another format.
        return native_getThumbnail(inputFileUrl, width, height, Bitmap.Config.RGB_565);
    }

    public static long getVideoFileTotalTime(String inputFileUrl)
    {
        return native_getVideoFileTotalTime(inputFileUrl);
    }


    public static int getThumbnail(String inputFileUrl, String ouputFileUrl, int width, int height){
        return native_getThumbnail2(inputFileUrl, ouputFileUrl, width, height);
    }



    private static native Bitmap native_getThumbnail(String inputFileUrl, int width, int height, Bitmap.Config config);

    private static native int native_getThumbnail2(String inputFileUrl, String outputFileUrl, int width, int height);



    private static native long native_getVideoFileTotalTime(String inputFileUrl);
    static {
        try {
            System.loadLibrary("thumbnail");
        } catch (UnsatisfiedLinkError e) {
            System.out.println("loadLibrary thumbnail: " + e.getMessage());
        }
    }
}
